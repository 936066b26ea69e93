// Stand-in for the game's camera perspectives (the game is not served by any registry).
package net.minecraft;

public enum class_5498 {
    FIRST_PERSON,
    /** Third person, from behind. */
    field_26665
}
