package gg.solvenor.diamondhitbox.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_630;

@Environment(EnvType.CLIENT)
public interface CaptureWalker {
    /**
     * Every part passed to walk must implement this interface; walk casts to it and throws
     * ClassCastException for a part that does not.
     */
    void diamondhitbox$walk(class_4587 ms);

    /**
     * Descend tout l'arbre de {@code part} en le tenant capturé.
     */
    static void walk(class_630 part, class_4587 ms) {
        ((CaptureWalker) part).diamondhitbox$walk(ms);
    }
}
