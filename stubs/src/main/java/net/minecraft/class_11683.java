// Stand-in for the game's render commands (the game is not served by any registry).
package net.minecraft;

public class class_11683 {
    /** Block-breaking overlay of a command. */
    public static class class_11792 {}
}
