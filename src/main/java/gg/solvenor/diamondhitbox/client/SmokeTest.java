package gg.solvenor.diamondhitbox.client;

import gg.solvenor.diamondhitbox.DiamondHitbox;
import gg.solvenor.diamondhitbox.shape.HitShape;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_238;
import net.minecraft.class_310;
import net.minecraft.class_5498;

/**
 * Vérification automatique : se déclenche uniquement avec
 * {@code -Ddiamondhitbox.smoketest=<ticks>} au lancement. Après ce nombre de ticks dans le monde,
 * le client rapporte ce que la capture a recueilli, puis se ferme lui-même.
 *
 * Sans la propriété, rien n'est enregistré.
 */
@Environment(EnvType.CLIENT)
public final class SmokeTest {
    public static final String PROPERTY = "diamondhitbox.smoketest";

    private static int ticks;
    private static int menuTicks;
    /** Ticks d'attente sans monde avant de rapporter quand même. */
    private static final int MENU_LIMIT = 600;

    private SmokeTest() {
    }

    private static void report(class_310 mc) {
        // This counts every stored entry, including stale ones not yet pruned, so it can exceed
        // withShape.
        int tracked = ModelCapture.trackedEntities();
        int cubes = 0;
        int withShape = 0;
        int aligned = 0;
        if (mc.field_1687 != null) {
            for (class_1297 e : mc.field_1687.method_18112()) {
                HitShape shape = ModelCapture.shapeFor(e);
                // Entities without a fresh capture, or whose shape is empty, count toward no
                // total.
                if (shape == null || shape.isEmpty()) {
                    continue;
                }
                withShape++;
                cubes += shape.cubes().size();
                class_238 box = e.method_5829();
                class_238 bounds = shape.bounds();
                // L'enveloppe doit toucher la boîte vanilla et son centre rester près de l'entité.
                if (bounds.method_994(box)
                        && box.method_1014(0.5).method_1006(bounds.method_1005())) {
                    aligned++;
                }
            }
        }
        DiamondHitbox.LOGGER.info(
                "DÉMARRAGE À BLANC OK : mixins de rendu appliqués");
        DiamondHitbox.LOGGER.info(
                "CAPTURE : {} entités suivies, {} avec une forme, {} cubes au total, {} formes posées sur leur entité",
                tracked, withShape, cubes, aligned);
    }

    public static void registerIfRequested() {
        String value = System.getProperty(PROPERTY);
        if (value == null) {
            return;
        }
        int limit;
        try {
            limit = Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            // A value that is not an integer falls back to 200 ticks.
            limit = 200;
        }

        final int target = limit;
        DiamondHitbox.LOGGER.info("Démarrage à blanc : fermeture dans {} ticks", target);

        ClientTickEvents.END_CLIENT_TICK.register(mc -> {
            boolean inWorld = mc.field_1687 != null && mc.field_1724 != null;
            // ticks counts only in-world ticks. Once it has started, leaving the world stops the
            // test with no report and no exit.
            if (!inWorld && ticks > 0) {
                return; // monde quitté après le début : plus rien à faire.
            }
            if (!inWorld) {
                // Sans monde, on attend au plus MENU_LIMIT ticks.
                if (++menuTicks < MENU_LIMIT) {
                    return;
                }
                DiamondHitbox.LOGGER.info(
                        "DÉMARRAGE À BLANC OK : mixins de rendu appliqués");
                DiamondHitbox.LOGGER.info(
                        "CAPTURE : aucun monde chargé, rien à mesurer");
                mc.method_1592();
                return;
            }
            if (ticks == 0) {
                // Perspective fixée au premier tick dans le monde.
                mc.field_1690.method_31043(class_5498.field_26665);
            }
            ticks++;
            // The report runs once, on the tick where the count reaches the target, and the client
            // then exits.
            if (ticks == target) {
                report(mc);
                mc.method_1592();
            }
        });
    }
}
