/*
 * Checks the rules behind server-side shapes by calling ShapeRegistry, RestPoseShapes, ModelShape
 * and ObbCube directly, with worlds built by GameHarness.server. Entity ids start at 2 for the
 * first listed entity because the player takes 1. The registration test restores the zombie
 * resolver in a finally block, so later tests see the bundled model again.
 */
package gg.solvenor.diamondhitbox;

import static gg.solvenor.diamondhitbox.GameHarness.entity;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.solvenor.diamondhitbox.shape.HitShapes;
import gg.solvenor.diamondhitbox.shape.ModelShape;
import gg.solvenor.diamondhitbox.shape.ObbCube;
import gg.solvenor.diamondhitbox.shape.RestPoseShapes;
import gg.solvenor.diamondhitbox.shape.ShapeRegistry;

import java.io.StringReader;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.server.MinecraftServer;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

/** The rules server-side shapes rest on: model keys, registrations and the cube geometry. */
class ShapeRulesTest {

    /**
     * An entity without a shape makes this throw a NullPointerException, failing the test.
     */
    private static class_238 bounds(MinecraftServer server, int id) {
        return HitShapes.of(entity(server.world, id)).bounds();
    }

    @Test
    void babiesAndVariantsPickTheirModels() {
        MinecraftServer server = GameHarness.server("""
                {"player": {},
                 "entities": [{"type": "cow", "x": 3}, {"type": "cow", "x": 6, "baby": true},
                              {"type": "pufferfish", "x": 9, "puff": 0}, {"type": "pufferfish", "x": 12, "puff": 1},
                              {"type": "pufferfish", "x": 15, "puff": 2}, {"type": "tropical_fish", "x": 18},
                              {"type": "tropical_fish", "x": 21, "size": "large"}]}""");
        String[] keys = {"cow", "cow", "pufferfish_small", "pufferfish_medium", "pufferfish_big",
                "tropical_fish_small", "tropical_fish_large"};
        for (int i = 0; i < keys.length; i++) {
            // i + 2 skips the player, so ids 2 to 8 match the seven listed entities in order.
            assertEquals(keys[i], ShapeRegistry.modelKey((class_1309) entity(server.world, i + 2)));
        }
        double adult = bounds(server, 2).maxY - bounds(server, 2).field_1322;
        double baby = bounds(server, 3).maxY - bounds(server, 3).field_1322;
        // A baby cow must stand under 80% of the adult's height, although both use the key "cow".
        assertTrue(baby < adult * 0.8, baby + " vs " + adult);
        // Id 6 is the pufferfish with puff 2: half a block wide, centred on its spawn x of 15.
        assertEquals(0.5, bounds(server, 6).maxX - bounds(server, 6).minX, 0.01);
        // Id 8, the large tropical fish, is 6/16 = 0.375 tall.
        assertEquals(6 / 16.0, bounds(server, 8).maxY - bounds(server, 8).field_1322, 0.01);
        assertEquals(15, bounds(server, 6).method_1005().field_1352, 0.01);
        // A baby villager's half size is in its render scale alone: no baby transform on top.
        ModelShape villager = ShapeRegistry.bundled("player");
        // The two compose calls differ only in the baby flag, so equal heights show that flag adds
        // no scaling for this key.
        class_238 grown = RestPoseShapes.compose(villager, "villager", 1, 0, 0, 0, false, 0.46875F, 0, 0, 0).bounds();
        class_238 young = RestPoseShapes.compose(villager, "villager", 1, 0, 0, 0, true, 0.46875F, 0, 0, 0).bounds();
        assertEquals(grown.maxY - grown.field_1322, young.maxY - young.field_1322, 1e-4);
    }

    @Test
    void registeredShapesWinOverBundledModels() {
        MinecraftServer server = GameHarness.server(ModJobsTest.WORLD);
        class_1297 zombie = entity(server.world, 2);
        ModelShape one = ModelShape.fromJson(new StringReader("{\"root\": {\"cubes\": [[-4, 0, -4, 4, 24, 4]]}}"));
        try {
            ShapeRegistry.register(class_1299.ZOMBIE, one);
            assertEquals(1, HitShapes.of(zombie).cubes().size());
            // A resolver returning null takes precedence over the registered shape, leaving the
            // zombie with none.
            ShapeRegistry.registerResolver(class_1299.ZOMBIE, e -> null);
            assertNull(HitShapes.of(zombie));
        } finally {
            // Restores the default resolver, bundled model by model key, so the seven-cube zombie
            // returns for later tests.
            ShapeRegistry.registerResolver(class_1299.ZOMBIE, e -> ShapeRegistry.bundled(ShapeRegistry.modelKey(e)));
        }
        assertEquals(7, HitShapes.of(zombie).cubes().size());
    }

    @Test
    void modelPartsDefaultTheirPivotRotationAndScale() {
        // A cube given only three numbers still parses; the missing values read as zero, and the
        // part gets zero pivot and rotation with unit scale.
        ModelShape.Part root = ModelShape.fromJson(new StringReader("{\"root\": {\"cubes\": [[1, 2, 3]]}}")).root();
        assertEquals(0, root.pivotX() + root.pivotY() + root.pivotZ() + root.pitch() + root.yaw() + root.roll());
        assertEquals(3, root.scaleX() + root.scaleY() + root.scaleZ());
        assertEquals(0, root.cubes().get(0)[5]);
    }

    @Test
    void flatAxesAreThickenedAndDegenerateMatricesNeverHit() {
        // A cube with zero depth on z is thickened: z 0.03 is inside and 0.04 is outside, which
        // fits a half-thickness of 1/32 = 0.03125.
        ObbCube flat = ObbCube.of(new Matrix4f(), 0, 0, 0, 1, 1, 0);
        assertTrue(flat.contains(0.5, 0.5, 0.03));
        assertFalse(flat.contains(0.5, 0.5, 0.04));
        // From z -1 moving +1 per unit, the thickened face at z -1/32 is reached at t = 1 - 1/32 =
        // 0.96875.
        assertEquals(1 - 1 / 32f, flat.raycast(0.5, 0.5, -1, 0, 0, 1, 0), 1e-5);
        ObbCube squashed = ObbCube.of(new Matrix4f().scale(1, 0, 1), 0, 0, 0, 1, 1, 1);
        // A matrix that scales y to zero gives a cube that a ray never hits (-1) and that contains
        // no point.
        assertEquals(-1, squashed.raycast(0.5, -1, 0.5, 0, 2, 0, 0));
        assertFalse(squashed.contains(0.5, 0, 0.5));
        assertNull(ObbCube.of(new Matrix4f().m00(Float.NaN), 0, 0, 0, 1, 1, 1));
    }
}
