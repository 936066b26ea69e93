// Stand-in game (the game is not served by any registry): its world file, JSON written by the
// person running it. Solid blocks are unit cubes; the player comes first, then the entities.
package net.minecraft.standin;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1454;
import net.minecraft.class_1474;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;

public final class WorldFile {
    /** Ticks to run before stopping (a stand-in for the player quitting); runs on when absent. */
    public Integer ticks;
    /** The entity-hitbox debug view (what F3+B toggles). */
    public boolean hitboxes;
    public Player player = new Player();
    public List<int[]> blocks = new ArrayList<>();
    public List<Entity> entities = new ArrayList<>();

    public static final class Player {
        public double x, y, z;
        public float yaw, pitch;
        public boolean riptide;
    }

    public static final class Entity {
        public String type;
        public double x, y, z;
        public float bodyYaw, headYaw, pitch;
        public boolean baby;
        /** Pufferfish puff state, 0 to 2. */
        public int puff;
        /** Tropical fish size: "small" or "large". */
        public String size;
        /** Arrow velocity, blocks per tick. */
        public double vx, vy, vz;
    }

    public static WorldFile read(Path path) throws IOException {
        return parse(Files.readString(path, StandardCharsets.UTF_8));
    }

    public static WorldFile parse(String json) {
        return new Gson().fromJson(json, WorldFile.class);
    }

    /** Builds this file's blocks and entities into {@code world}, with entity objects of its own. */
    public class_1657 populate(class_1937 world) {
        for (int[] b : blocks) world.blocks.add(List.of(b[0], b[1], b[2]));
        class_1657 p = class_1299.PLAYER.create(world);
        p.setPosition(player.x, player.y, player.z);
        p.yaw = p.field_6283 = p.field_6241 = player.yaw;
        p.method_36457(player.pitch);
        p.field_6004 = player.pitch;
        p.riptide = player.riptide;
        world.spawn(p);
        for (Entity d : entities) {
            class_1297 e = class_1299.byName(d.type).create(world);
            e.setPosition(d.x, d.y, d.z);
            e.method_36457(d.pitch);
            e.field_6004 = d.pitch;
            e.yaw = d.bodyYaw;
            if (e instanceof class_1309 living) {
                living.field_6283 = living.field_6220 = d.bodyYaw;
                living.field_6241 = living.field_6259 = d.headYaw;
                living.baby = d.baby;
            }
            if (e instanceof class_1454 puffer) puffer.puffState = d.puff;
            if (e instanceof class_1474 fish && "large".equals(d.size)) fish.pattern = class_1474.class_1475.LARGE;
            if (e instanceof ArrowEntity arrow) arrow.velocity = new class_243(d.vx, d.vy, d.vz);
            world.spawn(e);
        }
        return p;
    }
}
