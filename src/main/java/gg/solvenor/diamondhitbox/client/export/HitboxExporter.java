/*
 * Reads every entity model layer from the map returned by class_5600.method_32073, keeps only the
 * layers named "main", and writes each one's part tree as JSON to a file named after the path of
 * the layer's identifier. part walks each class_630 recursively, reading its cuboid list and child
 * map through ModelPartAccessor, and numbers packs floats into JSON arrays. _index.txt is written
 * last, listing the keys in the order the map was iterated. Any I/O failure leaves export as an
 * IOException, possibly after some model files are already on disk.
 */
package gg.solvenor.diamondhitbox.client.export;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import gg.solvenor.diamondhitbox.client.mixin.ModelPartAccessor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5600;
import net.minecraft.class_5601;
import net.minecraft.class_5607;
import net.minecraft.class_630;

/**
 * Export des modèles d'entité du jeu au format lu par {@code ModelShape.fromJson} : un
 * {@code <clé>.json} par couche principale, la clé étant le chemin de l'identifiant de la couche,
 * et {@code _index.txt} avec une clé par ligne. Appelé par nom depuis {@code ExportPreLaunch}.
 */
@Environment(EnvType.CLIENT)
public final class HitboxExporter {

    private HitboxExporter() {}

    /** Écrit les modèles dans {@code dir} ; lève une exception en cas d'échec. */
    public static void export(String dir) throws IOException {
        Path out = Paths.get(dir);
        // This throws when an element of the path is an ordinary file, so export fails before any
        // model is written.
        Files.createDirectories(out);
        List<String> keys = new ArrayList<>();
        for (Map.Entry<class_5601, class_5607> e : class_5600.method_32073().entrySet()) {
            class_5601 layer = e.getKey();
            // If two main layers shared an identifier path, the later one would overwrite the file
            // while the index listed the key twice.
            if (!"main".equals(layer.method_35744())) continue;
            String key = layer.method_35743().method_12832();
            JsonObject model = new JsonObject();
            model.addProperty("layer", layer.toString());
            model.add("root", part("root", e.getValue().method_32109()));
            // The key is added only after its file is written, so the index never names a file
            // that failed to write.
            Files.writeString(out.resolve(key + ".json"), model.toString(), StandardCharsets.UTF_8);
            keys.add(key);
        }
        // Each key goes on its own line; an empty layer map still produces an empty index file.
        Files.write(out.resolve("_index.txt"), keys, StandardCharsets.UTF_8);
    }

    /**
     * Writes pivot, rot and scale as three-float arrays in the field order shown, then one
     * six-float array per cuboid, then each child under its map key, so the output order follows
     * the list and map iteration order.
     */
    private static JsonObject part(String name, class_630 p) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.add("pivot", numbers(p.field_3657, p.field_3656, p.field_3655));
        o.add("rot", numbers(p.field_3654, p.field_3675, p.field_3674));
        o.add("scale", numbers(p.field_37938, p.field_37939, p.field_37940));
        // The cast through Object compiles because the accessor interface is only added to
        // class_630 when Mixin transforms the class; without that transform it would throw
        // ClassCastException.
        ModelPartAccessor parts = (ModelPartAccessor) (Object) p;
        JsonArray cubes = new JsonArray();
        for (class_630.class_628 c : parts.diamondhitbox$cuboids()) {
            cubes.add(numbers(c.field_3645, c.field_3644, c.field_3643, c.field_3648, c.field_3647, c.field_3646));
        }
        o.add("cubes", cubes);
        JsonArray children = new JsonArray();
        for (Map.Entry<String, class_630> c : parts.diamondhitbox$children().entrySet()) {
            children.add(part(c.getKey(), c.getValue()));
        }
        o.add("children", children);
        return o;
    }

    /**
     * For example, numbers(1, 2, 3) gives a three-element array holding the values in argument
     * order.
     */
    private static JsonArray numbers(float... values) {
        JsonArray a = new JsonArray();
        for (float v : values) a.add(v);
        return a;
    }
}
