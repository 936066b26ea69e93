package gg.solvenor.diamondhitbox.shape;

import gg.solvenor.diamondhitbox.DiamondHitboxConfig;
import gg.solvenor.diamondhitbox.compat.Compat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1508;
import net.minecraft.class_1657;
import net.minecraft.class_238;

import org.joml.Vector3f;

/**
 * Factory for an entity's {@link HitShape}. On the server the shape comes from
 * {@link RestPoseShapes}; on the client it comes from a provider registered via
 * {@link #setClientProvider}.
 */
public final class HitShapes {

    /**
     * Client hook: returns the shape for an entity, or null when none is available.
     */
    private static volatile Function<class_1297, HitShape> clientProvider;

    private HitShapes() {
    }

    /**
     * Stored in a volatile field so a provider set on one thread is seen by the others.
     */
    public static void setClientProvider(Function<class_1297, HitShape> provider) {
        clientProvider = provider;
    }

    /**
     * The entity's hitbox, or null when no shape applies.
     */
    public static HitShape of(class_1297 entity) {
        DiamondHitboxConfig cfg = DiamondHitboxConfig.get();
        if (!cfg.enabled) {
            return null;
        }
        if (entity instanceof class_1657 && !cfg.players) {
            return null;
        }
        // Exclusion is matched against the entity type's id as a string.
        if (cfg.isExcluded(class_1299.method_5890(entity.method_5864()).toString())) {
            return null;
        }
        HitShape s;
        if (Compat.world(entity).method_8608()) {
            // Read once so the null check and the call use the same provider.
            Function<class_1297, HitShape> p = clientProvider;
            if (p == null) {
                return null;
            }
            if (entity instanceof class_1508 part) {
                // Dragon parts take their slice of the parent dragon's shape.
                s = dragonPart(part, p.apply(part.field_7007));
            } else if (entity instanceof class_1309 || cfg.nonLivingEntities) {
                // Non-living entities reach the provider only when cfg.nonLivingEntities is set.
                s = p.apply(entity);
            } else {
                return null;
            }
        } else {
            // On the server only living entities get a shape.
            s = entity instanceof class_1309 living ? RestPoseShapes.of(living) : null;
        }
        // Empty shapes are returned as null, so callers see a single "no shape" value.
        return s == null || s.isEmpty() ? null : s;
    }

    /**
     * A dragon sub-part's hitbox: the parent dragon's shape sliced to the cubes whose world-space
     * center falls within the part's bounding box grown by 0.5.
     */
    private static HitShape dragonPart(class_1508 part, HitShape dragon) {
        if (dragon == null) {
            return null;
        }
        // Each part slices on its own, so a cube can fall into more than one part when their grown
        // boxes overlap.
        class_238 box = part.method_5829().method_1014(0.5);
        List<ObbCube> mine = new ArrayList<>();
        for (ObbCube cube : dragon.cubes()) {
            double cx = 0;
            double cy = 0;
            double cz = 0;
            for (Vector3f c : cube.corners()) {
                cx += c.x;
                cy += c.y;
                cz += c.z;
            }
            // The corner average is the cube's center, e.g. local x corners from -1 to 3 give 1;
            // corners are origin-relative, so origin is added.
            cx = cx / 8 + dragon.origin().field_1352;
            cy = cy / 8 + dragon.origin().field_1351;
            cz = cz / 8 + dragon.origin().field_1350;
            if (box.method_1008(cx, cy, cz)) {
                mine.add(cube);
            }
        }
        // Keeps the dragon's origin, which the shared cubes are relative to.
        return new HitShape(dragon.origin(), mine);
    }
}
