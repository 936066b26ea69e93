// Stand-in for the game's render command queue (the game is not served by any registry).
package net.minecraft;

public interface class_11659 {
    <S> void method_73490(class_3879<? super S> model, S state, class_4587 matrices, class_1921 layer, int light,
                          int overlay, int color, class_1058 sprite, int outlineColor, class_11683.class_11792 crumbling);

    void method_73494(class_630 part, class_4587 matrices, class_1921 layer, int light, int overlay,
                      class_1058 sprite, boolean sheeted, boolean foil, int color,
                      class_11683.class_11792 crumbling, int outlineColor);

    /** The queue of a later drawing order. */
    class_11659 order(int order);
}
