package gg.solvenor.diamondhitbox.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

import org.joml.Vector3f;

/**
 * Collecteur de lignes des enveloppes. Le tracé n'est pas câblé :
 * {@link #line} ne dessine rien.
 */
@Environment(EnvType.CLIENT)
public final class LineDrawer {
    private LineDrawer() {}

    /** Collecteur de lignes partagé par tous les cubes d'un appel. */
    public static LineDrawer of(class_4597 vcp) {
        // vcp is not kept, and every call returns a new instance.
        return new LineDrawer();
    }

    /**
     * All arguments are ignored.
     */
    public void line(class_4587.class_4665 entry, Vector3f a, Vector3f b,
                      float r, float g, float bl) {
        // Aucun tracé pour l'instant.
    }
}
