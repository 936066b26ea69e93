package gg.solvenor.diamondhitbox.client.mixin;

import gg.solvenor.diamondhitbox.client.ModelCapture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_761;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Marks entity rendering as part of the world pass. {@code require = 0}: a
 * missing target is skipped instead of failing.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_761.class)
public abstract class WorldRendererMixin {

    @Inject(method = "renderEntity", at = @At("HEAD"), require = 0)
    private void diamondhitbox$beginWorld(CallbackInfo ci) {
        // Sets the same static as WorldRendererGizmoMixin, so this hook's RETURN clears it even if
        // an outer world pass is still running.
        ModelCapture.inWorldRender = true;
    }

    @Inject(method = "renderEntity", at = @At("RETURN"), require = 0)
    private void diamondhitbox$endWorld(CallbackInfo ci) {
        ModelCapture.inWorldRender = false;
    }
}
