// Stand-in for the game's player (the game is not served by any registry).
package net.minecraft;

public class class_1657 extends class_1309 {
    /** Spinning with a riptide trident. */
    public boolean riptide;

    public class_1657(class_1299<?> type, class_1937 world) {
        super(type, world);
    }
}
