package gg.solvenor.diamondhitbox;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.standin.Loader;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.server.MinecraftServer;
import net.minecraft.standin.WorldFile;

/** Starts the stand-in game the way its mains do, in this JVM or in a new one. */
final class GameHarness {
    private static class_310 client;

    private GameHarness() {}

    /** The client, started once as the client main starts it. */
    private static synchronized class_310 boot() {
        if (client == null) {
            Loader.preLaunch();
            client = class_310.create(new File("").getAbsoluteFile());
            Loader.initialize();
        }
        return client;
    }

    /** The client with a world loaded from {@code json}. */
    static class_310 client(String json) {
        boot().loadWorld(WorldFile.parse(json));
        return client;
    }

    static MinecraftServer server(String json) {
        boot();
        return new MinecraftServer(WorldFile.parse(json));
    }

    static class_1297 entity(class_1937 world, int id) {
        for (class_1297 e : world.entities()) {
            if (e.method_5628() == id) return e;
        }
        throw new AssertionError("no entity " + id);
    }

    /** Writes the mod's config file and reads it back. */
    static void config(String json) throws IOException {
        Path path = Path.of("config", "diamondhitbox.json");
        Files.createDirectories(path.getParent());
        Files.writeString(path, json, StandardCharsets.UTF_8);
        DiamondHitboxConfig.reload();
    }

    record Run(int exit, String output) {}

    /** Runs the stand-in client or server in a new JVM in {@code dir}, with the loader's agent. */
    static Run run(Path dir, String side, String world, String... properties) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-javaagent:" + System.getProperty("standin.agent") + "=" + side, "-Dstandin.unpaced=true"));
        cmd.addAll(List.of(properties));
        cmd.addAll(List.of("-cp", System.getProperty("java.class.path"),
                side.equals("client") ? "net.minecraft.client.main.Main" : "net.minecraft.server.Main"));
        if (world != null) {
            Path file = dir.resolve("world.json");
            Files.writeString(file, world, StandardCharsets.UTF_8);
            cmd.add(file.toString());
        }
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new Run(p.waitFor(), out);
    }
}
