package gg.solvenor.diamondhitbox.compat;

import net.minecraft.client.Minecraft;

/**
 * Ouverture du monde de test depuis le menu. Ne fait rien ici et renvoie toujours false.
 */
public final class OuvreMonde {
    private OuvreMonde() {
    }

    public static boolean ouvrir(Minecraft client, String monde) {
        // Always false, so the caller's mondeDemande never becomes true.
        return false;
    }
}
