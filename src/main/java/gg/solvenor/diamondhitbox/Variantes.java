package gg.solvenor.diamondhitbox;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Pufferfish;
import net.minecraft.world.entity.animal.TropicalFish;

/**
 * Sous-modele de certains mobs dont la forme depend d'une donnee de l'entite :
 * taille de gonflement du poisson-globe, forme de corps du poisson-tropical.
 */
public final class Variantes {

    private Variantes() {
    }

    /** Cle de sous-modele selon l'etat de l'entite, ou null si sans objet. */
    public static String modelKey(LivingEntity entity, String chemin) {
        // Puff states other than 1 and 2 fall back to the small model, so any value still yields a
        // key.
        if (entity instanceof Pufferfish poisson) {
            return switch (poisson.m_29631_()) {
                case 1 -> "pufferfish_medium";
                case 2 -> "pufferfish_big";
                default -> "pufferfish_small";
            };
        }
        // Every body base other than LARGE maps to the small model.
        if (entity instanceof TropicalFish tropical) {
            return tropical.m_28554_().m_262371_() == TropicalFish.Base.LARGE
                    ? "tropical_fish_large"
                    : "tropical_fish_small";
        }
        // Null means no sub-model; the chemin argument is never read.
        return null;
    }
}
