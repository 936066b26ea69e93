package gg.solvenor.diamondhitbox.compat;

import gg.solvenor.diamondhitbox.mixin.EntityWorldAccessor;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1454;
import net.minecraft.class_1474;
import net.minecraft.class_1937;

/**
 * Version-dependent entity reads, kept in one place.
 */
public final class Compat {

    private Compat() {}

    /** The entity's scale (method_55693). */
    public static float entityScale(class_1309 entity) {
        return entity.method_55693();
    }

    /**
     * Model-variant override: a pufferfish maps to the model key of its
     * current puff state, a tropical fish to that of its body size; every
     * other entity gets {@code null}.
     */
    public static String variantModelKey(class_1309 entity, String baseKey) {
        // Puff states 1 and 2 pick the medium and big keys; 0 and any other value give the small
        // key.
        if (entity instanceof class_1454 puffer) {
            return switch (puffer.method_6594()) {
                case 1 -> "pufferfish_medium";
                case 2 -> "pufferfish_big";
                default -> "pufferfish_small";
            };
        }
        // Every body size other than large maps to the small model.
        if (entity instanceof class_1474 tropical) {
            return tropical.method_66681().method_47867() == class_1474.class_7991.field_41575
                    ? "tropical_fish_large"
                    : "tropical_fish_small";
        }
        // null means no override, and the caller keeps its own base key.
        return null;
    }

    /**
     * Entity world access via {@code EntityWorldAccessor}.
     */
    public static class_1937 world(class_1297 entity) {
        // The cast holds because EntityWorldAccessor is mixed into class_1297.
        return ((EntityWorldAccessor) entity).diamondhitbox$world();
    }
}
