package gg.solvenor.diamondhitbox.client;

import gg.solvenor.diamondhitbox.Perf;
import gg.solvenor.diamondhitbox.compat.Compat;
import gg.solvenor.diamondhitbox.shape.HitShape;
import gg.solvenor.diamondhitbox.shape.ObbCube;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_630;

import org.joml.Matrix4f;

/**
 * Capture les cubes réellement rendus par les pièces du modèle à chaque
 * rendu, dans le repère de la matrice de base de l'entité.
 *
 *   1. {@code begin} : au début du rendu de l'entité, on mémorise l'inverse
 *      de la matrice de base.
 *   2. {@code addCuboids} : chaque lot de cubes est ramené dans ce repère
 *      par une seule multiplication de matrices.
 *   3. {@code end} : à la fin du rendu, les cubes recueillis forment
 *      l'enveloppe de l'entité.
 *
 * L'enveloppe s'arrête à ce que le client rend : une pièce non rendue
 * reste hors de la hitbox.
 */
@Environment(EnvType.CLIENT)
public final class ModelCapture {
    /**
     * 250_000_000 ns is 0.25 s. captured() returns nothing older than that.
     */
    private static final long MAX_AGE_NANOS = 250_000_000L;
    /**
     * 5_000_000_000 ns is 5 s. This is both the pruning interval and the age at which an entry is
     * removed.
     */
    private static final long PRUNE_AFTER_NANOS = 5_000_000_000L;

    /** Interrupteur : à faux, plus aucune capture. */
    public static boolean enabled = true;

    /** Vrai pendant le rendu du monde ; hors de lui, le joueur local n'est pas capturé. */
    public static boolean inWorldRender;

    @Environment(EnvType.CLIENT)
    public record Captured(HitShape shape, long time, class_1937 world) {
    }

    @Environment(EnvType.CLIENT)
    private static final class Frame {
        final class_1297 entity;
        final Matrix4f baseInverse;
        final class_243 origin;
        /**
         * valid is false whenever the frame is not wanted. The && short-circuits, so the null
         * inverse is never read.
         */
        final boolean valid;
        final List<ObbCube> cubes = new ArrayList<>(32);

        Frame(class_1297 entity, Matrix4f base, class_243 origin, boolean wanted) {
            this.entity = entity;
            this.origin = origin;
            this.baseInverse = wanted ? new Matrix4f(base).invert() : null;
            // Base non inversible : pas de boîte plutôt qu'une fausse.
            this.valid = wanted
                    && Float.isFinite(baseInverse.m00()) && Float.isFinite(baseInverse.m33());
        }
    }

    /**
     * Keyed by entity.method_5628(). A new capture for the same key replaces the old one.
     */
    private static final Map<Integer, Captured> SHAPES = new HashMap<>();
    /**
     * Holds the outer frames while a nested entity is being rendered.
     */
    private static final ArrayDeque<Frame> STACK = new ArrayDeque<>();
    private static Frame current;
    /**
     * This is a nesting counter: each suspend needs its own resume.
     */
    private static int suspended;
    private static long lastPrune;

    private ModelCapture() {
    }

    /** Ouvre la trame de capture d'une entité. */
    public static void begin(class_1297 entity, Matrix4f base, class_243 origin) {
        if (current != null) {
            // The stack is cleared once it already holds more than 8 frames. The dropped outer
            // frames never record a shape.
            if (STACK.size() > 8) {
                // Pile déséquilibrée : on repart à vide plutôt que de croître.
                STACK.clear();
                current = null;
            } else {
                STACK.push(current);
            }
        }
        // Unwanted frames are still pushed, so begin and end stay paired; they just record
        // nothing.
        boolean wanted = enabled
                && (inWorldRender || entity != class_310.method_1551().field_1724);
        current = new Frame(entity, base, origin, wanted);
    }

    /** Ferme la trame courante et enregistre son enveloppe. */
    public static void end(class_1297 entity) {
        Frame f = current;
        if (f == null) {
            return;
        }
        // Dépile toujours ; n'enregistre que si la trame est celle de l'entité.
        current = STACK.isEmpty() ? null : STACK.pop();
        // The frame is popped even when the entity does not match, so a mismatched end discards it
        // unrecorded.
        if (f.entity != entity || !f.valid) {
            return;
        }
        // List.copyOf freezes the cubes, so the stored shape is independent of the frame's list.
        SHAPES.put(entity.method_5628(), new Captured(
                new HitShape(f.origin, List.copyOf(f.cubes)),
                System.nanoTime(),
                Compat.world(entity)));
        Perf.captureEntities.incrementAndGet();
        Perf.capturedCubes.addAndGet(f.cubes.size());
        // Pruning runs only from here, at most once every 5 s.
        prune();
    }

    public static boolean isCapturing() {
        Frame f = current;
        return f != null && f.valid && suspended == 0;
    }

    // ---- producteurs ----------------------------------------------------

    /**
     * Ajoute les cubes d'une pièce à la trame courante, convertis en blocs.
     */
    public static void addCuboids(Matrix4f pose, List<class_630.class_628> cuboids) {
        Frame f = current;
        // Cubes that arrive while suspended, with no frame, or into an invalid frame are dropped
        // silently.
        if (f == null || suspended > 0 || !f.valid || cuboids.isEmpty()) {
            return;
        }
        long t0 = System.nanoTime();
        // base⁻¹ × pose réunies en une matrice JOML.
        Matrix4f local = new Matrix4f(f.baseInverse).mul(pose);
        for (class_630.class_628 c : cuboids) {
            // Divides by 16 for 16 model units per block; for example, 8 becomes 0.5.
            ObbCube cube = ObbCube.of(local,
                    c.field_3645 / 16.0f, c.field_3644 / 16.0f, c.field_3643 / 16.0f,
                    c.field_3648 / 16.0f, c.field_3647 / 16.0f, c.field_3646 / 16.0f);
            if (cube != null) {
                f.cubes.add(cube);
            }
        }
        Perf.captureNanos.addAndGet(System.nanoTime() - t0);
    }

    /** Suspend la capture : les cubes ajoutés entre-temps sont ignorés. */
    public static void suspend() {
        suspended++;
    }

    /**
     * Never goes below zero, so an extra resume is ignored.
     */
    public static void resume() {
        if (suspended > 0) {
            suspended--;
        }
    }

    // ---- consommateurs --------------------------------------------------

    /** Enveloppe capturée, si son âge ne dépasse pas {@link #MAX_AGE_NANOS}. */
    public static Captured captured(class_1297 entity) {
        Captured c = SHAPES.get(entity.method_5628());
        if (c == null) {
            return null;
        }
        // An entry from another world, or one older than 0.25 s, is treated as absent but stays in
        // the map until it is pruned.
        if (c.world != Compat.world(entity)
                || System.nanoTime() - c.time > MAX_AGE_NANOS) {
            return null;
        }
        return c;
    }

    /** Fournisseur pour {@code HitShapes.setClientProvider}. */
    public static HitShape shapeFor(class_1297 entity) {
        Captured c = captured(entity);
        return c == null ? null : c.shape;
    }

    public static int trackedEntities() {
        return SHAPES.size();
    }

    private static void prune() {
        long now = System.nanoTime();
        if (now - lastPrune < PRUNE_AFTER_NANOS) {
            return;
        }
        lastPrune = now;
        Iterator<Captured> it = SHAPES.values().iterator();
        while (it.hasNext()) {
            // Only entries older than 5 s are removed. Younger stale entries stay and still count
            // in trackedEntities.
            if (now - it.next().time > PRUNE_AFTER_NANOS) {
                it.remove();
            }
        }
    }
}
