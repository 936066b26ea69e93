// Stand-in for the game's server world (the game is not served by any registry): each tick the
// entities tick (arrows fly and hit), then hostile mobs within melee reach of the player attack.
package net.minecraft;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.standin.Game;

public class class_3218 extends class_1937 {
    public final MinecraftServer server;

    public class_3218(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public void tick() {
        for (class_1297 e : List.copyOf(entities)) {
            if (!e.removed) e.tick();
        }
        class_1657 player = null;
        for (class_1297 e : entities) {
            if (e instanceof class_1657 p) player = p;
        }
        for (class_1297 e : entities) {
            if (player != null && e instanceof class_1308 mob && mob.method_5864().hostile && !mob.removed
                    && --mob.attackCooldown <= 0
                    && mob.inMeleeReach(player)) {
                mob.attackCooldown = 20;
                boolean landed = mob.method_6121(this, player);
                Game.log("melee " + mob + " -> " + player + ": " + (landed ? "hit" : "failed"));
            }
        }
        entities.removeIf(e -> e.removed);
    }
}
