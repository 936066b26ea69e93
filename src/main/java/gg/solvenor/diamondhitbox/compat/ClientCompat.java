/*
 * Static reads off the client instance used during rendering: a boolean option, the camera
 * position and the tick progress.
 */
package gg.solvenor.diamondhitbox.compat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11631;
import net.minecraft.class_243;
import net.minecraft.class_310;

/** Small client-only convenience reads. */
@Environment(EnvType.CLIENT)
public final class ClientCompat {

    private ClientCompat() {}

    public static boolean hitboxesShown(class_310 client) {
        // Looks up the value keyed by class_11631.field_61581 in field_61504.
        return client.field_61504.method_72772(class_11631.field_61581);
    }

    public static class_243 cameraPos(class_310 client) {
        // EntityRenderDispatcherMixin hands this to ModelCapture.begin.
        return client.field_1773.method_19418().method_71156();
    }

    /** Current client tick progress for render-frame interpolation. */
    public static float tickProgress(class_310 client) {
        return client.method_61966().method_60637(false);
    }
}
