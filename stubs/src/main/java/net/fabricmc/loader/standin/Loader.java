// Stand-in loader (the real mod loader is not served by any registry): reads every fabric.mod.json
// on the classpath, hands its mixin configs to Mixin and calls its entrypoints in the loader's
// order: preLaunch, then main, then client (client side only).
package net.fabricmc.loader.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Loader implements FabricLoader {
    public static final Loader INSTANCE = new Loader();

    private static final List<JsonObject> MODS = new ArrayList<>();
    private static boolean client = true;
    private static boolean preLaunched;
    private static boolean initialized;

    private Loader() {}

    @Override
    public Path getConfigDir() {
        // Resolves the config folder against the working directory, whereas Fabric Loader resolves
        // it against the game directory it was launched with.
        return Paths.get("").toAbsolutePath().resolve("config");
    }

    /** Called by the agent before any game class loads. */
    static void boot(boolean clientSide) {
        client = clientSide;
        try {
            for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
                try (InputStreamReader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    MODS.add(JsonParser.parseReader(r).getAsJsonObject());
                }
            }
            MixinBootstrap.init();
            MixinEnvironment.getDefaultEnvironment().setSide(
                    clientSide ? MixinEnvironment.Side.CLIENT : MixinEnvironment.Side.SERVER);
            for (JsonObject mod : MODS) {
                if (mod.has("mixins")) {
                    for (JsonElement config : mod.getAsJsonArray("mixins")) {
                        // Takes each mixins entry as a plain string; Fabric Loader also accepts an
                        // object naming a config and an environment, which fails here.
                        Mixins.addConfiguration(config.getAsString());
                    }
                }
            }
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in loader could not start", e);
        }
    }

    /** The game's main calls this first. */
    public static synchronized void preLaunch() {
        if (preLaunched) return;
        preLaunched = true;
        for (Object e : entrypoints("preLaunch")) ((PreLaunchEntrypoint) e).onPreLaunch();
    }

    /** The game calls this once it is up: main entrypoints, then client ones on the client. */
    public static synchronized void initialize() {
        preLaunch();
        if (initialized) return;
        initialized = true;
        for (Object e : entrypoints("main")) ((ModInitializer) e).onInitialize();
        if (client) {
            for (Object e : entrypoints("client")) ((ClientModInitializer) e).onInitializeClient();
        }
    }

    private static List<Object> entrypoints(String kind) {
        List<Object> out = new ArrayList<>();
        for (JsonObject mod : MODS) {
            JsonObject all = mod.getAsJsonObject("entrypoints");
            if (all == null || !all.has(kind)) continue;
            for (JsonElement name : all.getAsJsonArray(kind)) {
                try {
                    // Builds each entrypoint from a class name with its no-argument constructor;
                    // Fabric Loader also accepts adapter objects and method or field references.
                    out.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("entrypoint " + name, e);
                }
            }
        }
        return out;
    }
}
