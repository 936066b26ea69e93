/*
 * Turns a JSON object into an immutable tree of model parts. fromJson reads the optional "layer"
 * string and the required "root" object, and parsePart descends through "children" recursively,
 * building each child before its parent. Every numeric field goes through floats, so missing or
 * non-array values fall back to defaults: zero pivot and rotation, unit scale, zero cube numbers.
 */
package gg.solvenor.diamondhitbox.shape;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pure-data model description read from JSON: a tree of parts, each with its pivot, rotation,
 * scale, six-number cubes and child parts.
 */
public record ModelShape(String layer, Part root) {

    public record Part(String name, float pivotX, float pivotY, float pivotZ,
                       float pitch, float yaw, float roll,
                       float scaleX, float scaleY, float scaleZ,
                       List<float[]> cubes, List<Part> children) {

        /**
         * Whether a direct child has the given name (non-recursive).
         */
        public boolean hasChild(String childName) {
            for (Part c : children) {
                if (c.name.equals(childName)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Total cube count over the whole subtree.
         */
        public int cubeCountDeep() {
            int n = cubes.size();
            for (Part c : children) {
                // Recurses once per child, so the total includes cubes at every depth of the
                // subtree.
                n += c.cubeCountDeep();
            }
            return n;
        }
    }

    public static ModelShape fromJson(Reader reader) {
        JsonObject obj = JsonParser.parseReader(reader).getAsJsonObject();
        String layer = obj.has("layer") ? obj.get("layer").getAsString() : "";
        // Without a "root" object, parsePart receives null and throws on its first lookup.
        return new ModelShape(layer, parsePart(obj.getAsJsonObject("root")));
    }

    private static Part parsePart(JsonObject o) {
        float[] pivot = floats(o.get("pivot"), 3, 0f);
        // The three "rot" numbers fill pitch, yaw and roll in that order.
        float[] rot = floats(o.get("rot"), 3, 0f);
        float[] scale = floats(o.get("scale"), 3, 1f);
        List<float[]> cubes = new ArrayList<>();
        if (o.has("cubes")) {
            // Each cube entry always becomes exactly six floats, so [1, 2, 3] yields [1, 2, 3, 0,
            // 0, 0].
            for (JsonElement e : o.getAsJsonArray("cubes")) {
                cubes.add(floats(e, 6, 0f));
            }
        }
        List<Part> children = new ArrayList<>();
        if (o.has("children")) {
            for (JsonElement e : o.getAsJsonArray("children")) {
                children.add(parsePart(e.getAsJsonObject()));
            }
        }
        String name = o.has("name") ? o.get("name").getAsString() : "";
        // List.copyOf makes the part and cube lists unmodifiable, though the float arrays inside
        // cubes are the same ones built above.
        return new Part(name, pivot[0], pivot[1], pivot[2],
                rot[0], rot[1], rot[2],
                scale[0], scale[1], scale[2],
                List.copyOf(cubes), List.copyOf(children));
    }

    /**
     * Reads up to {@code n} numbers, defaulting the rest to {@code def}.
     */
    private static float[] floats(JsonElement e, int n, float def) {
        float[] out = new float[n];
        Arrays.fill(out, def);
        if (e == null || !e.isJsonArray()) {
            return out;
        }
        JsonArray a = e.getAsJsonArray();
        // Stops at whichever is shorter, so extra entries past n are ignored and missing ones keep
        // def; for example, a two-element "scale" leaves scaleZ at 1.
        for (int i = 0; i < n && i < a.size(); i++) {
            out[i] = a.get(i).getAsFloat();
        }
        return out;
    }
}
