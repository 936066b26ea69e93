// Stand-in for the game's phantom (the game is not served by any registry); no world spawns one.
package net.minecraft;

public class class_1593 extends class_1308 {
    public int size;

    public class_1593(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public int method_7084() {
        return size;
    }
}
