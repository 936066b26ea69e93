// Stand-in for the game's server (the game is not served by any registry): one world, 20 ticks a
// second, END_SERVER_TICK after each tick; stops on method_3747 or at the world file's tick count.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3218;
import net.minecraft.standin.Game;
import net.minecraft.standin.WorldFile;

public class MinecraftServer {
    public final class_3218 world;
    private final Integer tickLimit;
    private boolean running = true;
    private int ticks;

    public MinecraftServer(WorldFile file) {
        this.world = new class_3218(this);
        this.tickLimit = file.ticks;
        file.populate(world);
    }

    public void method_3747(boolean waitForShutdown) {
        if (running) Game.log("server stopping after tick " + ticks);
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void tick() {
        ticks++;
        world.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        if (tickLimit != null && ticks >= tickLimit) method_3747(false);
    }
}
