// Stand-in for the game's frame command queue (the game is not served by any registry): keeps the
// frame's submissions; later orders go to their own queues.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class class_11661 implements class_11659 {
    public final List<Object> submitted = new ArrayList<>();
    private final Map<Integer, class_11788> orders = new TreeMap<>();

    @Override
    public <S> void method_73490(class_3879<? super S> model, S state, class_4587 matrices, class_1921 layer, int light,
                                 int overlay, int color, class_1058 sprite, int outlineColor,
                                 class_11683.class_11792 crumbling) {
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
        return order == 0 ? this : orders.computeIfAbsent(order, o -> new class_11788());
    }
}
