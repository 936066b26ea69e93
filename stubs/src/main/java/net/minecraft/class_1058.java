// Stand-in for the game's texture sprite (the game is not served by any registry).
package net.minecraft;

public class class_1058 {}
