// Stand-in for the game's debug view entries (the game is not served by any registry).
package net.minecraft;

public record class_11631(String name) {
    /** Entity hitboxes (what F3+B shows). */
    public static final class_11631 field_61581 = new class_11631("entity_hitboxes");
}
