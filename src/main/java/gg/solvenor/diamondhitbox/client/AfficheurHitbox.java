/*
 * Draws an entity's model envelope as wireframe boxes, only while the hitbox display is on. render
 * picks the camera position and a line buffer, then hands two shapes to tracer: the one captured
 * by ModelCapture, in cyan, and, for living entities when afficherPoseDeRepos is set, the
 * rest-pose shape, in orange. tracer places each shape relative to the camera and walks the edges
 * of every cube, and ligne writes each edge as two vertices.
 */
package gg.solvenor.diamondhitbox.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import gg.solvenor.diamondhitbox.shape.HitShape;
import gg.solvenor.diamondhitbox.shape.ObbCube;
import gg.solvenor.diamondhitbox.shape.RestPoseShapes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Trace l'enveloppe du modele d'une entite : la forme capturee au rendu, et
 * eventuellement celle de la pose de repos.
 */

public final class AfficheurHitbox {
    /**
     * Pairs of indexes into the eight corners from ObbCube.corners(); in every pair the two
     * indexes differ by exactly 1, 2 or 4, giving four edges per step size.
     */
    private static final int[][] ARETES = {
            {0, 1}, {2, 3}, {4, 5}, {6, 7},
            {0, 2}, {1, 3}, {4, 6}, {5, 7},
            {0, 4}, {1, 5}, {2, 6}, {3, 7}
    };

    /** Trace aussi la hitbox de la pose de repos, en orange. */
    public static boolean afficherPoseDeRepos = true;

    private AfficheurHitbox() {
    }

    /** Trace l'enveloppe du modele sous une entite, en coordonnees de monde. */
    public static void render(Entity entity, PoseStack poses, MultiBufferSource buffers) {
        Minecraft client = Minecraft.m_91087_();
        // Seulement quand l'affichage des hitbox est active.
        if (!client.m_91290_().m_114377_()) {
            return;
        }
        if (client.m_91299_()) {
            return;
        }
        // The camera position is subtracted from each shape origin in tracer, so the lines are
        // placed relative to the camera.
        Vec3 camera = client.f_91063_.m_109153_().m_90583_();
        VertexConsumer lignes = buffers.m_6299_(RenderType.m_110504_());

        ModelCapture.Captured capturee = ModelCapture.captured(entity);
        if (capturee != null) {
            tracer(poses, lignes, capturee.shape(), camera, 0.15f, 0.95f, 1f);
        }

        if (afficherPoseDeRepos && entity instanceof LivingEntity vivant) {
            HitShape repos = RestPoseShapes.rendered(vivant, client.m_91296_());
            if (repos != null) {
                tracer(poses, lignes, repos, camera, 1f, 0.6f, 0.1f);
            }
        }
    }

    private static void tracer(PoseStack poses, VertexConsumer lignes, HitShape forme, Vec3 camera,
                                float r, float v, float b) {
        // The push here is matched by the pop below, so this shape's translation does not carry
        // over to the next shape or to later rendering.
        poses.m_85836_();
        // For example, an origin at (10, 64, 5) with the camera at (8, 65, 5) gives a translation
        // of (2, -1, 0); the cube corners are then drawn relative to that point.
        Vec3 o = forme.origin().m_82546_(camera);
        poses.m_85837_(o.f_82479_, o.f_82480_, o.f_82481_);
        PoseStack.Pose pose = poses.m_85850_();
        for (ObbCube cube : forme.cubes()) {
            Vector3f[] coins = cube.corners();
            for (int[] a : ARETES) {
                ligne(lignes, pose, coins[a[0]], coins[a[1]], r, v, b);
            }
        }
        poses.m_85849_();
    }

    private static void ligne(VertexConsumer lignes, PoseStack.Pose pose, Vector3f a, Vector3f b,
                              float r, float v, float bl) {
        float dx = b.x - a.x, dy = b.y - a.y, dz = b.z - a.z;
        float longueur = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        // A zero-length edge, such as one on a flat cube, is skipped because its direction cannot
        // be normalised.
        if (longueur < 1.0e-6f) {
            return;
        }
        dx /= longueur;
        dy /= longueur;
        dz /= longueur;
        // Both vertices carry the same unit direction as their normal; for example, an edge from
        // (0, 0, 0) to (0, 2, 0) gets the normal (0, 1, 0).
        lignes.m_252986_(pose.m_252922_(), a.x, a.y, a.z).m_85950_(r, v, bl, 1f).m_252939_(pose.m_252943_(), dx, dy, dz).m_5752_();
        lignes.m_252986_(pose.m_252922_(), b.x, b.y, b.z).m_85950_(r, v, bl, 1f).m_252939_(pose.m_252943_(), dx, dy, dz).m_5752_();
    }
}
