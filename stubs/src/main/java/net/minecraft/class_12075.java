// Stand-in for the game's camera render state (the game is not served by any registry).
package net.minecraft;

public record class_12075(class_243 pos) {}
