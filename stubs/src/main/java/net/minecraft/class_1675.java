// Stand-in for the game's projectile utilities (the game is not served by any registry): the box-
// based entity searches that the mod's mixin replaces when its toggles are on.
package net.minecraft;

import java.util.Optional;
import java.util.function.Predicate;

public final class class_1675 {
    private class_1675() {}

    /** Nearest entity whose box the segment meets within {@code maxDistanceSq} (crosshair, melee). */
    public static class_3966 method_18075(class_1297 shooter, class_243 start, class_243 end, class_238 box,
                                          Predicate<class_1297> filter, double maxDistanceSq) {
        double closest = maxDistanceSq;
        class_3966 result = null;
        for (class_1297 e : shooter.world().method_8333(shooter, box, filter)) {
            class_238 b = e.method_5829().method_1014(e.method_5871());
            Optional<class_243> hit = b.method_992(start, end);
            if (b.method_1006(start)) {
                result = new class_3966(e, hit.orElse(start));
                closest = 0;
            } else if (hit.isPresent() && start.method_1025(hit.get()) < closest) {
                result = new class_3966(e, hit.get());
                closest = start.method_1025(hit.get());
            }
        }
        return result;
    }

    /** Projectile collision with the game's default margin. */
    public static class_3966 method_18077(class_1937 world, class_1297 projectile, class_243 start, class_243 end,
                                          class_238 box, Predicate<class_1297> filter) {
        return method_18077(world, projectile, start, end, box, filter, 0.3F);
    }

    /** Nearest entity whose box grown by {@code margin} the projectile's path meets. */
    public static class_3966 method_18077(class_1937 world, class_1297 projectile, class_243 start, class_243 end,
                                          class_238 box, Predicate<class_1297> filter, float margin) {
        double closest = Double.MAX_VALUE;
        class_1297 result = null;
        for (class_1297 e : world.method_8333(projectile, box, filter)) {
            Optional<class_243> hit = e.method_5829().method_1014(margin).method_992(start, end);
            if (hit.isPresent() && start.method_1025(hit.get()) < closest) {
                result = e;
                closest = start.method_1025(hit.get());
            }
        }
        return result == null ? null : new class_3966(result);
    }
}
