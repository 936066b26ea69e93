package gg.solvenor.diamondhitbox.client;

import gg.solvenor.diamondhitbox.DiamondHitbox;
import gg.solvenor.diamondhitbox.compat.ClientCompat;
import gg.solvenor.diamondhitbox.shape.HitShape;
import gg.solvenor.diamondhitbox.shape.ObbCube;
import gg.solvenor.diamondhitbox.shape.RestPoseShapes;

import java.io.File;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_11631;
import net.minecraft.class_11635;
import net.minecraft.class_12180;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_318;

import org.joml.Vector3f;

/**
 * Trace les enveloppes sous forme de lignes, une ligne par arête de cube.
 *
 * Chaque arête est émise entre deux points en coordonnées monde, calculés
 * en double côté CPU.
 */
@Environment(EnvType.CLIENT)
public final class GizmoHitboxDrawer {
    /** Les 12 arêtes de la boîte, par index de coin ({@link ObbCube}). */
    private static final int[][] EDGES = {
            {0, 1}, {2, 3}, {4, 5}, {6, 7},
            {0, 2}, {1, 3}, {4, 6}, {5, 7},
            {0, 4}, {1, 5}, {2, 6}, {3, 7}};

    private static final int CYAN = 0xFF26F2FF;
    private static final int ORANGE = 0xFFFF9919;

    /** Si défini, l'écran est photographié après ce nombre de ticks. */
    private static final String SHOT = System.getProperty("diamondhitbox.shot");
    private static int ticks;
    private static int lines;
    private static boolean registered;

    private GizmoHitboxDrawer() {}

    /**
     * Émet les arêtes des enveloppes de chaque entité du monde, si les
     * hitboxes sont affichées.
     */
    public static void emit() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) {
            return;
        }
        // This runs on every emit while the property is set, before the hitbox check, so the
        // capture is set up even when hitboxes are hidden.
        if (SHOT != null) {
            mc.field_61504.method_72767(class_11631.field_61581, class_11635.field_61593);
            mc.field_61504.method_72777();
            shoot(mc);
        }
        if (!ClientCompat.hitboxesShown(mc) || mc.method_1555()) {
            return;
        }

        // The count is reset on each emit, so the logged figure is from the latest frame only.
        lines = 0;
        for (class_1297 entity : mc.field_1687.method_18112()) {
            ModelCapture.Captured shape = ModelCapture.captured(entity);
            if (shape != null) {
                draw(shape.shape(), CYAN);
            }
            if (HitboxDebugRenderer.showRestPose
                    && entity instanceof class_1309 living) {
                var rest = RestPoseShapes.rendered(living, ClientCompat.tickProgress(mc));
                if (rest != null) {
                    draw(rest, ORANGE);
                }
            }
        }
    }

    /** Mode preuve : s'oriente vers l'horizon et photographie l'écran. */
    private static void shoot(class_310 mc) {
        // Pitch is forced to zero on every frame, not just once.
        if (mc.field_1724 != null) {
            mc.field_1724.method_36457(0);
        }
        // The tick listener is registered only once, however often emit runs.
        if (registered) {
            return;
        }
        registered = true;

        // Le délai se compte en ticks client, pas en images.
        ClientTickEvents.END_CLIENT_TICK.register(GizmoHitboxDrawer::onTick);
    }

    private static void onTick(class_310 mc) {
        // The screenshot fires only on the tick where the count equals the property exactly, and
        // never again after that.
        if (++ticks != Integer.parseInt(SHOT)) {
            return;
        }
        File dir = new File(mc.field_1697, "screenshots");
        dir.mkdirs();
        class_318.method_22690(dir, "dhb_gizmo.png", mc.method_1522(), 1, text -> {});
        DiamondHitbox.LOGGER.info("CAPTURE ECRAN : {} lignes tracees -> {}",
                lines, new File(dir, "dhb_gizmo.png").getAbsolutePath());
    }

    private static void draw(HitShape shape, int color) {
        // Corners are float offsets from the origin. Adding them to the double origin keeps world
        // positions in double precision.
        class_243 origin = shape.origin();
        for (ObbCube cube : shape.cubes()) {
            Vector3f[] c = cube.corners();
            for (int[] e : EDGES) {
                Vector3f a = c[e[0]];
                Vector3f b = c[e[1]];
                class_12180.method_75545(
                        new class_243(origin.field_1352 + a.x, origin.field_1351 + a.y, origin.field_1350 + a.z),
                        new class_243(origin.field_1352 + b.x, origin.field_1351 + b.y, origin.field_1350 + b.z),
                        color);
                lines++;
            }
        }
    }
}
