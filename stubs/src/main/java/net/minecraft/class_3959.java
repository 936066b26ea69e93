// Stand-in for the game's block raycast context (the game is not served by any registry).
package net.minecraft;

public class class_3959 {
    public final class_243 start;
    public final class_243 end;

    public class_3959(class_243 start, class_243 end, class_3960 shape, class_242 fluid, class_1297 entity) {
        this.start = start;
        this.end = end;
    }

    /** Which block shape the ray meets: here every block is a full cube. */
    public enum class_3960 {
        field_17558
    }

    /** Which fluids stop the ray: the stand-in has none. */
    public enum class_242 {
        field_1348
    }
}
