package gg.solvenor.diamondhitbox.client;

import gg.solvenor.diamondhitbox.DiamondHitbox;
import gg.solvenor.diamondhitbox.compat.OuvreMonde;
import gg.solvenor.diamondhitbox.shape.HitShape;

import java.io.File;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Test de fumee : au tick donne en monde, compte les entites presentes, celles suivies
 * et celles avec une forme non vide, puis quitte le jeu. Arme par la propriete systeme
 * diamondhitbox.smoketest (valeur = tick de la mesure) ; avec diamondhitbox.shot, prend
 * aussi une capture d'ecran a la troisieme personne, hitbox affichees.
 */
@Mod.EventBusSubscriber(modid = "diamondhitbox", value = Dist.CLIENT)
public final class TestCapture {
    /**
     * This property holds the tick to measure at. Unparsable values fall back to 260.
     */
    private static final String PROPRIETE = "diamondhitbox.smoketest";
    private static int ticks;
    private static int attenteFermeture = -1;
    private static int ticksMenu;
    private static boolean mondeDemande;

    private TestCapture() {
    }

    @SubscribeEvent
    public static void auTick(TickEvent.ClientTickEvent evenement) {
        if (evenement.phase != TickEvent.Phase.END) {
            return;
        }
        String valeur = System.getProperty(PROPRIETE);
        if (valeur == null) {
            return;
        }
        Minecraft client = Minecraft.m_91087_();
        // Hors monde : demande une seule fois l'ouverture du monde de test dhb.
        if (client.f_91073_ == null || client.f_91074_ == null) {
            // ticksMenu keeps counting while out of world, so the open request is made only once,
            // at the 120th such tick, whatever it returns.
            if (++ticksMenu == 120 && !mondeDemande) {
                mondeDemande = OuvreMonde.ouvrir(client, "dhb");
            }
            return;
        }
        // Apres la capture d'ecran, quitte le jeu au bout de l'attente.
        if (attenteFermeture > 0 && --attenteFermeture == 0) {
            client.m_91395_();
            return;
        }
        if (attenteFermeture == 0) {
            return;
        }
        int cible;
        try {
            cible = Integer.parseInt(valeur.trim());
        } catch (NumberFormatException e) {
            cible = 260;
        }
        // ticks is reset after the screenshot, so this setup runs again during the wait.
        if (ticks == 0) {
            client.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
            // En mode capture d'ecran : hitbox affichees et interface visible.
            if (System.getProperty("diamondhitbox.shot") != null) {
                client.m_91290_().m_114473_(true);
                client.f_91066_.f_92126_ = false;
            }
        }
        // Only in-world END ticks are counted. A target below 1 is never reached, so the
        // measurement and the quit never happen; during the wait to quit, no new measurement.
        if (++ticks != cible || attenteFermeture > 0) {
            return;
        }

        int present = 0;
        int suivies = ModelCapture.trackedEntities();
        int formes = 0;
        int cubes = 0;
        int posees = 0;
        for (Entity e : client.f_91073_.m_104735_()) {
            present++;
            HitShape forme = ModelCapture.shapeFor(e);
            if (forme != null && !forme.isEmpty()) {
                formes++;
                cubes += forme.cubes().size();
                AABB boite = e.m_20191_();
                AABB limites = forme.bounds();
                // La forme touche la boite de l'entite et son centre reste a moins de
                // 0.5 de cette boite.
                if (limites.m_82381_(boite) && boite.m_82400_(0.5).m_82390_(limites.m_82399_())) {
                    posees++;
                }
            }
        }
        DiamondHitbox.LOGGER.info(
                "CAPTURE : {} entites dans le monde, {} suivies, {} avec une forme, {} cubes au total, {} formes posees sur leur entite",
                present, suivies, formes, cubes, posees);

        if (System.getProperty("diamondhitbox.shot") != null) {
            client.m_91152_(null);
            File dossier = new File(client.f_91069_, "screenshots");
            dossier.mkdirs();
            Screenshot.m_92295_(dossier, "dhb_forge.png", client.m_91385_(),
                    texte -> DiamondHitbox.LOGGER.info("CAPTURE ECRAN : {}", texte.getString()));
            ticks = 0;
            // The quit comes 40 ticks later, through the countdown at the top.
            attenteFermeture = 40;
            return;
        }
        // Without diamondhitbox.shot, the game quits right after the measurement.
        client.m_91395_();
    }
}
