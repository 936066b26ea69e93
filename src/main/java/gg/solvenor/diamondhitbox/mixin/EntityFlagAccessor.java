/*
 * Exposes method_5729 on every entity; callers cast the entity to this interface and pass a flag
 * index and value.
 */
package gg.solvenor.diamondhitbox.mixin;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Invoker for the entity's flag setter. */
@Mixin(class_1297.class)
public interface EntityFlagAccessor {

    @Invoker("method_5729")
    void diamondhitbox$setFlag(int flag, boolean value);
}
