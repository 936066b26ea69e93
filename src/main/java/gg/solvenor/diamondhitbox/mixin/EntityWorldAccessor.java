/*
 * Reads field_6002 from any entity; Compat.world casts the entity to this interface to call the
 * generated getter.
 */
package gg.solvenor.diamondhitbox.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Entity world access.
 */
@Mixin(class_1297.class)
public interface EntityWorldAccessor {

    @Accessor("field_6002")
    class_1937 diamondhitbox$world();
}
