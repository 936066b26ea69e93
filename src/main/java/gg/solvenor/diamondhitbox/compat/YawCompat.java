package gg.solvenor.diamondhitbox.compat;

import net.minecraft.class_1309;
import net.minecraft.class_3532;

/**
 * The entity-render rotation readers, interpolated between the previous and
 * current tick values.
 */
public final class YawCompat {

    private YawCompat() {}

    /** The interpolated body yaw for this frame. */
    public static float bodyYaw(class_1309 entity, float partialTick) {
        // Yaw uses angle interpolation across the ±180 wrap, e.g. 170 to -170 at 0.5 gives 180
        // rather than 0.
        return class_3532.method_17821(partialTick, entity.field_6220, entity.field_6283);
    }

    /** The interpolated head yaw for this frame. */
    public static float headYaw(class_1309 entity, float partialTick) {
        return class_3532.method_17821(partialTick, entity.field_6259, entity.field_6241);
    }

    /** The interpolated pitch for this frame. */
    public static float pitch(class_1309 entity, float partialTick) {
        // Pitch uses plain interpolation; partialTick 0 gives the previous-tick value and 1 the
        // current.
        return class_3532.method_16439(partialTick, entity.field_6004, entity.method_36455());
    }
}
