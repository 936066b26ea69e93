package gg.solvenor.diamondhitbox;

import gg.solvenor.diamondhitbox.compat.Compat;
import gg.solvenor.diamondhitbox.shape.HitShape;
import gg.solvenor.diamondhitbox.shape.HitShapes;
import gg.solvenor.diamondhitbox.shape.ObbCube;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3959;

import org.joml.Vector3f;

/**
 * Test de ligne de vue d'un attaquant vers une cible : le coup passe si un
 * raycast de bloc depuis les yeux de l'attaquant atteint sans obstacle l'un
 * des points échantillonnés de la cible. Le test s'arrête au premier point
 * dégagé.
 */
public final class LineOfSight {

    /** Plafond des échantillons tirés des cubes de la forme précise. */
    private static final int MAX_SAMPLES = 12;

    private LineOfSight() {}

    /**
     * Vrai si au moins un point échantillon de la cible est dégagé depuis les
     * yeux de l'attaquant.
     */
    public static boolean canReach(final class_1297 attacker, final class_1297 target) {
        class_243 from = attacker.method_33571();
        // Points are tried in list order: cube centres first, then the three box points. A target
        // without a shape is tested on the box points only.
        List<class_243> pts = samples(target);
        for (class_243 p : pts) {
            // Stops at the first clear point. A fully blocked target costs one block raycast per
            // point, up to 15.
            if (!blocked(attacker, from, p)) {
                if (DEBUG) {
                    DiamondHitbox.LOGGER.info("[los] dégagé de {} vers {} ({} points testés)", from, p, pts.size());
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Read once at class load; setting the property later has no effect.
     */
    private static final boolean DEBUG = System.getProperty("diamondhitbox.losdebug") != null;

    /**
     * Vrai si le raycast de bloc entre les deux points touche quelque chose
     * (résultat autre que {@link class_239.class_240#field_1333 MISS}).
     */
    private static boolean blocked(final class_1297 attacker, final class_243 from, final class_243 to) {
        class_239 hit = Compat.world(attacker).method_17742(new class_3959(from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, attacker));
        return hit.method_17783() != class_239.class_240.field_1333;
    }

    /**
     * Points monde de la cible : centres des cubes de sa forme précise (au plus
     * {@value #MAX_SAMPLES}), puis ses yeux, le centre de sa boîte et un point
     * juste au-dessus du bas de sa boîte.
     */
    private static List<class_243> samples(final class_1297 target) {
        List<class_243> out = new ArrayList<>(MAX_SAMPLES);
        HitShape shape = HitShapes.of(target);
        if (shape != null) {
            for (ObbCube cube : shape.cubes()) {
                // The cap covers only cube centres. The three box points are always appended, so
                // the list holds at most 15 points.
                if (out.size() >= MAX_SAMPLES) break;
                double cx = 0, cy = 0, cz = 0;
                // The corner mean is the cube centre, e.g. corners spanning 0..1 on every axis
                // give 0.5. Dividing by 8 assumes eight corners.
                for (Vector3f c : cube.corners()) {
                    cx += c.x;
                    cy += c.y;
                    cz += c.z;
                }
                // Combined with shape.origin() to give a world point, as the method contract
                // states.
                out.add(new class_243(cx / 8, cy / 8, cz / 8).method_1019(shape.origin()));
            }
        }
        class_238 box = target.method_5829();
        out.add(target.method_33571());
        out.add(box.method_1005());
        out.add(new class_243(box.method_1005().field_1352, box.field_1322 + 0.1, box.method_1005().field_1350));
        return out;
    }
}
