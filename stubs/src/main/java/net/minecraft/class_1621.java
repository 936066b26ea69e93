// Stand-in for the game's slime (the game is not served by any registry); no world spawns one.
package net.minecraft;

public class class_1621 extends class_1308 {
    public int size = 1;

    public class_1621(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public int method_7152() {
        return size;
    }
}
