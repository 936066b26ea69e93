/*
 * Fails a melee attack by a mob early when the config requires line of sight and
 * LineOfSight.canReach rejects the target; every other case runs method_6121 unchanged.
 * MobMeleeMixin applies the same check on class_1308 directly.
 */
package gg.solvenor.diamondhitbox.mixin;

import gg.solvenor.diamondhitbox.DiamondHitboxConfig;
import gg.solvenor.diamondhitbox.LineOfSight;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Melee line-of-sight gate at the living-entity level, applied only to mobs:
 * when enabled, an attack on a target that cannot be reached fails.
 */
@Mixin(class_1309.class)
public abstract class MobMeleeFallbackMixin {

    @Inject(method = "method_6121", at = @At("HEAD"), cancellable = true, require = 0)
    private void diamondhitbox$requireLineOfSight(class_3218 world, class_1297 target,
            CallbackInfoReturnable<Boolean> cir) {

        class_1309 self = (class_1309) (Object) this;

        // Living entities that are not mobs pass through untouched.
        if (!(self instanceof class_1308)) {
            return;
        }
        // Read on every call, so a config change applies to the next attack.
        DiamondHitboxConfig cfg = DiamondHitboxConfig.get();
        if (!cfg.enabled || !cfg.mobsNeedLineOfSight) {
            return;
        }
        if (!LineOfSight.canReach(self, target)) {
            // setReturnValue on a cancellable callback also skips the rest of method_6121.
            cir.setReturnValue(false);
        }
    }
}
