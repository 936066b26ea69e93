// Stand-in for the game's render layer (the game is not served by any registry).
package net.minecraft;

public class class_1921 {}
