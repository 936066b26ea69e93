// Stand-in for the game's pufferfish (the game is not served by any registry): puff state 0..2.
package net.minecraft;

public class class_1454 extends class_1308 {
    public int puffState;

    public class_1454(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public int method_6594() {
        return puffState;
    }

    @Override
    public float width() {
        return super.width() * puffScale();
    }

    @Override
    public float height() {
        return super.height() * puffScale();
    }

    private float puffScale() {
        return puffState == 0 ? 0.5F : puffState == 1 ? 0.7F : 1F;
    }
}
