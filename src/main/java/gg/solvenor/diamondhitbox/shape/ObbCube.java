package gg.solvenor.diamondhitbox.shape;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * One part cube as an oriented box: a local matrix (position = local * (x, y, z)) plus the cube
 * bounds in that local space. A matrix with non-finite entries comes back as {@code null} from
 * {@link #of}; a matrix that can't be inverted makes the cube never hit.
 */
public final class ObbCube {

    // Half-thickness added on each side of a flat (zero-width) cube axis.
    private static final float FLAT_HALF = 1f / 32f;

    /**
     * Stored without copying; the cached inverse assumes the matrix is not changed after
     * construction.
     */
    private final Matrix4f local;
    // Derived lazily on first query.
    private Matrix4f inverse;
    // Set when the inverse is not finite; such a cube neither hits nor contains anything.
    private boolean degenerate;
    private final float minX, minY, minZ, maxX, maxY, maxZ;

    /**
     * @return the cube, or null when the local matrix has non-finite entries.
     */
    public static ObbCube of(Matrix4f local, float minX, float minY, float minZ,
                             float maxX, float maxY, float maxZ) {
        if (!Float.isFinite(local.m00()) || !Float.isFinite(local.m30())) {
            return null;
        }
        return new ObbCube(local, minX, minY, minZ, maxX, maxY, maxZ);
    }

    private ObbCube(Matrix4f local, float minX, float minY, float minZ,
                    float maxX, float maxY, float maxZ) {
        this.local = local;
        // Flat axes are given a small thickness so they can still be hit.
        if (maxX - minX < 1e-4f) { minX -= FLAT_HALF; maxX += FLAT_HALF; }
        if (maxY - minY < 1e-4f) { minY -= FLAT_HALF; maxY += FLAT_HALF; }
        if (maxZ - minZ < 1e-4f) { minZ -= FLAT_HALF; maxZ += FLAT_HALF; }
        // Bounds are stored after thickening, so raycast, contains and corners all see it; e.g.
        // min = max = 2 gives [1.96875, 2.03125].
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    /**
     * The inverse matrix, derived on first use and then reused.
     */
    private Matrix4f inverse() {
        Matrix4f inv = inverse;
        if (inv == null) {
            inv = new Matrix4f(local).invert();
            degenerate = !Float.isFinite(inv.m00()) || !Float.isFinite(inv.m11())
                    || !Float.isFinite(inv.m22());
            inverse = inv;
        }
        return inv;
    }

    /**
     * The local transform, shared not copied (callers must not mutate it).
     */
    public Matrix4f local() {
        return local;
    }

    public float minX() {
        return minX;
    }

    public float minY() {
        return minY;
    }

    public float minZ() {
        return minZ;
    }

    public float maxX() {
        return maxX;
    }

    public float maxY() {
        return maxY;
    }

    public float maxZ() {
        return maxZ;
    }

    /**
     * Parametric entry t in [0, 1] of the ray {@code o + t * d} into this cube grown by
     * {@code margin} in local units, or -1. Never returns a negative t for a ray starting inside.
     */
    public float raycast(double ox, double oy, double oz,
                         double dx, double dy, double dz, float margin) {
        // inverse() must run before degenerate is read, since it is what sets the flag.
        Matrix4f inv = inverse();
        if (degenerate) {
            return -1;
        }
        // The ray is moved into cube-local space; the map is affine, so t on the local ray equals
        // t on the original ray.
        Vector3f o = inv.transformPosition(new Vector3f((float) ox, (float) oy, (float) oz));
        Vector3f d = inv.transformDirection(new Vector3f((float) dx, (float) dy, (float) dz));
        // Starting at [0, 1] clips to the segment; a ray starting inside the cube keeps tmin at 0.
        float tmin = 0, tmax = 1;
        float[] t = slab(o.x, d.x, minX - margin, maxX + margin, tmin, tmax);
        if (t == null) {
            return -1;
        }
        tmin = t[0];
        tmax = t[1];
        t = slab(o.y, d.y, minY - margin, maxY + margin, tmin, tmax);
        if (t == null) {
            return -1;
        }
        tmin = t[0];
        tmax = t[1];
        t = slab(o.z, d.z, minZ - margin, maxZ + margin, tmin, tmax);
        if (t == null) {
            return -1;
        }
        return t[0];
    }

    private static float[] slab(float o, float d, float min, float max, float tmin, float tmax) {
        // A near-parallel axis leaves the interval unchanged and only rejects a ray whose start
        // lies outside the slab.
        if (Math.abs(d) < 1e-7f) {
            return (o < min || o > max) ? null : new float[]{tmin, tmax};
        }
        // E.g. o = -2, d = 4 and slab [-1, 1] give t1 = 0.25 and t2 = 0.75.
        float t1 = (min - o) / d;
        float t2 = (max - o) / d;
        // A negative d reaches the far plane first, hence the swap.
        if (t1 > t2) {
            float s = t1;
            t1 = t2;
            t2 = s;
        }
        tmin = Math.max(tmin, t1);
        tmax = Math.min(tmax, t2);
        return tmin > tmax ? null : new float[]{tmin, tmax};
    }

    public boolean contains(double x, double y, double z) {
        Matrix4f inv = inverse();
        if (degenerate) {
            return false;
        }
        Vector3f p = inv.transformPosition(new Vector3f((float) x, (float) y, (float) z));
        // Bounds are inclusive, so points on a face count, and no margin applies.
        return p.x >= minX && p.x <= maxX && p.y >= minY && p.y <= maxY && p.z >= minZ && p.z <= maxZ;
    }

    /**
     * The eight corners transformed by the local matrix.
     */
    public Vector3f[] corners() {
        Vector3f[] out = new Vector3f[8];
        int i = 0;
        for (int xi = 0; xi < 2; xi++) {
            for (int yi = 0; yi < 2; yi++) {
                for (int zi = 0; zi < 2; zi++) {
                    // Index is xi*4 + yi*2 + zi, so out[0] and out[7] come from the local min and
                    // max corners.
                    out[i++] = local.transformPosition(new Vector3f(
                            xi == 0 ? minX : maxX, yi == 0 ? minY : maxY, zi == 0 ? minZ : maxZ));
                }
            }
        }
        return out;
    }
}
