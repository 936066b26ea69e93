// Stand-in for the game's debug entry visibility (the game is not served by any registry).
package net.minecraft;

public enum class_11635 {
    /** Always shown. */
    field_61593,
    NEVER
}
