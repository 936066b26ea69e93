// Stand-in for the game's living entity (the game is not served by any registry).
package net.minecraft;

public class class_1309 extends class_1297 {
    public float field_6283;
    public float field_6220;
    public float field_6241;
    public float field_6259;
    public boolean baby;
    public float scale = 1;
    public float health = 20;

    public class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public boolean method_6109() {
        return baby;
    }

    public float method_55693() {
        return scale;
    }

    public float method_73188() {
        return field_6283;
    }

    @Override
    public float method_5791() {
        return field_6241;
    }

    @Override
    public float width() {
        return super.width() * (baby ? 0.5F : 1F) * scale;
    }

    @Override
    public float height() {
        return super.height() * (baby ? 0.5F : 1F) * scale;
    }

    @Override
    public float eyeHeight() {
        return super.eyeHeight() * (baby ? 0.5F : 1F) * scale;
    }

    @Override
    public boolean damage(float amount) {
        // Subtracts the full amount and always reports a hit, whereas the game's living entities
        // also apply armor and a short invulnerability after each hit.
        health -= amount;
        return true;
    }

    /** Melee attack on {@code target}; true when it landed. */
    public boolean method_6121(class_3218 world, class_1297 target) {
        return target.damage(1);
    }

    @Override
    public void tick() {
        super.tick();
        field_6220 = field_6283;
        field_6259 = field_6241;
    }
}
