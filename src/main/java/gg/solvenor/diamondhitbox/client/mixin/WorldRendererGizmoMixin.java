/*
 * Holds ModelCapture.inWorldRender true for the span of method_72916, and at the start of
 * method_76647 emits the hitbox draws from GizmoHitboxDrawer. WorldRendererMixin writes the same
 * static flag around renderEntity.
 */
package gg.solvenor.diamondhitbox.client.mixin;

import gg.solvenor.diamondhitbox.client.GizmoHitboxDrawer;
import gg.solvenor.diamondhitbox.client.ModelCapture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11658;
import net.minecraft.class_11659;
import net.minecraft.class_12180;
import net.minecraft.class_4587;
import net.minecraft.class_761;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Marks the world pass for the capture and emits the hitbox gizmos.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_761.class)
public abstract class WorldRendererGizmoMixin {

    @Inject(method = "method_72916", at = @At("HEAD"))
    private void diamondhitbox$beginWorld(class_4587 matrices, class_11658 outlines,
            class_11659 queue, CallbackInfo ci) {

        ModelCapture.inWorldRender = true;
    }

    @Inject(method = "method_72916", at = @At("RETURN"))
    private void diamondhitbox$endWorld(class_4587 matrices, class_11658 outlines,
            class_11659 queue, CallbackInfo ci) {

        // Set to false outright, not restored to any earlier value.
        ModelCapture.inWorldRender = false;
    }

    @SuppressWarnings("resource")
    @Inject(method = "method_76647", at = @At("HEAD"))
    private void diamondhitbox$drawShapes(CallbackInfo ci) {
        // Cast through Object because the mixin class is not declared as a class_761; at runtime
        // this is the target instance.
        class_761 self = (class_761) (Object) this;
        // The draws are emitted inside the scope opened by method_75414.
        try (class_12180.class_12181 ignored = self.method_75414()) {
            // Runs while the scope from method_75414 is open; try-with-resources closes it on
            // exit, also when emit throws.
            GizmoHitboxDrawer.emit();
        }
    }
}
