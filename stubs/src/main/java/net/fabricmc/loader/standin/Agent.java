// Stand-in loader (the real mod loader is not served by any registry): its Java agent. Before the
// game's main class runs, it reads the mods' fabric.mod.json, starts the real Mixin library with
// their configs and passes every game and mod class that loads through Mixin's transformer.
// Agent argument: "client" (default) or "server".
package net.fabricmc.loader.standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

public final class Agent {
    private Agent() {}

    public static void premain(String args, Instrumentation inst) {
        Loader.boot(!"server".equals(args));
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (name == null || redefined != null
                        || !(name.startsWith("net/minecraft/") || name.startsWith("gg/solvenor/"))) {
                    return null;
                }
                String dotted = name.replace('/', '.');
                try {
                    return MixinServiceStandIn.transformer().transformClassBytes(dotted, dotted, bytes);
                } catch (Throwable t) {
                    // The JVM would load the class unmixed and carry on: a failed mixin stops the game.
                    System.err.println("Mixin failed on " + dotted);
                    t.printStackTrace();
                    System.err.flush();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }
}
