// Stand-in for the game's entity render state (the game is not served by any registry).
package net.minecraft;

public class class_10017 {
    public String modelKey;
    public float bodyYaw;
    public float headYaw;
    public float pitch;
    public float scale = 1;
    public boolean riptide;
}
