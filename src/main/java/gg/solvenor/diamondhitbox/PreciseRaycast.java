package gg.solvenor.diamondhitbox;

import gg.solvenor.diamondhitbox.compat.Compat;
import gg.solvenor.diamondhitbox.shape.HitShape;
import gg.solvenor.diamondhitbox.shape.HitShapes;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3966;

/**
 * Entity queries that test entities against their precise diamond shape
 * instead of the entity's AABB when they have one. Two flavors:
 * crosshair/melee (nearest entity within a squared distance) and projectiles
 * (nearest entity crossed by the displacement).
 */
public final class PreciseRaycast {

    /** Margin added to the candidate search box. */
    private static final double SEARCH_MARGIN = 1.5;

    private PreciseRaycast() {}

    /** Gate for the crosshair/melee flow (master switch present too). */
    public static boolean crosshairEnabled() {
        DiamondHitboxConfig c = DiamondHitboxConfig.get();
        return c.enabled && c.crosshairAndMelee;
    }

    /** Gate for the projectile flow — distinct from the crosshair toggle so projectiles can be independently disabled from the crosshair. */
    public static boolean projectilesEnabled() {
        DiamondHitboxConfig c = DiamondHitboxConfig.get();
        return c.enabled && c.projectiles;
    }

    /**
     * Nearest entity under the crosshair, precise shape when the candidate has
     * one. Distances are squared throughout.
     *
     * @return the hit, or {@code null} if no entity is hit within
     *         {@code maxDistanceSq}
     */
    public static class_3966 raycast(final class_1297 shooter, final class_243 from, final class_243 to,
                                     final class_238 reachBox, final Predicate<class_1297> filter,
                                     final double maxDistanceSq) {
        long t0 = System.nanoTime();
        class_1937 world = Compat.world(shooter);
        // Starting at the reach limit drops hits at or beyond maxDistanceSq. 0 marks a point-blank
        // hit.
        double closest = maxDistanceSq;
        class_1297 result = null;
        class_243 hitPos = null;
        boolean clampToBox = DiamondHitboxConfig.get().hitsOnlyInsideVanillaBox;
        // The search box is widened so candidates slightly outside reachBox are still gathered;
        // the per-entity test decides the hit.
        List<class_1297> candidates = world.method_8333(shooter, reachBox.method_1014(SEARCH_MARGIN), filter);
        for (class_1297 entity : candidates) {
            HitShape shape = HitShapes.of(entity);
            boolean inside;
            Optional<class_243> hit;
            if (shape != null) {
                // Le clamp ne concerne que la voie du diamant : pour une entité
                // sans forme, la boîte est déjà ce qu'on teste.
                class_238 clamp = clampToBox
                        ? entity.method_5829().method_1014(entity.method_5871()) : null;
                // The clamp box is the same box tested for shapeless entities below.
                inside = shape.contains(from, clamp);
                // Margin 0: crosshair rays are not widened, unlike projectiles.
                hit = shape.raycast(from, to, 0f, clamp);
            } else {
                class_238 b = entity.method_5829().method_1014(entity.method_5871());
                inside = b.method_1006(from);
                hit = b.method_992(from, to);
            }
            if (inside) {
                // Eyes inside the hitbox: hit at distance 0.
                if (closest >= 0.0D) {
                    // Reached only when closest is non-negative, so a negative maxDistanceSq
                    // disables point-blank hits. A later entity the start point is inside replaces
                    // an earlier one.
                    result = entity;
                    // The ray may report no hit when starting inside, so from serves as the hit
                    // position.
                    hitPos = hit.orElse(from);
                    closest = 0.0D;
                }
            } else if (hit.isPresent()) {
                class_243 pos = hit.get();
                double d = from.method_1025(pos);
                // closest == 0 lets any ray hit replace a point-blank result, and the distance
                // then becomes d.
                if (d < closest || closest == 0.0D) {
                    if (entity.method_5668() == shooter.method_5668()) {
                        // Same root vehicle as the shooter, as in vanilla: only
                        // taken over a point-blank hit, without updating the distance.
                        if (closest == 0.0D) {
                            result = entity;
                            hitPos = pos;
                        }
                        continue;
                    }
                    result = entity;
                    hitPos = pos;
                    closest = d;
                }
            }
        }
        // Counts every gathered candidate, hit or not.
        Perf.raycastNanos.addAndGet(System.nanoTime() - t0);
        Perf.raycastCalls.incrementAndGet();
        Perf.raycastEntities.addAndGet(candidates.size());
        // hitPos is always set together with result.
        return result == null ? null : new class_3966(result, hitPos);
    }

    /**
     * Nearest entity whose precise shape (or inflated box, for entities
     * without one) is intersected by the projectile's displacement, for the
     * given entity filter.
     */
    public static class_3966 entityCollision(final class_1937 world, final class_1297 projectile,
                                             final class_243 from, final class_243 to,
                                             final class_238 hitbox, final Predicate<class_1297> filter,
                                             final float margin) {
        long t0 = System.nanoTime();
        DiamondHitboxConfig cfg = DiamondHitboxConfig.get();
        // The scale applies only to precise shapes; shapeless entities and the clamp box use the
        // raw margin. E.g. margin 0.3 with scale 0.5 tests shapes at 0.15.
        float shapeMargin = (float) (margin * cfg.projectileMarginScale);
        // No distance cap and no inside check here: the nearest hit along from..to wins.
        double closest = Double.MAX_VALUE;
        class_1297 result = null;
        List<class_1297> candidates = world.method_8333(projectile, hitbox.method_1014(SEARCH_MARGIN), filter);
        for (class_1297 entity : candidates) {
            HitShape shape = HitShapes.of(entity);
            Optional<class_243> hit = shape != null
                    ? shape.raycast(from, to, shapeMargin,
                    cfg.hitsOnlyInsideVanillaBox ? entity.method_5829().method_1014(margin) : null)
                    : entity.method_5829().method_1014(margin).method_992(from, to);
            if (hit.isPresent()) {
                double d = from.method_1025(hit.get());
                // Strict <, so on equal distances the earlier candidate in list order is kept.
                if (d < closest) {
                    result = entity;
                    closest = d;
                }
            }
        }
        Perf.raycastNanos.addAndGet(System.nanoTime() - t0);
        Perf.raycastCalls.incrementAndGet();
        Perf.raycastEntities.addAndGet(candidates.size());
        // Only the entity is reported; no hit position is passed.
        return result == null ? null : new class_3966(result);
    }
}
