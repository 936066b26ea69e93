// Stand-in for the game's math helper (the game is not served by any registry); real math.
package net.minecraft;

public final class class_3532 {
    private class_3532() {}

    /** Wraps an angle in degrees into [-180, 180). */
    public static float method_15393(float degrees) {
        float f = degrees % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }

    /** Linear interpolation from {@code start} to {@code end}. */
    public static float method_16439(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** Interpolation of angles in degrees along the shorter way round. */
    public static float method_17821(float delta, float start, float end) {
        return start + delta * method_15393(end - start);
    }
}
