package gg.solvenor.diamondhitbox.client;

import gg.solvenor.diamondhitbox.compat.ClientCompat;
import gg.solvenor.diamondhitbox.shape.HitShape;
import gg.solvenor.diamondhitbox.shape.ObbCube;
import gg.solvenor.diamondhitbox.shape.RestPoseShapes;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

/**
 * Trace, pour une entité, deux enveloppes :
 *   - cyan : l'enveloppe CAPTURÉE sur les cubes que le modèle rend réellement ;
 *   - orange : l'enveloppe REST-POSE des entités vivantes.
 */
@Environment(EnvType.CLIENT)
public final class HitboxDebugRenderer {
    /** Les 12 arêtes de la boîte, par index de coin ({@link ObbCube}). */
    private static final int[][] EDGES = {
            {0, 1}, {2, 3}, {4, 5}, {6, 7},
            {0, 2}, {1, 3}, {4, 6}, {5, 7},
            {0, 4}, {1, 5}, {2, 6}, {3, 7}};

    /** Affiche aussi l'enveloppe rest-pose. */
    public static boolean showRestPose = true;

    /** Couleur de l'enveloppe capturée, r/v/b 0-1. */
    public static float[] captureColor = {0.15f, 0.95f, 1.0f};

    /**
     * Holds static members only; never instantiated.
     */
    private HitboxDebugRenderer() {
    }

    /**
     * Dessine les enveloppes de l'entité, si les hitboxes sont affichées.
     */
    public static void render(class_1297 entity, class_4587 matrices, class_4597 vcp) {
        class_310 mc = class_310.method_1551();

        // Même condition que les hitboxes vanilla : rien ne s'affiche sinon.
        if (!ClientCompat.hitboxesShown(mc) || mc.method_1555()) {
            return;
        }

        class_243 camera = ClientCompat.cameraPos(mc);
        // One drawer is shared by both envelopes of this entity.
        LineDrawer lines = LineDrawer.of(vcp);

        ModelCapture.Captured captured = ModelCapture.captured(entity);
        if (captured != null) {
            // captureColor is read on every call, so changes to the array show on the next frame.
            draw(matrices, lines, captured.shape(), camera, captureColor[0], captureColor[1], captureColor[2]); // cyan
        }

        // The rest-pose envelope exists only for class_1309 entities, and only while showRestPose
        // is true.
        HitShape rest = showRestPose && entity instanceof class_1309 living
                ? RestPoseShapes.rendered(living, ClientCompat.tickProgress(mc))
                : null;
        if (rest != null) {
            draw(matrices, lines, rest, camera, 1.0f, 0.6f, 0.1f); // orange
        }
    }

    private static void draw(class_4587 matrices, LineDrawer lines,
                              HitShape shape, class_243 camera, float r, float g, float b) {
        // The translation stays between the push and the pop here, so the caller's matrices come
        // back unchanged.
        matrices.method_22903();
        // L'enveloppe vit en coordonnées monde; le dessin se fait en RELATIF à
        // la caméra.
        class_243 o = shape.origin().method_1020(camera);
        matrices.method_22904(o.field_1352, o.field_1351, o.field_1350);

        // The entry is taken after the translation, so the corners are drawn relative to the shape
        // origin.
        var entry = matrices.method_23760();
        for (ObbCube cube : shape.cubes()) {
            var c = cube.corners();
            for (int[] e : EDGES) {
                lines.line(entry, c[e[0]], c[e[1]], r, g, b);
            }
        }
        matrices.method_22909();
    }
}
