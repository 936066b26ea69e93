// Stand-in for the game's arrow (the game is not served by any registry): flies with its velocity
// and gravity and, on the server, tests its path against entities as the game's projectiles do.
package net.minecraft.standin;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1675;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3959;
import net.minecraft.class_3966;

public class ArrowEntity extends class_1297 {
    public class_243 velocity = class_243.ZERO;
    private int age;

    public ArrowEntity(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public void tick() {
        super.tick();
        if (world().method_8608()) return;
        class_243 pos = new class_243(x, y, z);
        class_243 next = pos.method_1019(velocity);
        class_239 block = world().method_17742(new class_3959(pos, next, class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, this));
        if (block.method_17783() != class_239.class_240.field_1333) next = block.method_17784();
        class_3966 hit = class_1675.method_18077(world(), this, pos, next,
                method_5829().stretch(velocity).method_1014(1), e -> !(e instanceof ArrowEntity));
        if (hit != null) {
            Game.log("arrow " + this + " hit " + hit.method_17782());
            // An entity hit here only logs and removes the arrow, while the game's arrow damages
            // the entity.
            removed = true;
        } else if (block.method_17783() != class_239.class_240.field_1333) {
            Game.log("arrow " + this + " stuck in a block at " + block.method_17784());
            // The game's arrow stays stuck in the block instead of being removed.
            removed = true;
        } else {
            x = next.field_1352;
            y = next.field_1351;
            z = next.field_1350;
            velocity = new class_243(velocity.field_1352 * 0.99, velocity.field_1351 * 0.99 - 0.05, velocity.field_1350 * 0.99);
            removed = ++age > 200;
        }
    }
}
