package gg.solvenor.diamondhitbox.client.mixin;

import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Model part internals read by the exporter: its cuboids and its named children. */
@Environment(EnvType.CLIENT)
@Mixin(class_630.class)
public interface ModelPartAccessor {

    @Accessor("field_3663")
    List<class_630.class_628> diamondhitbox$cuboids();

    @Accessor("field_3661")
    Map<String, class_630> diamondhitbox$children();
}
