package gg.solvenor.diamondhitbox.compat;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** Acces au niveau d'une entite. */
public final class Niveau {
    private Niveau() {
    }

    /** Niveau dans lequel se trouve l'entite. */
    public static Level de(Entity entity) {
        // All level lookups for an entity go through this one call.
        return entity.m_9236_();
    }
}
