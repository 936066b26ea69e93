// Stand-in for the game's axis-aligned box (the game is not served by any registry); real math.
package net.minecraft;

import java.util.Optional;

public class class_238 {
    public final double minX;
    /** The box's minimum Y. */
    public final double field_1322;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.field_1322 = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    public class_238(class_243 a, class_243 b) {
        this(a.field_1352, a.field_1351, a.field_1350, b.field_1352, b.field_1351, b.field_1350);
    }

    /** Grown by {@code d} on every side. */
    public class_238 method_1014(double d) {
        return new class_238(minX - d, field_1322 - d, minZ - d, maxX + d, maxY + d, maxZ + d);
    }

    /** Moved by {@code v}. */
    public class_238 method_997(class_243 v) {
        return new class_238(minX + v.field_1352, field_1322 + v.field_1351, minZ + v.field_1350,
                maxX + v.field_1352, maxY + v.field_1351, maxZ + v.field_1350);
    }

    /** Stretched along {@code v}. */
    public class_238 stretch(class_243 v) {
        return new class_238(Math.min(minX, minX + v.field_1352), Math.min(field_1322, field_1322 + v.field_1351),
                Math.min(minZ, minZ + v.field_1350), Math.max(maxX, maxX + v.field_1352),
                Math.max(maxY, maxY + v.field_1351), Math.max(maxZ, maxZ + v.field_1350));
    }

    public class_243 method_1005() {
        return new class_243((minX + maxX) / 2, (field_1322 + maxY) / 2, (minZ + maxZ) / 2);
    }

    /** Whether the point lies inside (faces included). */
    public boolean method_1008(double x, double y, double z) {
        // Points on the max faces count as inside here, unlike the game, whose contains excludes
        // maxX, maxY and maxZ.
        return x >= minX && x <= maxX && y >= field_1322 && y <= maxY && z >= minZ && z <= maxZ;
    }

    public boolean method_1006(class_243 p) {
        return method_1008(p.field_1352, p.field_1351, p.field_1350);
    }

    /** Whether the two boxes overlap. */
    public boolean method_994(class_238 o) {
        return minX < o.maxX && maxX > o.minX && field_1322 < o.maxY && maxY > o.field_1322
                && minZ < o.maxZ && maxZ > o.minZ;
    }

    /** First point of the segment {@code from -> to} on this box, if it reaches it. */
    public Optional<class_243> method_992(class_243 from, class_243 to) {
        // A segment that starts inside the box gives its start point here, with tmin left at 0;
        // the game's raycast tests only the faces the segment enters through, so it gives empty
        // for that case.
        double[] d = {to.field_1352 - from.field_1352, to.field_1351 - from.field_1351, to.field_1350 - from.field_1350};
        double[] o = {from.field_1352, from.field_1351, from.field_1350};
        double[] lo = {minX, field_1322, minZ};
        double[] hi = {maxX, maxY, maxZ};
        double tmin = 0, tmax = 1;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1e-9) {
                if (o[i] < lo[i] || o[i] > hi[i]) return Optional.empty();
                continue;
            }
            double t1 = (lo[i] - o[i]) / d[i], t2 = (hi[i] - o[i]) / d[i];
            tmin = Math.max(tmin, Math.min(t1, t2));
            tmax = Math.min(tmax, Math.max(t1, t2));
            if (tmin > tmax) return Optional.empty();
        }
        return Optional.of(new class_243(o[0] + d[0] * tmin, o[1] + d[1] * tmin, o[2] + d[2] * tmin));
    }
}
