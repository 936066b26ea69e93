package gg.solvenor.diamondhitbox.client;

import gg.solvenor.diamondhitbox.Tools;
import gg.solvenor.diamondhitbox.shape.HitShapes;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Point d'entrée client. Enregistre le fournisseur de formes qui alimente
 * {@link HitShapes} depuis les modèles capturés.
 */
@Environment(EnvType.CLIENT)
public final class DiamondHitboxClient implements ClientModInitializer {
    /** Paquet des classes de preuve, appelées par leur nom. */
    private static final String PROOF = "gg.solvenor.diamondhitbox.client.proof.";

    @Override
    public void onInitializeClient() {
        HitShapes.setClientProvider(ModelCapture::shapeFor);
        // SmokeTest registers nothing unless its system property is set at launch.
        SmokeTest.registerIfRequested();

        // These classes are named only as strings, so this class has no compile-time reference to
        // them.
        Tools.call(PROOF + "ClientProof", "register");
        Tools.call(PROOF + "AutoProve", "registerIfRequested");
        Tools.call(PROOF + "Showcase", "registerIfRequested");
        Tools.call(PROOF + "Coverage", "registerIfRequested");
        Tools.call(PROOF + "PerfRun", "registerIfRequested");
    }
}
