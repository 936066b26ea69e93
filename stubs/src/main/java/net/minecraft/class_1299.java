// Stand-in for the game's entity types (the game is not served by any registry): the types the
// stand-in worlds hold, sized as the game sizes them (width, height, eye height in blocks).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.standin.ArrowEntity;

public final class class_1299<T extends class_1297> {
    private static final Map<String, class_1299<?>> BY_NAME = new LinkedHashMap<>();

    public static final class_1299<class_1657> PLAYER = register("player", 0.6F, 1.8F, 1.62F, false, class_1657::new);
    public static final class_1299<class_1308> ZOMBIE = register("zombie", 0.6F, 1.95F, 1.74F, true, class_1308::new);
    public static final class_1299<class_1308> COW = register("cow", 0.9F, 1.4F, 1.3F, false, class_1308::new);
    public static final class_1299<class_1454> PUFFERFISH = register("pufferfish", 0.7F, 0.7F, 0.455F, false, class_1454::new);
    public static final class_1299<class_1474> TROPICAL_FISH = register("tropical_fish", 0.5F, 0.4F, 0.26F, false, class_1474::new);
    public static final class_1299<ArrowEntity> ARROW = register("arrow", 0.5F, 0.5F, 0.13F, false, ArrowEntity::new);

    public final class_2960 id;
    public final float width;
    public final float height;
    public final float eyeHeight;
    /** Attacks the player in melee when close enough. */
    public final boolean hostile;
    private final BiFunction<class_1299<T>, class_1937, T> factory;

    private class_1299(String name, float width, float height, float eyeHeight, boolean hostile,
                       BiFunction<class_1299<T>, class_1937, T> factory) {
        this.id = new class_2960("minecraft", name);
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
        this.hostile = hostile;
        this.factory = factory;
    }

    private static <T extends class_1297> class_1299<T> register(String name, float w, float h, float eye,
                                                                boolean hostile, BiFunction<class_1299<T>, class_1937, T> f) {
        class_1299<T> type = new class_1299<>(name, w, h, eye, hostile, f);
        BY_NAME.put(name, type);
        return type;
    }

    public static class_2960 method_5890(class_1299<?> type) {
        return type.id;
    }

    /**
     * Only the six types registered above are known, and any other name throws, whereas the game's
     * registry holds every entity type.
     */
    public static class_1299<?> byName(String name) {
        class_1299<?> type = BY_NAME.get(name);
        if (type == null) throw new IllegalArgumentException("unknown entity type " + name);
        return type;
    }

    public T create(class_1937 world) {
        return factory.apply(this, world);
    }
}
