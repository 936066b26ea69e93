// Stand-in for the mod loader's API (not served by any registry): runs before the game starts.
package net.fabricmc.loader.api.entrypoint;

@FunctionalInterface
public interface PreLaunchEntrypoint {
    void onPreLaunch();
}
