// Stand-in for the game's riptide feature renderer (the game is not served by any registry): the
// spin effect drawn around a player using a riptide trident, submitted on its own order.
package net.minecraft;

public class class_998 {
    private final class_630 spin = class_5600.model(new class_5601(new class_2960("minecraft", "player"), "riptide")).method_63512();

    public void method_4203(class_4587 matrices, class_11659 queue, class_10017 state) {
        queue.order(1).method_73494(spin, matrices, new class_1921(), 0xF000F0, 0, null, false, false, -1, null, 0);
    }
}
