package gg.solvenor.diamondhitbox;

import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;

/**
 * Mode d'outillage headless : si la propriété {@value #PROPERTY} désigne un
 * dossier, l'export des hitboxes est lancé par réflexion avant le démarrage du
 * jeu, puis la JVM quitte (code 1 en cas d'échec).
 */
public final class ExportPreLaunch implements PreLaunchEntrypoint {

    public static final String PROPERTY = "diamondhitbox.export";

    @Override
    public void onPreLaunch() {
        String dir = System.getProperty(PROPERTY);
        if (dir == null || dir.isBlank()) {
            return;
        }
        int code = 0;
        try {
            // Loaded by name, so this class does not link the exporter directly. export must be a
            // public static method taking the directory string.
            Class.forName("gg.solvenor.diamondhitbox.client.export.HitboxExporter")
                    .getMethod("export", String.class)
                    .invoke(null, dir);
        } catch (Throwable t) {
            t.printStackTrace();
            code = 1;
        }
        // Exits on success too, so the game never starts while this property is set.
        System.exit(code);
    }
}
