package gg.solvenor.diamondhitbox.client;

import java.util.IdentityHashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10017;
import net.minecraft.class_1297;

/**
 * Relie un état de rendu (class_10017), par identité, à l'entité dont il vient.
 */
@Environment(EnvType.CLIENT)
public final class RenderStateBridge {
    /** Plafond large : sans lui, un état jamais retiré ferait grossir la
     *  table ; au dessus, on repart à vide plutôt que croître. */
    private static final int MAX = 4096;
    /**
     * Identity map: two equal but distinct states are separate keys.
     */
    private static final Map<class_10017, class_1297> LINKS = new IdentityHashMap<>();

    private RenderStateBridge() {
    }

    public static void link(class_10017 state, class_1297 entity) {
        // A null state or entity is ignored and leaves no link.
        if (state == null || entity == null) {
            return;
        }
        // Once the size exceeds 4096, every link is lost, and entityFor returns null until the
        // state is linked again.
        if (LINKS.size() > MAX) {
            LINKS.clear();
        }
        LINKS.put(state, entity);
    }

    public static class_1297 entityFor(class_10017 state) {
        return LINKS.get(state);
    }
}
