// Stand-in for the game's mob (the game is not served by any registry).
package net.minecraft;

public class class_1308 extends class_1309 {
    public int attackCooldown;

    public class_1308(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public boolean method_6121(class_3218 world, class_1297 target) {
        return target.damage(3);
    }

    /** Whether {@code target}'s box is within this mob's melee reach (its box grown sideways). */
    public boolean inMeleeReach(class_1297 target) {
        class_238 b = method_5829();
        double r = 0.8284;
        return new class_238(b.minX - r, b.field_1322, b.minZ - r, b.maxX + r, b.maxY, b.maxZ + r)
                .method_994(target.method_5829());
    }
}
