// Stand-in for the game's entity model set (the game is not served by any registry): the living
// entities' models, of plain boxes under the game's part names, plus the riptide effect.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class class_5600 {
    /**
     * Only these layers exist, each built from plain boxes; the game's set covers every entity
     * model layer with textured parts.
     */
    private static final Map<class_5601, class_5607> MODELS = new LinkedHashMap<>();

    static {
        main("player", () -> biped(4));
        main("zombie", () -> biped(4));
        main("cow", () -> root(
                part("head", 0, 4, -8, box(-4, -4, -6, 8, 8, 6)),
                rotated(part("body", 0, 5, 2, box(-6, -10, -7, 12, 18, 10)), (float) Math.PI / 2),
                part("right_hind_leg", -4, 12, 7, box(-2, 0, -2, 4, 12, 4)),
                part("left_hind_leg", 4, 12, 7, box(-2, 0, -2, 4, 12, 4)),
                part("right_front_leg", -4, 12, -6, box(-2, 0, -2, 4, 12, 4)),
                part("left_front_leg", 4, 12, -6, box(-2, 0, -2, 4, 12, 4))));
        main("pufferfish_small", () -> root(part("body", 0, 23, 0, box(-1.5F, -1, -1.5F, 3, 2, 3))));
        main("pufferfish_medium", () -> root(part("body", 0, 22, 0, box(-2.5F, -3, -2.5F, 5, 5, 5))));
        main("pufferfish_big", () -> root(part("body", 0, 22, 0, box(-4, -6, -4, 8, 8, 8))));
        main("tropical_fish_small", () -> root(part("body", 0, 22, 0, box(-1, -1.5F, -3, 2, 3, 6)),
                part("tail", 0, 22, 3, box(0, -1.5F, 0, 0, 3, 4))));
        main("tropical_fish_large", () -> root(part("body", 0, 19, 0, box(-1, -3, -3, 2, 6, 6)),
                part("tail", 0, 19, 3, box(0, -3, 0, 0, 6, 5))));
        // The game keys its spin effect as spin_attack#main, not as a second layer under the
        // player id.
        MODELS.put(new class_5601(new class_2960("minecraft", "player"), "riptide"),
                new class_5607(() -> root(part("spin", 0, 12, 0, box(-8, -8, -8, 16, 16, 16)))));
    }

    private class_5600() {}

    public static Map<class_5601, class_5607> method_32073() {
        return MODELS;
    }

    /** A fresh model of a layer, or null when the set has none. */
    public static <S> class_3879<S> model(class_5601 layer) {
        class_5607 data = MODELS.get(layer);
        return data == null ? null : new class_3879<>(data.method_32109());
    }

    private static void main(String key, java.util.function.Supplier<class_630> builder) {
        MODELS.put(new class_5601(new class_2960("minecraft", key), "main"), new class_5607(builder));
    }

    /**
     * Player and zombie share this body here; the game's player model adds jacket, sleeve and
     * pants layers.
     */
    private static class_630 biped(float armWidth) {
        return root(
                part("head", 0, 0, 0, box(-4, -8, -4, 8, 8, 8)),
                part("hat", 0, 0, 0, box(-4.5F, -8.5F, -4.5F, 9, 9, 9)),
                part("body", 0, 0, 0, box(-4, 0, -2, 8, 12, 4)),
                part("right_arm", -5, 2, 0, box(-armWidth + 1, -2, -2, armWidth, 12, 4)),
                part("left_arm", 5, 2, 0, box(-1, -2, -2, armWidth, 12, 4)),
                part("right_leg", -1.9F, 12, 0, box(-2, 0, -2, 4, 12, 4)),
                part("left_leg", 1.9F, 12, 0, box(-2, 0, -2, 4, 12, 4)));
    }

    private static class_630.class_628 box(float x, float y, float z, float dx, float dy, float dz) {
        return new class_630.class_628(x, y, z, dx, dy, dz);
    }

    private static Map.Entry<String, class_630> part(String name, float px, float py, float pz, class_630.class_628 box) {
        class_630 p = new class_630(List.of(box), Map.of());
        p.field_3657 = px;
        p.field_3656 = py;
        p.field_3655 = pz;
        return Map.entry(name, p);
    }

    private static Map.Entry<String, class_630> rotated(Map.Entry<String, class_630> part, float pitch) {
        part.getValue().field_3654 = pitch;
        return part;
    }

    @SafeVarargs
    private static class_630 root(Map.Entry<String, class_630>... parts) {
        Map<String, class_630> children = new LinkedHashMap<>();
        for (Map.Entry<String, class_630> p : parts) children.put(p.getKey(), p.getValue());
        return new class_630(List.of(), children);
    }
}
