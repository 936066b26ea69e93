// Stand-in for the game's world (the game is not served by any registry): solid unit blocks and
// entities, with real queries over both.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

public abstract class class_1937 {
    public final Set<List<Integer>> blocks = new java.util.HashSet<>();
    protected final List<class_1297> entities = new ArrayList<>();
    private final boolean client;
    private int nextId = 1;

    protected class_1937(boolean client) {
        this.client = client;
    }

    public boolean method_8608() {
        return client;
    }

    public void spawn(class_1297 entity) {
        entity.setId(nextId++);
        entities.add(entity);
    }

    public List<class_1297> entities() {
        return entities;
    }

    /** Entities other than {@code except} whose box meets {@code box} and that pass the filter. */
    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> filter) {
        List<class_1297> out = new ArrayList<>();
        for (class_1297 e : entities) {
            if (e != except && !e.removed && e.method_5829().method_994(box) && filter.test(e)) out.add(e);
        }
        return out;
    }

    /** First solid block along the context's segment, or a miss at its end. */
    public class_239 method_17742(class_3959 ctx) {
        class_243 best = null;
        double bestSq = Double.MAX_VALUE;
        for (List<Integer> b : blocks) {
            Optional<class_243> hit = new class_238(b.get(0), b.get(1), b.get(2), b.get(0) + 1, b.get(1) + 1, b.get(2) + 1)
                    .method_992(ctx.start, ctx.end);
            if (hit.isPresent() && ctx.start.method_1025(hit.get()) < bestSq) {
                best = hit.get();
                bestSq = ctx.start.method_1025(best);
            }
        }
        return best == null ? new class_239(class_239.class_240.field_1333, ctx.end)
                : new class_239(class_239.class_240.BLOCK, best);
    }
}
