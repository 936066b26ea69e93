package gg.solvenor.diamondhitbox.client.mixin;

import gg.solvenor.diamondhitbox.client.ModelCapture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_998;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Keeps the riptide effect out of the capture: capture is suspended around
 * the riptide submission and resumed afterwards.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_998.class)
public abstract class TridentRiptideFeatureRendererMixin {

    /**
     * With require = 0 a missing target just drops both hooks, and the riptide effect is then
     * captured like any other geometry.
     */
    @Inject(method = "method_4203", at = @At("HEAD"), require = 0)
    private void diamondhitbox$suspend(CallbackInfo ci) {
        ModelCapture.suspend();
    }

    /**
     * RETURN hooks do not run when method_4203 throws, so resume only follows a normal exit.
     */
    @Inject(method = "method_4203", at = @At("RETURN"), require = 0)
    private void diamondhitbox$resume(CallbackInfo ci) {
        ModelCapture.resume();
    }
}
