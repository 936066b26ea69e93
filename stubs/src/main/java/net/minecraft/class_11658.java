// Stand-in for the game's outline buffers (the game is not served by any registry); unused here.
package net.minecraft;

public class class_11658 {}
