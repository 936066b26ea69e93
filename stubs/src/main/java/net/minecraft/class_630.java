// Stand-in for the game's model part (the game is not served by any registry): pivot, rotation
// and scale, its cuboids in model units (1/16 block, Y down) and its named children.
package net.minecraft;

import java.util.List;
import java.util.Map;

import org.joml.Quaternionf;

public class class_630 {
    public float field_3657, field_3656, field_3655;
    public float field_3654, field_3675, field_3674;
    public float field_37938 = 1, field_37939 = 1, field_37940 = 1;
    public boolean field_3665 = true;
    public boolean field_38456;
    private final List<class_628> field_3663;
    private final Map<String, class_630> field_3661;

    public class_630(List<class_628> cuboids, Map<String, class_630> children) {
        this.field_3663 = cuboids;
        this.field_3661 = children;
    }

    public class_630 child(String name) {
        return field_3661.get(name);
    }

    /** Applies this part's pivot, rotation (Z, Y, X) and scale. */
    public void method_22703(class_4587 matrices) {
        matrices.method_22904(field_3657 / 16.0F, field_3656 / 16.0F, field_3655 / 16.0F);
        if (field_3654 != 0 || field_3675 != 0 || field_3674 != 0) {
            matrices.multiply(new Quaternionf().rotationZYX(field_3674, field_3675, field_3654));
        }
        if (field_37938 != 1 || field_37939 != 1 || field_37940 != 1) {
            matrices.scale(field_37938, field_37939, field_37940);
        }
    }

    public static class class_628 {
        public final float field_3645, field_3644, field_3643;
        public final float field_3648, field_3647, field_3646;

        /** A cuboid from its corner and its size. */
        public class_628(float x, float y, float z, float dx, float dy, float dz) {
            field_3645 = x;
            field_3644 = y;
            field_3643 = z;
            field_3648 = x + dx;
            field_3647 = y + dy;
            field_3646 = z + dz;
        }
    }
}
