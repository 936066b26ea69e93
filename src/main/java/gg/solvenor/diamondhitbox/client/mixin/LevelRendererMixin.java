/*
 * Keeps ModelCapture.inWorldRender true while LevelRenderer.renderEntity runs and false once it
 * returns. Code that reads this flag during the call can tell that the entity is being drawn as
 * part of the world.
 */
package gg.solvenor.diamondhitbox.client.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import gg.solvenor.diamondhitbox.client.ModelCapture;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Signale a ModelCapture le rendu d'une entite dans le monde de jeu. */
@Mixin(LevelRenderer.class)
public abstract class LevelRendererMixin {
    /**
     * HEAD runs before any of the body of renderEntity, so the flag is already set when the
     * entity's renderer is called.
     */
    @Inject(method = "renderEntity", at = @At("HEAD"))
    private void diamondhitbox$debutMonde(Entity entity, double x, double y, double z, float tickDelta, PoseStack poses, MultiBufferSource buffers, CallbackInfo ci) {
        ModelCapture.inWorldRender = true;
    }

    @Inject(method = "renderEntity", at = @At("RETURN"))
    private void diamondhitbox$finMonde(Entity entity, double x, double y, double z, float tickDelta, PoseStack poses, MultiBufferSource buffers, CallbackInfo ci) {
        ModelCapture.inWorldRender = false;
    }
}
