package gg.solvenor.diamondhitbox;

import gg.solvenor.diamondhitbox.shape.ShapeRegistry;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Point d'entrée du mod : journalise le nombre de modèles de forme embarqués,
 * enregistre la commande de preuve et, sur demande, arrête le serveur une fois
 * le monde de preuve généré.
 */
public final class DiamondHitbox implements ModInitializer {

    public static final String MOD_ID = "diamondhitbox";
    public static final Logger LOGGER = LoggerFactory.getLogger("DiamondHitbox");

    /** Propriété système qui active le monde de génération pour la preuve. */
    private static final String GEN_WORLD_PROPERTY = "diamondhitbox.genworld";

    /**
     * Counts end-of-tick events since startup. It is only touched when the gen-world property is
     * set.
     */
    private int genWorldTicks;

    @Override
    public void onInitialize() {
        LOGGER.info("DiamondHitbox prêt : {} modèles de forme embarqués", ShapeRegistry.bundledModelCount());

        // La commande de preuve est désignée par son nom de classe.
        Tools.call("gg.solvenor.diamondhitbox.proof.ProofCommand", "register");

        // Outil d'ingénierie : si la propriété est donnée, le serveur s'arrête
        // 60 ticks après son démarrage, une fois le monde de preuve généré.
        if (System.getProperty(GEN_WORLD_PROPERTY) != null) {
            ServerTickEvents.END_SERVER_TICK.register(server -> {
                // == rather than >= makes the call below run exactly once, on the 60th tick, even
                // though the callback keeps firing afterwards.
                if (++genWorldTicks == 60) {
                    LOGGER.info("Monde de preuve généré, arrêt du serveur");
                    server.method_3747(false);
                }
            });
        }
    }
}
