// Stand-in for the game's client (the game is not served by any registry). A loaded world runs an
// integrated server beside the client world, both built from the same world file. Each frame:
// one tick (server tick, client entities follow it, crosshair target, END_CLIENT_TICK), then the
// world render and the gizmo pass.
package net.minecraft;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.standin.ArrowEntity;
import net.minecraft.standin.Game;
import net.minecraft.standin.WorldFile;

public class class_310 {
    private static class_310 instance;

    public class_638 field_1687;
    public class_1657 field_1724;
    public final GameOptions field_1690 = new GameOptions();
    public final DebugOptions field_61504 = new DebugOptions();
    public final GameRenderer field_1773 = new GameRenderer();
    public final File field_1697;
    public MinecraftServer server;
    private final class_761 worldRenderer = new class_761(this);
    private final Framebuffer framebuffer = new Framebuffer();
    private final RenderTickCounter tickCounter = new RenderTickCounter();
    private boolean running = true;
    private int ticks;
    private Integer tickLimit;
    private class_1297 crosshairTarget;

    private class_310(File runDir) {
        this.field_1697 = runDir;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** The game creates its one client at start-up. */
    public static class_310 create(File runDir) {
        instance = new class_310(runDir);
        return instance;
    }

    public void loadWorld(WorldFile file) {
        server = new MinecraftServer(file);
        field_1687 = new class_638();
        field_1724 = file.populate(field_1687);
        tickLimit = file.ticks;
        field_61504.method_72767(class_11631.field_61581, file.hitboxes ? class_11635.field_61593 : class_11635.NEVER);
        Game.log("client joined the world: " + field_1687.entities().size() + " entities");
    }

    public void method_1592() {
        if (running) Game.log("client stopping");
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /** Reduced debug info hides the hitbox view; the stand-in never reduces it. */
    public boolean method_1555() {
        return false;
    }

    public RenderTickCounter method_61966() {
        return tickCounter;
    }

    public Framebuffer method_1522() {
        return framebuffer;
    }

    public void runFrame() {
        tick();
        if (field_1687 != null && running) worldRenderer.render();
    }

    public void tick() {
        ticks++;
        if (server != null) {
            server.tick();
            follow(server.world);
        }
        if (field_1687 != null) updateCrosshair();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        if (tickLimit != null && ticks >= tickLimit) method_1592();
    }

    /** Client entities take the positions the server sent, and go when the server's go. */
    private void follow(class_1937 serverWorld) {
        Map<Integer, class_1297> byId = new HashMap<>();
        for (class_1297 e : serverWorld.entities()) byId.put(e.method_5628(), e);
        for (class_1297 e : List.copyOf(field_1687.entities())) {
            class_1297 s = byId.get(e.method_5628());
            e.tick();
            if (s == null) {
                field_1687.entities().remove(e);
            } else {
                e.x = s.x;
                e.y = s.y;
                e.z = s.z;
            }
        }
    }

    /** The game's crosshair: blocks first, then entities through the projectile utilities. */
    private void updateCrosshair() {
        double reach = 3.0;
        class_243 eye = field_1724.method_33571();
        class_243 look = class_243.fromRotation(field_1724.method_36455(), field_1724.yaw).multiply(reach);
        class_243 end = eye.method_1019(look);
        class_239 block = field_1687.method_17742(new class_3959(eye, end, class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, field_1724));
        double maxSq = block.method_17783() == class_239.class_240.field_1333 ? reach * reach : eye.method_1025(block.method_17784());
        class_3966 hit = class_1675.method_18075(field_1724, eye, end,
                field_1724.method_5829().stretch(look).method_1014(1), e -> !(e instanceof ArrowEntity), maxSq);
        class_1297 target = hit == null ? null : hit.method_17782();
        if (target != crosshairTarget) Game.log("crosshair: " + (target == null ? "nothing" : target));
        crosshairTarget = target;
    }

    public static final class GameOptions {
        private class_5498 perspective = class_5498.FIRST_PERSON;

        public void method_31043(class_5498 perspective) {
            this.perspective = perspective;
        }

        public class_5498 perspective() {
            return perspective;
        }
    }

    /** The debug view's entries (F3 and its key combinations). */
    public static final class DebugOptions {
        private final Map<class_11631, class_11635> entries = new HashMap<>();

        public boolean method_72772(class_11631 entry) {
            return entries.get(entry) == class_11635.field_61593;
        }

        public void method_72767(class_11631 entry, class_11635 visibility) {
            entries.put(entry, visibility);
        }

        /** Marks the entries changed; the stand-in keeps no options file, so nothing is written. */
        public void method_72777() {
        }
    }

    public final class GameRenderer {
        public Camera method_19418() {
            return new Camera();
        }
    }

    /** The camera at the player's eyes, or 4 blocks behind them in third person. */
    public final class Camera {
        public class_243 method_71156() {
            class_243 eye = field_1724.method_33571();
            if (field_1690.perspective() == class_5498.FIRST_PERSON) return eye;
            return eye.method_1020(class_243.fromRotation(field_1724.method_36455(), field_1724.yaw).multiply(4));
        }

        public float yaw() {
            return field_1724.yaw;
        }

        public float pitch() {
            return field_1724.method_36455();
        }
    }

    /** One frame is drawn after each tick, at the tick's end. */
    public static final class RenderTickCounter {
        public float method_60637(boolean ignoreFreeze) {
            return 1.0F;
        }
    }

    /** What the last frame showed: its gizmo lines and the camera they were seen from. */
    public static final class Framebuffer {
        public List<class_12180.Line> lines = List.of();
        public class_243 camera = class_243.ZERO;
        public float yaw;
        public float pitch;
    }
}
