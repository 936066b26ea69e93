package gg.solvenor.diamondhitbox.shape;

import gg.solvenor.diamondhitbox.DiamondHitbox;
import gg.solvenor.diamondhitbox.compat.Compat;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_2960;

/**
 * Annuaire des formes par entité : modèles bundlés, indexés par clé de modèle vanilla
 * (éventuellement une variante fournie par {@link Compat}), et formes enregistrées par type
 * d'entité, prioritaires sur les modèles bundlés.
 */
public final class ShapeRegistry {

    private static final String MODELS_PATH = "/data/diamondhitbox/models/";
    private static final String INDEX_PATH = MODELS_PATH + "_index.txt";

    /** Modèles bundlés : clé de modèle → forme (absent = {@code Optional.empty}, pas de retry). */
    private static final Map<String, Optional<ModelShape>> CACHE = new ConcurrentHashMap<>();

    /** Enregistrements par type d'entité (priorité sur le bundlé). */
    private static final Map<class_1299<?>, Function<class_1309, ModelShape>> CUSTOM = new ConcurrentHashMap<>();

    /**
     * Lazily filled and racy by design: concurrent first calls may each read the index, and they
     * produce equal lists.
     */
    private static volatile List<String> bundled;

    private ShapeRegistry() {}

    /** Enregistre une forme fixe pour un type d'entité. */
    public static void register(class_1299<?> type, ModelShape shape) {
        // The same shape instance is returned for every entity of this type.
        CUSTOM.put(type, entity -> shape);
    }

    /** Enregistre un résolveur de forme par entité pour un type d'entité. */
    public static void registerResolver(class_1299<?> type, Function<class_1309, ModelShape> resolver) {
        // Registration replaces any earlier one for the same type, so the last call wins.
        CUSTOM.put(type, resolver);
    }

    /** Forme pour cette entité, ou {@code null} si aucune. */
    public static ModelShape forEntity(class_1309 entity) {
        Function<class_1309, ModelShape> custom = CUSTOM.get(entity.method_5864());
        // The resolver's result is returned as is; a null here does not fall back to the bundled
        // model.
        if (custom != null) return custom.apply(entity);

        String key = modelKey(entity);
        if (key == null) return null;
        // computeIfAbsent runs load at most once per key, so a missing or broken model stays
        // absent until restart.
        return CACHE.computeIfAbsent(key, ShapeRegistry::load).orElse(null);
    }

    /**
     * Clé du modèle bundlé pour cette entité, ou {@code null} si son type n'est pas de l'espace
     * de noms {@code minecraft}. La clé de variante fournie par {@link Compat} a priorité sur le
     * chemin de l'identifiant du type.
     */
    public static String modelKey(class_1309 entity) {
        class_2960 id = class_1299.method_5890(entity.method_5864());
        // Other namespaces get null, which disables both bundled lookup and per-key tweaks in
        // RestPoseShapes.
        if (!"minecraft".equals(id.method_12836())) return null;
        String path = id.method_12832();
        String variant = Compat.variantModelKey(entity, path);
        return variant != null ? variant : path;
    }

    /** Forme bundlée pour une clé de modèle explicite. */
    public static ModelShape bundled(String modelKey) {
        return CACHE.computeIfAbsent(modelKey, ShapeRegistry::load).orElse(null);
    }

    private static Optional<ModelShape> load(String modelKey) {
        // The resource name is the model key plus ".json" under MODELS_PATH.
        try (InputStream in = ShapeRegistry.class.getResourceAsStream(MODELS_PATH + modelKey + ".json")) {
            // A missing resource is cached as absent without any log; only read or parse failures
            // are logged.
            if (in == null) return Optional.empty();
            return Optional.of(ModelShape.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8)));
        } catch (Exception e) {
            DiamondHitbox.LOGGER.warn("Modèle de forme illisible : {}", modelKey, e);
            return Optional.empty();
        }
    }

    /** Modèles bundlés listés dans l'index {@code _index.txt}. */
    public static List<String> bundledModels() {
        List<String> b = bundled;
        if (b == null) {
            try (InputStream in = ShapeRegistry.class.getResourceAsStream(INDEX_PATH)) {
                // Blank lines and surrounding whitespace are dropped; duplicates and order are
                // kept.
                b = in == null ? List.of() : new String(in.readAllBytes(), StandardCharsets.UTF_8)
                        .lines().map(String::trim).filter(s -> !s.isEmpty()).toList();
            } catch (Exception e) {
                // A read failure is not logged, and the empty list is cached, so the index is
                // never retried.
                b = List.of();
            }
            bundled = b;
        }
        return b;
    }

    /** Nombre de modèles listés dans l'index. */
    public static int bundledModelCount() {
        return bundledModels().size();
    }
}
