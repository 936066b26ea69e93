package gg.solvenor.diamondhitbox.shape;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import gg.solvenor.diamondhitbox.DiamondHitbox;
import gg.solvenor.diamondhitbox.compat.Compat;
import gg.solvenor.diamondhitbox.compat.YawCompat;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1309;
import net.minecraft.class_1593;
import net.minecraft.class_1621;
import net.minecraft.class_243;
import net.minecraft.class_3532;

import org.joml.Matrix4f;

/**
 * La silhouette d'un mob d'après son modèle de rendu, orientée comme le mob au repos (sans
 * animation) : une liste de boîtes orientées ({@link ObbCube}).
 *
 * <p>Le repère du modèle est en 1/16 de bloc, Y vers le bas ; le monde est Y vers le haut, en
 * blocs. Matrice de rendu : {@code scale · RotY(180 − bodyYaw) · S(−1,−1,1) [· renderScale]
 * [· translation propre au modèle] · translate(0, −1.501, 0)}. Chaque partie :
 * {@code T(pivot)·Rz·Ry·Rx [·S]}, héritée par ses enfants ; les cubes sont convertis en boîtes
 * orientées.
 *
 * <p>L'animation de marche n'est pas reproduite : les membres restent dans leur pose de repos,
 * sauf chez certains bipèdes hostiles dont les bras sont tendus en avant.
 */
public final class RestPoseShapes {

    /** Facteurs de rendu propres à certains modèles. */
    private static final Map<String, Float> RENDER_SCALE = Map.ofEntries(
            Map.entry("cat", 0.8F),
            Map.entry("cave_spider", 0.7F),
            Map.entry("elder_guardian", 2.35F),
            Map.entry("giant", 6.0F),
            Map.entry("ghast", 4.5F),
            Map.entry("husk", 1.0625F),     // 17/16
            Map.entry("evoker", 0.9375F),
            Map.entry("vindicator", 0.9375F),
            Map.entry("pillager", 0.9375F),
            Map.entry("illusioner", 0.9375F),
            Map.entry("witch", 0.9375F),
            Map.entry("wandering_trader", 0.9375F),
            Map.entry("villager", 0.9375F),
            Map.entry("player", 0.9375F),
            Map.entry("wither_skeleton", 1.2F),
            Map.entry("polar_bear", 1.2F),
            Map.entry("horse", 1.1F),
            Map.entry("donkey", 0.87F),
            Map.entry("mule", 0.92F),
            Map.entry("wither", 2.0F));

    /** Enfants réduits de moitié par leur facteur de rendu, sans transformation d'enfant. */
    private static final Set<String> HALF_RENDER_SCALE_BABIES = Set.of("villager", "strider");

    /** Translations de rendu propres à certains modèles. */
    private static final Map<String, float[]> RENDER_TRANSLATE = Map.of(
            "phantom", new float[] {0F, 1.3125F, 0.1875F},
            "slime", new float[] {0F, 0.001F, 0F});

    /** Mobs sans pose de repos exploitable. */
    private static final Set<String> NO_REST_POSE = Set.of("ender_dragon", "bat", "parrot", "salmon", "tadpole");

    /**
     * Transformation des parties de premier niveau d'un enfant : tête mise à l'échelle
     * {@code 1.5/invHeadScale} (si {@code headScaled}) et décalée de {@code headY/headZ}, corps
     * réduit de {@code 1/invBodyScale} et décalé de {@code bodyY}. {@code headScaled = false} :
     * la tête n'est que translatée.
     */
    private record ChildTransform(boolean headScaled, float headY, float headZ,
                                  float invHeadScale, float invBodyScale, float bodyY) {}

    /**
     * Head scale 1.5/2 = 0.75, head offset 5/16 along Y and 2/16 along Z; body scale 1/2 = 0.5,
     * body offset 24/16 = 1.5 model units along Y.
     */
    private static final ChildTransform DEFAULT_CHILD = new ChildTransform(true, 5, 2, 2, 2, 24);
    private static final ChildTransform BIPED_CHILD = new ChildTransform(true, 16, 0, 2, 2, 24);
    /**
     * headScaled is false, so the head keeps full size and is only moved by 10/16 and 4/16.
     */
    private static final ChildTransform QUADRUPED_NO_HEAD_SCALE_10_4 = new ChildTransform(false, 10, 4, 2, 2, 24);

    /** Réglages enfants différents du défaut. */
    private static final Map<String, ChildTransform> CHILD = Map.ofEntries(
            // Bipèdes.
            Map.entry("zombie", BIPED_CHILD), Map.entry("husk", BIPED_CHILD),
            Map.entry("drowned", BIPED_CHILD), Map.entry("zombie_villager", BIPED_CHILD),
            Map.entry("zombified_piglin", BIPED_CHILD), Map.entry("piglin", BIPED_CHILD),
            Map.entry("piglin_brute", BIPED_CHILD), Map.entry("player", BIPED_CHILD),
            Map.entry("skeleton", BIPED_CHILD), Map.entry("stray", BIPED_CHILD),
            Map.entry("bogged", BIPED_CHILD), Map.entry("wither_skeleton", BIPED_CHILD),
            Map.entry("giant", BIPED_CHILD),
            // Quadrupèdes.
            Map.entry("cow", QUADRUPED_NO_HEAD_SCALE_10_4),
            Map.entry("mooshroom", QUADRUPED_NO_HEAD_SCALE_10_4),
            Map.entry("pig", new ChildTransform(false, 6, 4, 2, 2, 24)),
            Map.entry("sheep", new ChildTransform(true, 8, 4, 2, 2, 24)),
            Map.entry("cat", new ChildTransform(true, 10, 4, 2, 2, 24)),
            Map.entry("ocelot", new ChildTransform(true, 10, 4, 2, 2, 24)));

    /** Bipèdes hostiles dont le modèle porte les bras tendus en avant (pose de repos). */
    private static final Set<String> ARMS_FORWARD = Set.of(
            "zombie", "husk", "drowned", "zombie_villager", "giant", "zombified_piglin");
    /**
     * In radians, about −80°. It is added to the rest pitch of both arms, while the yaw below is
     * mirrored between right and left.
     */
    private static final float ARMS_FORWARD_PITCH = -1.3962634F;
    private static final float ARMS_FORWARD_YAW = 0.1f;

    /** Enfant réduit uniformément : échelle et translation verticale (en 1/16 de bloc). */
    private record SingleChild(float scale, float translation) {}

    /** Réglages enfants lus depuis {@code _child_transforms.json}, chargés une seule fois. */
    private static volatile Map<String, Object> exportedChild;

    /**
     * Lazy load without a lock: two threads may both parse the file, and the last write wins with
     * an equivalent map. Entries whose kind is neither "animal" nor "single" are ignored.
     */
    private static Map<String, Object> exportedChild() {
        Map<String, Object> m = exportedChild;
        if (m != null) return m;
        Map<String, Object> out = new HashMap<>();
        try (InputStream in = RestPoseShapes.class.getResourceAsStream("/data/diamondhitbox/models/_child_transforms.json")) {
            if (in != null) {
                JsonObject root = JsonParser.parseReader(
                        new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                    JsonObject o = e.getValue().getAsJsonObject();
                    String kind = o.get("kind").getAsString();
                    if (kind.equals("animal")) {
                        out.put(e.getKey(), new ChildTransform(o.get("headScaled").getAsBoolean(),
                                o.get("headY").getAsFloat(), o.get("headZ").getAsFloat(),
                                o.get("invHeadScale").getAsFloat(), o.get("invBodyScale").getAsFloat(),
                                o.get("bodyY").getAsFloat()));
                    } else if (kind.equals("single")) {
                        out.put(e.getKey(), new SingleChild(o.get("scale").getAsFloat(), o.get("translation").getAsFloat()));
                    }
                }
            }
        } catch (Exception ex) {
            // A missing field or malformed entry ends parsing here, and the entries read before it
            // are kept.
            DiamondHitbox.LOGGER.warn("_child_transforms.json illisible", ex);
        }
        // The result is cached even when it is empty or partial, so the file is never read again.
        exportedChild = out;
        return out;
    }

    /** Repli pour un enfant sans réglage exporté et sans partie « head » au premier niveau. */
    private static final float SINGLE_PART_CHILD_SCALE = 0.5f;
    /**
     * 24/16 = 1.5 model units of vertical shift, paired with a 0.5 scale.
     */
    private static final float SINGLE_PART_CHILD_Y = 24f;

    private RestPoseShapes() {}

    /**
     * Silhouette de rendu au repos pour {@code entity}, orientée et placée d'après l'état de la
     * tick, ou {@code null} si aucun modèle n'est disponible ou si le mob n'a pas de pose de repos.
     */
    public static HitShape of(class_1309 entity) {
        ModelShape model = ShapeRegistry.forEntity(entity);
        if (model == null) return null;
        String key = ShapeRegistry.modelKey(entity);
        // A null key (type outside the minecraft namespace) never matches this set, so a
        // custom-registered shape still gets composed.
        if (key != null && NO_REST_POSE.contains(key)) return null;
        return compose(model, key, Compat.entityScale(entity), entity.method_73188(),
                entity.method_5791(), entity.method_36455(), entity.method_6109(),
                renderScale(entity, key), entity.method_23317(), entity.method_23318(),
                entity.method_23321());
    }

    /**
     * Silhouette au repos orientée sur le rendu courant : {@code bodyYaw}, {@code headYaw} et
     * {@code pitch} sont lus via {@link YawCompat}, la position est interpolée sur
     * {@code tickDelta}. Renvoie {@code null} dans les mêmes cas que {@link #of(class_1309)}.
     */
    public static HitShape rendered(class_1309 entity, float tickDelta) {
        ModelShape model = ShapeRegistry.forEntity(entity);
        if (model == null) return null;
        String key = ShapeRegistry.modelKey(entity);
        if (key != null && NO_REST_POSE.contains(key)) return null;
        // The position is interpolated so the shape follows the rendered frame rather than the
        // last tick.
        class_243 p = entity.method_30950(tickDelta);
        return compose(model, key, Compat.entityScale(entity), YawCompat.bodyYaw(entity, tickDelta),
                YawCompat.headYaw(entity, tickDelta), YawCompat.pitch(entity, tickDelta),
                entity.method_6109(), renderScale(entity, key), p.field_1352, p.field_1351, p.field_1350);
    }

    /**
     * Cœur du calcul : compose la matrice de rendu {@code scale}/{@code bodyYaw}/{@code
     * renderScale}/translation puis parcourt l'arbre de parties.
     */
    public static HitShape compose(ModelShape model, String key, float entityScale, float bodyYaw,
                                   float headYaw, float pitch, boolean baby,
                                   float renderScale, double x, double y, double z) {
        // Each JOML call right-multiplies, so later calls act first on model points. The call
        // order must match the chain in the class doc, or parts end up scaled or rotated around
        // the wrong origin.
        Matrix4f m = new Matrix4f();
        m.scale(entityScale);
        m.rotateY((float) Math.toRadians(180.0F - bodyYaw));
        // This flips the model's Y-down frame to world Y-up and mirrors X, undoing the 180° in the
        // yaw above.
        m.scale(-1, -1, 1);
        if (renderScale != 1) m.scale(renderScale);
        float[] rt = key == null ? null : RENDER_TRANSLATE.get(key);
        if (rt != null) m.translate(rt[0], rt[1], rt[2]);
        // This is in blocks, since Walker divides every model coordinate by 16 before applying it.
        m.translate(0, -1.501F, 0);

        // This is the default guess only; for babies it is overridden below to match the transform
        // kind actually chosen.
        boolean animalStyle = model.root().hasChild("head");
        ChildTransform child = null;
        SingleChild single = null;
        if (baby) {
            // Réglages exportés quand ils existent, tables locales sinon.
            Object exported = key == null ? null : exportedChild().get(key);
            if (exported instanceof ChildTransform ct) child = ct;
            else if (exported instanceof SingleChild sc) single = sc;
            // Villageois et arpenteurs enfants : renderScale porte déjà la demi-échelle.
            else if (key != null && HALF_RENDER_SCALE_BABIES.contains(key)) animalStyle = false;
            else if (animalStyle) child = CHILD.getOrDefault(key == null ? "" : key, DEFAULT_CHILD);
            else single = new SingleChild(SINGLE_PART_CHILD_SCALE, SINGLE_PART_CHILD_Y);
            // An exported ChildTransform forces the head/body split even on a model without a
            // top-level "head"; all its top-level parts are then treated as body.
            if (child != null) animalStyle = true;
            if (single != null) animalStyle = false;
        }
        // The head yaw is taken relative to the body, because the body yaw is already in the
        // matrix.
        float headYawRad = (float) Math.toRadians(class_3532.method_15393(headYaw - bodyYaw));

        List<ObbCube> cubes = new ArrayList<>();
        Walker w = new Walker(child, animalStyle, headYawRad,
                (float) Math.toRadians(pitch), cubes);
        w.single = single;
        w.armsForward = key != null && ARMS_FORWARD.contains(key);
        w.walk(model.root(), m, 0);
        // An immutable copy, so the HitShape does not share the walker's list.
        return new HitShape(new class_243(x, y, z), List.copyOf(cubes));
    }

    /** Facteur de rendu additionnel du modèle. */
    private static float renderScale(class_1309 entity, String key) {
        // Slime and phantom scales come before the key check, so they apply even with a null key
        // and replace the RENDER_SCALE entry.
        if (entity instanceof class_1621 slime) return slime.method_7152();
        // For example, 2 gives 1 + 0.3 = 1.3.
        if (entity instanceof class_1593 phantom) return 1 + 0.15F * phantom.method_7084();
        if (key == null) return 1;
        float base = RENDER_SCALE.getOrDefault(key, 1F);
        // Villageois et arpenteurs enfants : demi-échelle.
        if (HALF_RENDER_SCALE_BABIES.contains(key) && entity.method_6109()) base *= 0.5F;
        return base;
    }

    /** Parties jamais prises en compte (cape, oreille). */
    private static final Set<String> HIDDEN_PARTS = Set.of("cloak", "ear");

    /** Parcours récursif des parties : cumule les transformations et produit les boîtes orientées. */
    private static final class Walker {
        private final ChildTransform child;
        private final boolean animalStyle;
        private final float headYaw;
        private final float headPitch;

        private final List<ObbCube> out;
        private boolean headDone;
        boolean armsForward;
        SingleChild single;

        Walker(ChildTransform child, boolean animalStyle, float headYaw, float headPitch,
               List<ObbCube> out) {
            this.child = child;
            this.animalStyle = animalStyle;
            this.headYaw = headYaw;
            this.headPitch = headPitch;
            this.out = out;
        }

        void walk(ModelShape.Part p, Matrix4f parent, int depth) {
            // Returning here also drops every child of the hidden part.
            if (HIDDEN_PARTS.contains(p.name())) return;
            // A copy, so transforms added here never leak into sibling parts.
            Matrix4f m = new Matrix4f(parent);
            // Baby transforms apply only to top-level parts, before their pivot, so the pivot
            // position is scaled too.
            if (depth == 1 && child != null && animalStyle) {
                boolean head = p.name().equals("head") || p.name().equals("hat");
                if (head) {
                    if (child.headScaled) m.scale(1.5F / child.invHeadScale);
                    m.translate(0, child.headY / 16F, child.headZ / 16F);
                } else {
                    m.scale(1 / child.invBodyScale);
                    m.translate(0, child.bodyY / 16F, 0);
                }
            } else if (depth == 1 && single != null) {
                m.scale(single.scale);
                m.translate(0, single.translation / 16F, 0);
            }
            // Pivots are in 1/16 block; this translation runs before the rotation so the part
            // turns around its pivot.
            m.translate(p.pivotX() / 16F, p.pivotY() / 16F, p.pivotZ() / 16F);

            float pitch = p.pitch();
            float yaw = p.yaw();
            float roll = p.roll();
            boolean isHead = p.name().equals("head");
            boolean isHat = depth == 1 && p.name().equals("hat");
            // Seule la première partie « head » reçoit le regard ; chaque « hat » de premier niveau aussi.
            if (isHead && !headDone || isHat) {
                pitch += headPitch;
                yaw += headYaw;
                if (isHead) headDone = true;
            }
            if (armsForward && depth == 1) {
                if (p.name().equals("right_arm")) {
                    pitch += ARMS_FORWARD_PITCH;
                    yaw -= ARMS_FORWARD_YAW;
                } else if (p.name().equals("left_arm")) {
                    pitch += ARMS_FORWARD_PITCH;
                    yaw += ARMS_FORWARD_YAW;
                }
            }
            // rotateZYX(roll, yaw, pitch) gives Rz·Ry·Rx as in the class doc. Skipping it when all
            // angles are zero keeps the matrix unchanged.
            if (pitch != 0F || yaw != 0F || roll != 0F) m.rotateZYX(roll, yaw, pitch);
            if (p.scaleX() != 1F || p.scaleY() != 1F || p.scaleZ() != 1F)
                m.scale(p.scaleX(), p.scaleY(), p.scaleZ());

            // Each cube is six values in 1/16 block. A null from ObbCube.of is dropped rather than
            // added.
            for (float[] c : p.cubes()) {
                ObbCube cube = ObbCube.of(m,
                        c[0] / 16F, c[1] / 16F, c[2] / 16F,
                        c[3] / 16F, c[4] / 16F, c[5] / 16F);
                if (cube != null) out.add(cube);
            }
            // Children inherit this part's full matrix, including the look angles and scale, so a
            // rotated head carries its sub-parts.
            for (ModelShape.Part c : p.children()) walk(c, m, depth + 1);
        }
    }
}
