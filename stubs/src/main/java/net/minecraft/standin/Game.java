// Stand-in game (the game is not served by any registry): what it prints, and its 20-tick loop.
package net.minecraft.standin;

import java.util.function.BooleanSupplier;

public final class Game {
    private Game() {}

    public static void log(String line) {
        System.out.println("[game] " + line);
    }

    /** Runs {@code tick} 20 times a second while {@code running} holds; as fast as it can with
     *  {@code -Dstandin.unpaced} (for the tests). */
    public static void loop(BooleanSupplier running, Runnable tick) throws InterruptedException {
        boolean paced = System.getProperty("standin.unpaced") == null;
        long next = System.nanoTime();
        while (running.getAsBoolean()) {
            tick.run();
            next += 50_000_000L;
            if (!paced) continue;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
    }
}
