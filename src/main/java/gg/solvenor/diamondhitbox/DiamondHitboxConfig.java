package gg.solvenor.diamondhitbox;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Configuration du mod, lue depuis {@code config/diamondhitbox.json}. Le
 * fichier est écrit avec les valeurs par défaut s'il manque ou est illisible.
 */
public final class DiamondHitboxConfig {

    /** Master switch for precise hitboxes. */
    public boolean enabled = true;

    /** Precise hitboxes for the crosshair and melee. */
    public boolean crosshairAndMelee = true;

    /** Precise hitboxes for projectiles. */
    public boolean projectiles = true;

    /** <b>Players as targets.</b> */
    public boolean players = true;

    /** <b>Non-living entities as targets.</b> */
    public boolean nonLivingEntities = true;

    /**
     * Scale applied to the projectile's margin when it is tested against a
     * precise shape.
     */
    public double projectileMarginScale = 1.0;

    /**
     * When on, precise hits are restricted to the entity's vanilla (inflated)
     * box.
     */
    public boolean hitsOnlyInsideVanillaBox = false;

    /** Whether mobs need a clear line of sight to land a hit. */
    public boolean mobsNeedLineOfSight = true;

    /**
     * Entity type ids (e.g. "minecraft:armor_stand") excluded from precise
     * hitboxes.
     */
    public List<String> excludedEntities = new ArrayList<>();

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * volatile lets get() read the published config without locking. reload() is synchronized, so
     * the file read and the file write never interleave between threads.
     */
    private static volatile DiamondHitboxConfig instance;
    /**
     * Gson skips transient fields. This set is rebuilt from excludedEntities on every reload, so
     * later edits to that list are not seen by isExcluded until the next reload.
     */
    private transient Set<String> excluded = Set.of();

    public static DiamondHitboxConfig get() {
        DiamondHitboxConfig c = instance;
        // Two threads may both see null here. Both then call reload(), which the lock serializes,
        // and each still gets a fully built config.
        if (c == null) c = reload();
        return c;
    }

    /** (Re)lit le fichier ; l'écrit avec les valeurs par défaut s'il manque ou est illisible. */
    public static synchronized DiamondHitboxConfig reload() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve(DiamondHitbox.MOD_ID + ".json");
        DiamondHitboxConfig c = null;
        if (Files.exists(path)) {
            try (Reader r = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                // Fields absent from the JSON keep their initializer defaults. An empty file
                // yields null, which takes the default path below.
                c = GSON.fromJson(r, DiamondHitboxConfig.class);
            } catch (Exception e) {
                DiamondHitbox.LOGGER.warn("Config illisible, valeurs par défaut : {}", path, e);
            }
        }
        // Reached when the file is missing, empty or unparsable. The file is then rewritten with
        // defaults, replacing whatever it held.
        if (c == null) {
            c = new DiamondHitboxConfig();
            try {
                Files.createDirectories(path.getParent());
                try (Writer w = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                    GSON.toJson(c, w);
                }
            } catch (Exception e) {
                DiamondHitbox.LOGGER.warn("Config non écrite : {}", path, e);
            }
        }
        // A JSON null for the list would otherwise reach Set.copyOf.
        if (c.excludedEntities == null) c.excludedEntities = new ArrayList<>();
        // Duplicate ids collapse into one entry.
        c.excluded = Set.copyOf(c.excludedEntities);
        // Published only after excluded is built, so get() never returns a config whose set is
        // still empty from construction.
        instance = c;
        return c;
    }

    public boolean isExcluded(final String entityTypeId) {
        return this.excluded.contains(entityTypeId);
    }
}
