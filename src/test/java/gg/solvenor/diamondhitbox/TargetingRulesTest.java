/*
 * Checks the rules behind the crosshair, projectile and capture jobs on the shared WORLD, drawing
 * a client frame first wherever a captured shape is needed. Options are changed by rewriting the
 * config file through GameHarness.config, which takes effect on worlds already loaded; each write
 * replaces the whole file, so options left out return to their defaults. The reset after each test
 * and the finally blocks restore the config, client provider and camera mode for later tests.
 */
package gg.solvenor.diamondhitbox;

import static gg.solvenor.diamondhitbox.GameHarness.entity;
import static gg.solvenor.diamondhitbox.ModJobsTest.SEARCH;
import static gg.solvenor.diamondhitbox.ModJobsTest.WORLD;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.solvenor.diamondhitbox.client.ModelCapture;
import gg.solvenor.diamondhitbox.shape.HitShape;
import gg.solvenor.diamondhitbox.shape.HitShapes;
import gg.solvenor.diamondhitbox.shape.ObbCube;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1508;
import net.minecraft.class_1675;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3966;
import net.minecraft.class_5498;
import net.minecraft.server.MinecraftServer;
import net.minecraft.standin.ArrowEntity;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The rules the crosshair, projectile and capture jobs rest on. */
class TargetingRulesTest {

    @AfterEach
    void defaults() throws Exception {
        GameHarness.config("{}");
    }

    /** Crosshair through the zombie's box at knee height, beside both legs. */
    private static class_3966 kneeRay(class_310 mc) {
        // Returns null while the crosshair uses shapes, and the zombie as soon as it falls back to
        // the box.
        return class_1675.method_18075(mc.field_1724, new class_243(-1, 0.3, 3.7), new class_243(2, 0.3, 3.7), SEARCH, e -> true, 100);
    }

    /** An arrow path beside the zombie's legs, inside its box grown by the game's margin. */
    private static class_3966 arrowBesideLegs(MinecraftServer server) {
        // Entity 1, the player, is passed as the shooter and excluded by the filter; z 4.0 is 0.5
        // behind the zombie's centre, beside its legs.
        return class_1675.method_18077(server.world, entity(server.world, 1), new class_243(-1, 0.3, 4.0),
                new class_243(2, 0.3, 4.0), SEARCH, e -> e != entity(server.world, 1));
    }

    @Test
    void togglesSendTheGameBackToBoxes() throws Exception {
        class_310 mc = GameHarness.client(WORLD);
        mc.runFrame();
        MinecraftServer server = GameHarness.server(WORLD);
        GameHarness.config("{\"crosshairAndMelee\": false}");
        // Only the crosshair is off: the knee ray hits the box while arrows still miss beside the
        // legs.
        assertNotNull(kneeRay(mc));
        assertNull(arrowBesideLegs(server));
        GameHarness.config("{\"projectiles\": false}");
        // This write leaves crosshairAndMelee out, so it is back on and the knee ray misses again,
        // while arrows now use the box.
        assertNull(kneeRay(mc));
        assertNotNull(arrowBesideLegs(server));
        GameHarness.config("{\"enabled\": false}");
        // With the mod off, no entity gets a shape and projectiles go back to the box.
        assertNull(HitShapes.of(entity(server.world, 2)));
        assertNotNull(arrowBesideLegs(server));
        GameHarness.config("{\"players\": false}");
        // Turning players off removes the player's shape but leaves the zombie's.
        assertNull(HitShapes.of(entity(server.world, 1)));
        assertNotNull(HitShapes.of(entity(server.world, 2)));
        // The stand-in draws no model for arrows: a provider of its own stands for one.
        ArrowEntity arrow = class_1299.ARROW.create(mc.field_1687);
        HitShape cube = new HitShape(class_243.ZERO, List.of(ObbCube.of(new Matrix4f(), 0, 0, 0, 1, 1, 1)));
        try {
            // The provider returns one unit cube for any entity, so only the config can decide
            // whether the arrow gets a shape.
            HitShapes.setClientProvider(e -> cube);
            assertNotNull(HitShapes.of(arrow));
            // With non-living entities off, the arrow has no shape even though the provider
            // returns one.
            GameHarness.config("{\"nonLivingEntities\": false}");
            assertNull(HitShapes.of(arrow));
        } finally {
            // Puts back the capture-based provider so later client tests use drawn models again.
            HitShapes.setClientProvider(ModelCapture::shapeFor);
        }
    }

    @Test
    void hitsOutsideTheVanillaBoxAreDroppedWhenClamped() throws Exception {
        class_310 mc = GameHarness.client(WORLD);
        mc.runFrame();
        // Along the zombie's hanging arm, which sticks out of its box.
        class_243 from = new class_243(0.9, 1.0, 2), to = new class_243(0.9, 1.0, 5);
        assertNotNull(class_1675.method_18075(mc.field_1724, from, to, SEARCH, e -> true, 100));
        GameHarness.config("{\"hitsOnlyInsideVanillaBox\": true}");
        assertNull(class_1675.method_18075(mc.field_1724, from, to, SEARCH, e -> true, 100));
    }

    @Test
    void aRayStartingInsideAShapeHitsAtItsStart() {
        class_310 mc = GameHarness.client(WORLD);
        mc.runFrame();
        // The start is the zombie's own position raised to y 1.0, inside its body cubes.
        class_243 inside = new class_243(0.5, 1.0, 3.5);
        class_3966 hit = class_1675.method_18075(mc.field_1724, inside, new class_243(0.5, 1.0, 9), SEARCH, e -> true, 100);
        assertEquals(entity(mc.field_1687, 2), hit.method_17782());
        // The hit point must match the start within 1e-9, not a later face crossing.
        assertEquals(0, inside.method_1025(hit.method_17784()), 1e-9);
    }

    @Test
    void projectileMarginIsScaledOnShapesOnly() throws Exception {
        MinecraftServer server = GameHarness.server(WORLD);
        assertNull(arrowBesideLegs(server));
        GameHarness.config("{\"projectileMarginScale\": 2.0}");
        // The arrow path 0.5 behind the zombie misses at the default margin and hits once the
        // margin is doubled.
        assertEquals(entity(server.world, 2), arrowBesideLegs(server).method_17782());
    }

    @Test
    void emptyOrUnreadableConfigIsRewrittenWithDefaults() throws Exception {
        Path file = Path.of("config", "diamondhitbox.json");
        // Both an empty file and truncated JSON must fall back to defaults and be rewritten with
        // them.
        for (String broken : new String[] {"", "{\"enabled\": fals"}) {
            GameHarness.config(broken);
            assertTrue(DiamondHitboxConfig.get().enabled);
            assertTrue(Files.readString(file).contains("\"enabled\": true"), broken);
        }
    }

    @Test
    void capturesFromAnotherWorldOrOlderThanAQuarterSecondAreIgnored() throws Exception {
        class_310 mc = GameHarness.client(WORLD);
        mc.runFrame();
        assertNotNull(HitShapes.of(entity(mc.field_1687, 2)));
        // 300 ms is past the quarter second a capture stays valid.
        Thread.sleep(300);
        assertNull(HitShapes.of(entity(mc.field_1687, 2)));
        // A fresh frame makes a new capture, so the null below comes from the world change and not
        // from age.
        mc.runFrame();
        mc = GameHarness.client(WORLD);
        assertNull(HitShapes.of(entity(mc.field_1687, 2)), "same id, other world");
    }

    @Test
    void riptideGeometryIsLeftOutOfTheCapture() {
        class_310 mc = GameHarness.client(WORLD.replace("\"z\": 0.5}", "\"z\": 0.5, \"riptide\": true}"));
        // Switches to the camera mode field_26665 so the riptide player is drawn, restored to
        // first person whatever happens.
        mc.field_1690.method_31043(class_5498.field_26665);
        try {
            mc.runFrame();
        } finally {
            mc.field_1690.method_31043(class_5498.FIRST_PERSON);
        }
        // Seven cubes is the player's body alone; riptide geometry adds none.
        assertEquals(7, HitShapes.of(mc.field_1724).cubes().size());
    }

    @Test
    void dragonPartsTakeTheirSliceOfTheOwnerShape() {
        class_310 mc = GameHarness.client(WORLD);
        mc.runFrame();
        class_1297 owner = entity(mc.field_1687, 2);
        // A class_1508 named "feet" of size 0.6 by 0.4, owned by zombie 2 and placed at its
        // position, must get only the leg cubes of the owner's shape.
        class_1508 feet = new class_1508(owner, "feet", 0.6F, 0.4F);
        feet.setPosition(0.5, 0, 3.5);
        HitShape slice = HitShapes.of(feet);
        assertEquals(2, slice.cubes().size(), "the two legs");
        class_238 grown = feet.method_5829().method_1014(0.5);
        for (ObbCube cube : slice.cubes()) {
            Vector3f c = new Vector3f();
            // Averaging the eight corners gives the cube's centre relative to the slice origin,
            // which is added back before testing it against the part box grown by 0.5.
            for (Vector3f corner : cube.corners()) c.add(corner);
            c.div(8);
            assertTrue(grown.method_1006(new class_243(c.x, c.y, c.z).method_1019(slice.origin())));
        }
    }
}
