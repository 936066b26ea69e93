// Stand-in for the game's dedicated server start (the game is not served by any registry):
// java -javaagent:stubs.jar=server ... net.minecraft.server.Main WORLD.json
package net.minecraft.server;

import java.nio.file.Paths;

import net.fabricmc.loader.standin.Loader;
import net.minecraft.standin.Game;
import net.minecraft.standin.WorldFile;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        Loader.preLaunch();
        MinecraftServer server = new MinecraftServer(WorldFile.read(Paths.get(args[0])));
        Loader.initialize();
        Game.log("dedicated server started");
        Game.loop(server::isRunning, server::tick);
        System.exit(0);
    }
}
