// Stand-in for the mod loader's API (not served by any registry): only what the mod calls.
package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.fabricmc.loader.standin.Loader;

public interface FabricLoader {

    static FabricLoader getInstance() {
        return Loader.INSTANCE;
    }

    /** {@code config/} under the run folder. */
    Path getConfigDir();
}
