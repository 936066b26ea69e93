// Stand-in for the game's client start (the game is not served by any registry):
// java -javaagent:stubs.jar=client ... net.minecraft.client.main.Main [WORLD.json]
// Without a world file the client stays in its menu.
package net.minecraft.client.main;

import java.io.File;
import java.nio.file.Paths;

import net.fabricmc.loader.standin.Loader;
import net.minecraft.class_310;
import net.minecraft.standin.Game;
import net.minecraft.standin.WorldFile;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        Loader.preLaunch();
        class_310 client = class_310.create(new File("").getAbsoluteFile());
        Loader.initialize();
        if (args.length > 0) client.loadWorld(WorldFile.read(Paths.get(args[0])));
        Game.loop(client::isRunning, client::runFrame);
        System.exit(0);
    }
}
