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
 * Mob-level counterpart of {@link MobMeleeFallbackMixin}: when the mod and
 * {@code mobsNeedLineOfSight} are both on, a melee attack on a target that
 * cannot be reached fails.
 */
@Mixin(class_1308.class)
public abstract class MobMeleeMixin {

    @Inject(method = "method_6121", at = @At("HEAD"), cancellable = true, require = 0)
    private void diamondhitbox$requireLineOfSight(class_3218 world, class_1297 target,
            CallbackInfoReturnable<Boolean> cir) {

        // No type check is needed, because this mixin targets class_1308 itself.
        class_1309 self = (class_1309) (Object) this;
        DiamondHitboxConfig cfg = DiamondHitboxConfig.get();
        // The config is read on each attack, so a change applies to the next swing.
        if (!cfg.enabled || !cfg.mobsNeedLineOfSight) {
            return;
        }
        if (!LineOfSight.canReach(self, target)) {
            // Only the unreachable case is overridden; otherwise the original method decides the
            // result.
            cir.setReturnValue(false);
        }
    }
}
