// Stand-in for the game's world renderer (the game is not served by any registry): the entity
// pass (method_72916) submits every entity through the dispatcher; the gizmo pass (method_76647)
// gathers the frame's debug lines, which the frame buffer keeps.
package net.minecraft;

import net.minecraft.standin.Game;

public class class_761 {
    private final class_310 client;
    private final class_898 dispatcher = new class_898();
    private int lastLineCount = -1;

    public class_761(class_310 client) {
        this.client = client;
    }

    public void render() {
        method_72916(new class_4587(), new class_11658(), new class_11661());
        method_76647();
        class_310.Framebuffer fb = client.method_1522();
        fb.lines = class_12180.takeFrame();
        class_310.Camera camera = client.field_1773.method_19418();
        fb.camera = camera.method_71156();
        fb.yaw = camera.yaw();
        fb.pitch = camera.pitch();
        if (client.field_61504.method_72772(class_11631.field_61581) && fb.lines.size() != lastLineCount) {
            Game.log("gizmo lines this frame: " + fb.lines.size());
        }
        lastLineCount = fb.lines.size();
    }

    public void method_72916(class_4587 matrices, class_11658 outlines, class_11659 queue) {
        float tickDelta = client.method_61966().method_60637(false);
        class_243 camera = client.field_1773.method_19418().method_71156();
        for (class_1297 e : client.field_1687.method_18112()) {
            if (e == client.field_1724 && client.field_1690.perspective() == class_5498.FIRST_PERSON) continue;
            class_10017 state = dispatcher.method_72977(e, tickDelta);
            class_243 p = e.method_30950(tickDelta);
            dispatcher.method_72976(state, new class_12075(camera), p.field_1352 - camera.field_1352,
                    p.field_1351 - camera.field_1351, p.field_1350 - camera.field_1350, matrices, queue);
        }
    }

    /** The gizmo pass: debug lines emitted here are drawn with the frame. */
    public void method_76647() {
    }

    public class_12180.class_12181 method_75414() {
        return class_12180.open();
    }
}
