/*
 * Keeps process-wide cost counters for shape capture and precise raycasts in static atomic longs
 * that any thread may add to; snapshotAndReset swaps each to zero and returns the old values as a
 * Snapshot, whose describe turns them into per-second rates.
 */
package gg.solvenor.diamondhitbox;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Compteurs de coût cumulés : capture des formes et raycasts précis.
 */
public final class Perf {

    public static final AtomicLong captureNanos = new AtomicLong();
    public static final AtomicLong capturedCubes = new AtomicLong();
    public static final AtomicLong captureEntities = new AtomicLong();

    /**
     * Elapsed System.nanoTime spans summed over precise raycasts.
     */
    public static final AtomicLong raycastNanos = new AtomicLong();
    /**
     * Incremented once per precise crosshair or projectile query.
     */
    public static final AtomicLong raycastCalls = new AtomicLong();
    /** Entités candidates passées au test, cumulées sur les appels. */
    public static final AtomicLong raycastEntities = new AtomicLong();

    private Perf() {}

    /** Valeurs accumulées sur une fenêtre. */
    public record Snapshot(
            long captureNanos, long capturedCubes, long captureEntities,
            long raycastNanos, long raycastCalls, long raycastEntities) {

        /**
         * Divides every total by the window length, so 3,000,000 nanos over 2 seconds prints 1.50
         * ms/s; Locale.ROOT keeps the dot as decimal separator.
         */
        public String describe(final double seconds) {
            return String.format(Locale.ROOT,
                    "capture %.2f ms/s (%d entités, %d cubes par s) ; raycasts %.3f ms/s "
                            + "(%d appels, %d entités testées par s)",
                    captureNanos / 1_000_000.0 / seconds, Math.round(captureEntities / seconds),
                    Math.round(capturedCubes / seconds),
                    raycastNanos / 1_000_000.0 / seconds, Math.round(raycastCalls / seconds),
                    Math.round(raycastEntities / seconds));
        }
    }

    /** Lit et remet à zéro la fenêtre d'accumulation. */
    public static Snapshot snapshotAndReset() {
        // Each counter is swapped on its own, so an add landing mid-snapshot counts toward the
        // next window instead of being lost.
        return new Snapshot(
                captureNanos.getAndSet(0), capturedCubes.getAndSet(0), captureEntities.getAndSet(0),
                raycastNanos.getAndSet(0), raycastCalls.getAndSet(0), raycastEntities.getAndSet(0));
    }
}
