package gg.solvenor.diamondhitbox.mixin;

import gg.solvenor.diamondhitbox.PreciseRaycast;

import java.util.function.Predicate;

import net.minecraft.class_1297;
import net.minecraft.class_1675;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3966;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Projectile targeting through the legacy method_18075 / method_18077 entry points.
@Mixin(class_1675.class)
public abstract class ProjectileUtilLegacyMixin
{
    // Swept-segment entity raycast; replaced by the precise raycast when the
    // crosshair option is enabled.
    @Inject(
        method = "method_18075(Lnet/minecraft/class_1297;Lnet/minecraft/class_243;Lnet/minecraft/class_243;Lnet/minecraft/class_238;Ljava/util/function/Predicate;D)Lnet/minecraft/class_3966;",
        at = @At("HEAD"),
        cancellable = true
    )
    private static void diamondhitbox$raycast(class_1297 shooter, class_243 start, class_243 end, class_238 box,
        Predicate<class_1297> filter, double maxDistanceSq, CallbackInfoReturnable<class_3966> info)
    {
        if(!PreciseRaycast.crosshairEnabled()) return;
        info.setReturnValue(PreciseRaycast.raycast(shooter, start, end, box, filter, maxDistanceSq));
    }

    // Projectile entity collision check; replaced by the precise collision when
    // the projectile option is enabled. This entry point stands for the game's
    // default margin of 0.3.
    @Inject(
        method = "method_18077(Lnet/minecraft/class_1937;Lnet/minecraft/class_1297;Lnet/minecraft/class_243;Lnet/minecraft/class_243;Lnet/minecraft/class_238;Ljava/util/function/Predicate;)Lnet/minecraft/class_3966;",
        at = @At("HEAD"),
        cancellable = true
    )
    private static void diamondhitbox$entityCollision(class_1937 world, class_1297 projectile, class_243 start, class_243 end, class_238 box,
        Predicate<class_1297> filter, CallbackInfoReturnable<class_3966> info)
    {
        if(!PreciseRaycast.projectilesEnabled()) return;
        info.setReturnValue(PreciseRaycast.entityCollision(world, projectile, start, end, box, filter, 0.3F));
    }
}
