// Stand-in for the game's entity (the game is not served by any registry): position, rotation,
// box and world, with the members the mod calls.
package net.minecraft;

public class class_1297 {
    private final class_1299<?> type;
    private class_1937 field_6002;
    private int id;
    private int flags;
    public double x, y, z;
    public double prevX, prevY, prevZ;
    public float yaw;
    private float pitch;
    public float field_6004;
    public boolean removed;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.field_6002 = world;
    }

    public class_1937 world() {
        return field_6002;
    }

    void setId(int id) {
        this.id = id;
    }

    public int method_5628() {
        return id;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public void setPosition(double x, double y, double z) {
        // Also sets the previous position, unlike the game's setPosition, so method_30950 returns
        // this point for any delta until x, y or z next changes.
        this.x = prevX = x;
        this.y = prevY = y;
        this.z = prevZ = z;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    public float method_5791() {
        return 0;
    }

    /** Position interpolated between the previous and the current tick. */
    public class_243 method_30950(float delta) {
        return new class_243(prevX + (x - prevX) * delta, prevY + (y - prevY) * delta, prevZ + (z - prevZ) * delta);
    }

    public float width() {
        return type.width;
    }

    public float height() {
        return type.height;
    }

    public float eyeHeight() {
        return type.eyeHeight;
    }

    public class_243 method_33571() {
        return new class_243(x, y + eyeHeight(), z);
    }

    public class_238 method_5829() {
        double w = width() / 2;
        return new class_238(x - w, y, z - w, x + w, y + height(), z + w);
    }

    /** Extra margin the crosshair search grows this entity's box by. */
    public float method_5871() {
        return 0;
    }

    public class_1297 method_5668() {
        return this;
    }

    protected void method_5729(int flag, boolean value) {
        flags = value ? flags | 1 << flag : flags & ~(1 << flag);
    }

    public boolean damage(float amount) {
        return false;
    }

    public void tick() {
        prevX = x;
        prevY = y;
        prevZ = z;
        field_6004 = pitch;
    }

    @Override
    public String toString() {
        // Gives the type's path and the id, such as zombie#3, not the game's longer form with
        // name, world and coordinates.
        return class_1299.method_5890(type).method_12832() + "#" + id;
    }
}
