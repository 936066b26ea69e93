// Stand-in for the game's dragon body part (the game is not served by any registry): a named box
// that belongs to its owner and shares its type.
package net.minecraft;

public class class_1508 extends class_1297 {
    public final class_1297 field_7007;
    public final String name;
    private final float partWidth;
    private final float partHeight;

    public class_1508(class_1297 owner, String name, float width, float height) {
        super(owner.method_5864(), owner.world());
        this.field_7007 = owner;
        this.name = name;
        this.partWidth = width;
        this.partHeight = height;
    }

    @Override
    public float width() {
        return partWidth;
    }

    @Override
    public float height() {
        return partHeight;
    }
}
