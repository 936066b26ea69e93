/*
 * Brackets the submission of each entity's render state with a model capture of that entity. When
 * method_72977 returns a state, RenderStateBridge records which entity it came from. At the start
 * of method_72976 that record is looked up, and ModelCapture.begin receives the entity, the top
 * pose matrix and the camera position; at the method's return the same lookup drives
 * ModelCapture.end. A state that was never linked resolves to null at both ends, so it neither
 * begins nor ends a capture.
 */
package gg.solvenor.diamondhitbox.client.mixin;

import gg.solvenor.diamondhitbox.client.ModelCapture;
import gg.solvenor.diamondhitbox.client.RenderStateBridge;
import gg.solvenor.diamondhitbox.compat.ClientCompat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10017;
import net.minecraft.class_11659;
import net.minecraft.class_12075;
import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Links each entity to its render state, then wraps the state's submission
 * ({@code method_72976}) with a model capture for that entity.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_898.class)
public abstract class EntityRenderDispatcherMixin {

    // Bridges the entity into the freshly created render state.
    @Inject(method = "method_72977", at = @At("RETURN"))
    private <E extends class_1297> void diamondhitbox$link(E entity, float tickDelta,
            CallbackInfoReturnable<class_10017> cir) {
        // Injected at RETURN so the state object already exists; it becomes the key that entityFor
        // looks up later.
        RenderStateBridge.link(cir.getReturnValue(), entity);
    }

    @Inject(method = "method_72976", at = @At("HEAD"))
    private <S extends class_10017> void diamondhitbox$begin(S state, class_12075 camera,
            double x, double y, double z, class_4587 matrices,
            class_11659 queue, CallbackInfo ci) {

        class_1297 entity = RenderStateBridge.entityFor(state);
        if (entity == null) {
            return; // no entity linked to this state
        }

        // The pose is read at HEAD, before the body of method_72976 can push further transforms
        // onto the stack.
        ModelCapture.begin(entity,
                matrices.method_23760().method_23761(),
                ClientCompat.cameraPos(class_310.method_1551()));
    }

    @Inject(method = "method_72976", at = @At("RETURN"))
    private <S extends class_10017> void diamondhitbox$end(S state, class_12075 camera,
            double x, double y, double z, class_4587 matrices,
            class_11659 queue, CallbackInfo ci) {

        class_1297 entity = RenderStateBridge.entityFor(state);
        if (entity != null) {
            ModelCapture.end(entity);
        }
    }
}
