// Stand-in for the mod loader's API (not served by any registry): the common entrypoint.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
