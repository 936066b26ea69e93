// Stand-in for the game's vertex consumer provider (the game is not served by any registry).
package net.minecraft;

public interface class_4597 {}
