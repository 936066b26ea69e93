// Stand-in for the mod loader's API (not served by any registry): the two sides.
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
