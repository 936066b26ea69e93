package gg.solvenor.diamondhitbox.client.mixin;

import gg.solvenor.diamondhitbox.client.CaptureWalker;
import gg.solvenor.diamondhitbox.client.ModelCapture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1058;
import net.minecraft.class_11661;
import net.minecraft.class_11683;
import net.minecraft.class_11788;
import net.minecraft.class_1921;
import net.minecraft.class_3879;
import net.minecraft.class_4587;
import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Model-geometry submissions: while a capture is active, every submitted
 * model and model part is walked into the capture.
 */
@Environment(EnvType.CLIENT)
@Mixin({class_11661.class, class_11788.class})
public abstract class RenderCommandQueueMixin {

    // Whole models, walked from their root part.
    @Inject(method = "method_73490", at = @At("HEAD"))
    private <S> void diamondhitbox$model(class_3879<? super S> model, S state, class_4587 matrices,
            class_1921 layer, int light, int overlay, int color,
            class_1058 sprite, int outlineColor,
            class_11683.class_11792 crumbling, CallbackInfo ci) {

        // Hot path: fires for every model submission of every layer. One
        // static read when no scan is active.
        if (!ModelCapture.isCapturing()) {
            return;
        }
        // At HEAD the matrices still hold the pose the model is drawn with, and the walk starts
        // from the model's root part.
        CaptureWalker.walk(model.method_63512(), matrices);
    }

    // Single model parts submitted on their own.
    @Inject(method = "method_73494", at = @At("HEAD"))
    private void diamondhitbox$modelPart(class_630 part, class_4587 matrices,
            class_1921 layer, int light, int overlay, class_1058 sprite,
            boolean sheeted, boolean foil, int color,
            class_11683.class_11792 crumbling,
            int outlineColor, CallbackInfo ci) {

        // Same cheap check as for whole models; nothing is walked outside an active capture.
        if (!ModelCapture.isCapturing()) {
            return;
        }
        // A lone part is walked as its own root, so its visible children are captured too.
        CaptureWalker.walk(part, matrices);
    }
}
