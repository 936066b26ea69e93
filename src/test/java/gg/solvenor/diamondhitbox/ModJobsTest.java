/*
 * Each test drives one feature of the mod end to end, either in this JVM through
 * GameHarness.client and GameHarness.server or in a new JVM through GameHarness.run, whose merged
 * output and exit code are checked. Entity ids follow the order of the world JSON with the player
 * first: in WORLD the player is 1, the facing zombie 2 and the cornered zombie 3. The config file
 * lives under the shared working directory, so the reset after each test keeps one test's options
 * out of the next. TargetingRulesTest reuses WORLD and SEARCH.
 */
package gg.solvenor.diamondhitbox;

import static gg.solvenor.diamondhitbox.GameHarness.entity;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.solvenor.diamondhitbox.shape.HitShape;
import gg.solvenor.diamondhitbox.shape.HitShapes;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_12180;
import net.minecraft.class_1308;
import net.minecraft.class_1657;
import net.minecraft.class_1675;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3966;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test for each job of the mod, from its start in the stand-in game. */
class ModJobsTest {
    /** A zombie facing the player at z 3.5; a corner of blocks between the player and a second zombie. */
    static final String WORLD = """
            {"hitboxes": true, "player": {"x": 0.5, "y": 0, "z": 0.5},
             "blocks": [[-1, 0, 0], [-1, 1, 0], [0, 0, -1], [0, 1, -1]],
             "entities": [{"type": "zombie", "x": 0.5, "y": 0, "z": 3.5, "bodyYaw": 180, "headYaw": 180},
                          {"type": "zombie", "x": -0.75, "y": 0, "z": -0.75, "bodyYaw": -45, "headYaw": -45}]}""";
    /**
     * Spans the player at (0.5, 0.5), the zombie at z 3.5 and the cornered zombie at (-0.75,
     * -0.75), so every ray test searches around all three.
     */
    static final class_238 SEARCH = new class_238(-3, -1, -3, 4, 4, 7);

    /**
     * Working directory of each child JVM, so its config, world.json and screenshots stay apart
     * from the in-process config folder.
     */
    @TempDir
    Path dir;

    /**
     * An empty object reloads with every option at the defaults asserted in the config test.
     */
    @AfterEach
    void defaults() throws Exception {
        GameHarness.config("{}");
    }

    /**
     * Runs a server JVM on an empty world and checks the logged model count against the bundled
     * index, then that genworld ends the run cleanly after tick 60.
     */
    @Test
    void modStartLogsBundledModelCountAndGenWorldStopsServerOnTick60() throws Exception {
        GameHarness.Run run = GameHarness.run(dir, "server", "{}", "-Ddiamondhitbox.genworld");
        int keys;
        // Blank lines are dropped so a trailing newline does not count as a key.
        try (InputStream in = getClass().getResourceAsStream("/data/diamondhitbox/models/_index.txt")) {
            keys = (int) new String(in.readAllBytes(), StandardCharsets.UTF_8).lines().filter(l -> !l.isBlank()).count();
        }
        // Eight is also the number of keys the export test expects the exporter to write.
        assertEquals(8, keys);
        assertTrue(run.output().contains("DiamondHitbox prêt : " + keys + " modèles de forme embarqués"), run.output());
        assertTrue(run.output().contains("server stopping after tick 60"), run.output());
        assertEquals(0, run.exit());
    }

    @Test
    void configFileIsWrittenWithDefaultsAndEditsTakeEffect() throws Exception {
        Path file = Path.of("config", "diamondhitbox.json");
        // Deleting the file first makes reload take the missing-file path, which must write the
        // defaults out.
        Files.deleteIfExists(file);
        DiamondHitboxConfig c = DiamondHitboxConfig.reload();
        assertTrue(Files.readString(file).contains("\"projectileMarginScale\": 1.0"));
        assertTrue(c.enabled && c.crosshairAndMelee && c.projectiles && !c.hitsOnlyInsideVanillaBox);
        GameHarness.config("{\"excludedEntities\": [\"minecraft:zombie\"], \"projectileMarginScale\": 2.5}");
        MinecraftServer server = GameHarness.server(WORLD);
        // Entity 2 is the zombie facing the player; excluding its type leaves it with no shape.
        assertNull(HitShapes.of(entity(server.world, 2)));
        assertEquals(2.5, DiamondHitboxConfig.get().projectileMarginScale);
    }

    @Test
    void crosshairFollowsTheDrawnModelNotTheBox() {
        class_310 mc = GameHarness.client(WORLD);
        // A frame is drawn first because client shapes come from the frame's capture; a freshly
        // loaded world gives none.
        mc.runFrame();
        class_1297 zombie = entity(mc.field_1687, 2);
        // Through the box at knee height, beside both legs.
        assertNull(class_1675.method_18075(mc.field_1724, new class_243(-1, 0.3, 3.7), new class_243(2, 0.3, 3.7),
                SEARCH, e -> true, 100));
        // A ray along z at x 0.5 and head height 1.75 goes straight into the zombie standing at z
        // 3.5.
        class_3966 head = class_1675.method_18075(mc.field_1724, new class_243(0.5, 1.75, 2), new class_243(0.5, 1.75, 5),
                SEARCH, e -> true, 100);
        assertEquals(zombie, head.method_17782());
        assertEquals(mc.field_1724, entity(mc.field_1687, 1));
    }

    @Test
    void arrowsHitTheShapeNotTheBox() {
        MinecraftServer server = GameHarness.server("""
                {"player": {"x": 0.5, "y": 0, "z": 0.5},
                 "entities": [{"type": "zombie", "x": 0.5, "y": 0, "z": 3.5, "bodyYaw": 180, "headYaw": 180},
                              {"type": "arrow", "x": -3, "y": 1.0, "z": 3.5, "vx": 1.5},
                              {"type": "arrow", "x": -3, "y": 0.35, "z": 4.0, "vx": 1.5}]}""");
        // Ids 3 and 4 are the two arrows, after the player (1) and the zombie (2).
        class_1297 body = entity(server.world, 3);
        class_1297 beside = entity(server.world, 4);
        // Five ticks at vx 1.5 cover 7.5 blocks, enough to carry both arrows from x -3 past the
        // zombie at x 0.5.
        for (int i = 0; i < 5; i++) server.tick();
        assertTrue(body.removed, "the arrow through the body hits");
        assertFalse(beside.removed, "the arrow beside the legs, inside the box grown by 0.3, flies on");
    }

    @Test
    void mobMeleeNeedsLineOfSight() {
        MinecraftServer server = GameHarness.server(WORLD);
        class_1657 player = (class_1657) entity(server.world, 1);
        // Zombie 2 sees the player across open ground, while zombie 3 is cut off by the two-block
        // walls at x -1 and z -1.
        assertTrue(((class_1308) entity(server.world, 2)).method_6121(server.world, player));
        assertFalse(((class_1308) entity(server.world, 3)).method_6121(server.world, player));
    }

    @Test
    void serverShapeIsTheBundledRestPoseTurnedWithTheBody() {
        MinecraftServer server = GameHarness.server(WORLD);
        class_1297 zombie = entity(server.world, 2);
        HitShape shape = HitShapes.of(zombie);
        // Seven cubes are the bundled zombie model; bodyYaw 180 turns it to face -Z, so the
        // held-forward arms push minZ below 2.9.
        assertEquals(7, shape.cubes().size());
        class_238 b = shape.bounds();
        // Facing -Z with its arms held forward.
        assertTrue(b.minZ < 3.5 - 0.6 && b.maxZ < 3.5 + 0.35, () -> b.minZ + " " + b.maxZ);
        assertEquals(0.5, b.method_1005().field_1352, 0.01);
    }

    @Test
    void clientShapeIsTheCapturedModel() {
        class_310 mc = GameHarness.client(WORLD);
        mc.runFrame();
        HitShape shape = HitShapes.of(entity(mc.field_1687, 2));
        assertEquals(7, shape.cubes().size());
        class_238 b = shape.bounds();
        // The client draws the arms hanging, unlike the rest pose.
        assertTrue(b.minZ > 3.5 - 0.4, () -> "" + b.minZ);
        assertTrue(b.method_994(entity(mc.field_1687, 2).method_5829()));
    }

    @Test
    void hitboxOverlayDrawsTwelveLinesPerCube() {
        class_310 mc = GameHarness.client(WORLD);
        mc.runFrame();
        List<class_12180.Line> lines = mc.method_1522().lines;
        // Two zombies drawn (cyan) and at rest (orange), and the unseen player at rest: 7 cubes each.
        assertEquals(5 * 7 * 12, lines.size());
        assertEquals(2 * 7 * 12, lines.stream().filter(l -> l.color() == -14224641).count());
        assertEquals(3 * 7 * 12, lines.stream().filter(l -> l.color() == -26343).count());
        // The same world with the hitbox display off must draw no lines at all.
        mc = GameHarness.client(WORLD.replace("\"hitboxes\": true", "\"hitboxes\": false"));
        mc.runFrame();
        assertTrue(mc.method_1522().lines.isEmpty());
    }

    @Test
    void screenshotModeWritesTheHitboxView() throws Exception {
        GameHarness.Run run = GameHarness.run(dir, "client",
                WORLD.replace("\"hitboxes\": true", "\"hitboxes\": false, \"ticks\": 20"), "-Ddiamondhitbox.shot=5");
        // Still 420 lines, the same five shapes as the overlay test, although the world has the
        // hitbox display off.
        assertTrue(run.output().contains("CAPTURE ECRAN : 420 lignes tracees"), run.output());
        assertTrue(Files.size(dir.resolve("screenshots/dhb_gizmo.png")) > 0);
    }

    @Test
    void smokeTestReportsThenStopsTheClient() throws Exception {
        GameHarness.Run run = GameHarness.run(dir, "client", WORLD, "-Ddiamondhitbox.smoketest=10");
        // Three tracked entities with seven cubes each make the 21 cubes reported.
        assertTrue(run.output().contains("CAPTURE : 3 entités suivies, 3 avec une forme, 21 cubes au total, 3 formes posées sur leur entité"),
                run.output());
        assertTrue(run.output().contains("client stopping"));
        // A null world passes no world file, so the client starts with no world loaded and the
        // smoke test must still exit 0.
        GameHarness.Run menu = GameHarness.run(dir, "client", null, "-Ddiamondhitbox.smoketest=10");
        assertTrue(menu.output().contains("CAPTURE : aucun monde chargé, rien à mesurer"), menu.output());
        assertEquals(0, menu.exit());
    }

    @Test
    void exportWritesTheBundledModels() throws Exception {
        Path out = dir.resolve("models");
        GameHarness.Run run = GameHarness.run(dir, "client", null, "-Ddiamondhitbox.export=" + out);
        assertEquals(0, run.exit(), run.output());
        List<String> keys = Files.readAllLines(out.resolve("_index.txt"));
        assertEquals(8, keys.size());
        // Nine files are the eight models plus _index.txt.
        assertEquals(9, out.toFile().list().length);
        for (String key : keys) {
            try (InputStream in = getClass().getResourceAsStream("/data/diamondhitbox/models/" + key + ".json")) {
                // Each exported file must equal its bundled resource character for character, so
                // the bundled models are exactly the exporter's output.
                assertEquals(new String(in.readAllBytes(), StandardCharsets.UTF_8), Files.readString(out.resolve(key + ".json")));
            }
        }
        Files.writeString(dir.resolve("file"), "");
        // The target lies under an ordinary file, so creating the directories fails and the client
        // run exits with 1.
        assertEquals(1, GameHarness.run(dir, "client", null, "-Ddiamondhitbox.export=" + dir.resolve("file/models")).exit());
    }
}
