package gg.solvenor.diamondhitbox.shape;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_238;
import net.minecraft.class_243;

import org.joml.Vector3f;

/**
 * An entity's full hitbox: one world-space origin plus the part cubes as oriented boxes relative
 * to that origin. Ray hits are reported as world-space points along the original ray.
 */
public record HitShape(class_243 origin, List<ObbCube> cubes) {

    public boolean isEmpty() {
        return cubes.isEmpty();
    }

    /**
     * First hit of the world-space ray {@code from -> to}.
     */
    public Optional<class_243> raycast(class_243 from, class_243 to, float margin) {
        return raycast(from, to, margin, null);
    }

    /**
     * First hit of the ray against the cubes, each widened by {@code margin}; with a
     * {@code clamp} box, hits outside that box are treated as misses.
     */
    public Optional<class_243> raycast(class_243 from, class_243 to, float margin, class_238 clamp) {
        // Cubes are stored relative to origin, so the ray start is shifted the same way before the
        // per-cube test.
        double ox = from.field_1352 - origin.field_1352, oy = from.field_1351 - origin.field_1351, oz = from.field_1350 - origin.field_1350;
        // d spans the whole segment, so t in [0, 1] covers from -> to and from + d * t is the
        // world hit point.
        double dx = to.field_1352 - from.field_1352, dy = to.field_1351 - from.field_1351, dz = to.field_1350 - from.field_1350;
        float best = Float.POSITIVE_INFINITY;
        for (ObbCube cube : cubes) {
            float t = cube.raycast(ox, oy, oz, dx, dy, dz, margin);
            // A negative t is a miss; on equal t the cube seen first wins.
            if (t < 0.0f || t >= best) {
                continue;
            }
            // Clamp is tested per cube, so a nearer hit outside it doesn't hide a farther hit
            // inside it.
            if (clamp != null
                    && !clamp.method_1008(from.field_1352 + dx * t, from.field_1351 + dy * t, from.field_1350 + dz * t)) {
                continue;
            }
            best = t;
        }
        return best == Float.POSITIVE_INFINITY
                ? Optional.empty()
                : Optional.of(new class_243(from.field_1352 + dx * best, from.field_1351 + dy * best, from.field_1350 + dz * best));
    }

    /**
     * Whether the world-space point lies inside any cube.
     */
    public boolean contains(class_243 p) {
        return contains(p, null);
    }

    /**
     * Point-in-cube test, limited to {@code clamp} when given, so it agrees with the clamped raycast.
     */
    public boolean contains(class_243 p, class_238 clamp) {
        if (clamp != null && !clamp.method_1006(p)) {
            return false;
        }
        double x = p.field_1352 - origin.field_1352, y = p.field_1351 - origin.field_1351, z = p.field_1350 - origin.field_1350;
        for (ObbCube cube : cubes) {
            if (cube.contains(x, y, z)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The shape's bounds as a world-space
     * AABB — a conservative stand-in handed to APIs that want a plain box.
     */
    public class_238 bounds() {
        // An empty shape gives a zero-size box at origin.
        if (cubes.isEmpty()) {
            return new class_238(origin, origin);
        }
        double minX = Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double minZ = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;
        double maxZ = -Double.MAX_VALUE;
        // Rotated cubes widen the box: a 1-wide cube turned 45° about Y spans about 1.41 on X and
        // Z.
        for (ObbCube cube : cubes) {
            for (Vector3f c : cube.corners()) {
                minX = Math.min(minX, c.x);
                minY = Math.min(minY, c.y);
                minZ = Math.min(minZ, c.z);
                maxX = Math.max(maxX, c.x);
                maxY = Math.max(maxY, c.y);
                maxZ = Math.max(maxZ, c.z);
            }
        }
        // Corners are origin-relative, so the box is moved by origin into world space.
        return new class_238(minX, minY, minZ, maxX, maxY, maxZ).method_997(origin);
    }
}
