package gg.solvenor.diamondhitbox.client.mixin;

import gg.solvenor.diamondhitbox.client.CaptureWalker;
import gg.solvenor.diamondhitbox.client.ModelCapture;

import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Walks a model part tree with the part's own transform applied, handing
 * each part's cuboids to the capture before descending into its children.
 *
 * {@code field_3665}  - when false, the whole subtree is skipped
 * {@code field_3663}  - the part's cuboids
 * {@code field_3661}  - children, walked after the cuboids
 */
@Environment(EnvType.CLIENT)
@Mixin(class_630.class)
public abstract class ModelPartMixin implements CaptureWalker {

    @Shadow @Final private List<class_630.class_628> field_3663;
    @Shadow @Final private Map<String, class_630> field_3661;
    @Shadow public boolean field_3665;
    @Shadow public boolean field_38456; // when set, this part's own cuboids are skipped but its children are still walked

    @Shadow public abstract void method_22703(class_4587 matrices);

    @Override
    public void diamondhitbox$walk(class_4587 matrices) {
        if (!field_3665) {
            return; // nothing in this subtree is walked
        }
        // A part with no cuboids and no children adds nothing, so the push and the transform are
        // skipped.
        if (field_3663.isEmpty() && field_3661.isEmpty()) {
            return;
        }

        // Push before the transform so it reaches this part's children but not its siblings.
        matrices.method_22903();
        method_22703(matrices);   // apply this part's transform
        if (!field_38456) {
            ModelCapture.addCuboids(
                    matrices.method_23760().method_23761(),
                    field_3663);
        }

        // Children get the stack with this part's transform already applied, so their poses build
        // on it.
        for (class_630 child : field_3661.values()) {
            ((CaptureWalker) child).diamondhitbox$walk(matrices);
        }

        // Pairs with the push above; an early return added between them would leave the stack
        // unbalanced.
        matrices.method_22909();
    }
}
