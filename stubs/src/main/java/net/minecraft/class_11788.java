// Stand-in for the game's per-order command queue (the game is not served by any registry).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_11788 implements class_11659 {
    public final List<Object> submitted = new ArrayList<>();

    @Override
    public <S> void method_73490(class_3879<? super S> model, S state, class_4587 matrices, class_1921 layer, int light,
                                 int overlay, int color, class_1058 sprite, int outlineColor,
                                 class_11683.class_11792 crumbling) {
        // Keeps only the model and drops the other arguments, whereas the game's queue keeps them
        // to draw the command later.
        submitted.add(model);
    }

    @Override
    public void method_73494(class_630 part, class_4587 matrices, class_1921 layer, int light, int overlay,
                             class_1058 sprite, boolean sheeted, boolean foil, int color,
                             class_11683.class_11792 crumbling, int outlineColor) {
        submitted.add(part);
    }

    @Override
    public class_11659 order(int order) {
        return this;
    }
}
