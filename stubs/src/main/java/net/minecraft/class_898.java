// Stand-in for the game's entity render dispatcher (the game is not served by any registry):
// method_72977 builds an entity's render state, method_72976 submits it with the game's entity
// transform, its model posed with the head's yaw and pitch.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import org.joml.Quaternionf;

public class class_898 {
    private final Map<String, class_3879<class_10017>> models = new HashMap<>();
    private final class_998 riptide = new class_998();

    public <E extends class_1297> class_10017 method_72977(E entity, float tickDelta) {
        class_10017 s = new class_10017();
        s.modelKey = class_1299.method_5890(entity.method_5864()).method_12832();
        if (entity instanceof class_1454 puffer) {
            s.modelKey = "pufferfish_" + new String[] {"small", "medium", "big"}[Math.min(2, Math.max(0, puffer.method_6594()))];
        }
        if (entity instanceof class_1474 fish) {
            s.modelKey = fish.method_66681().method_47867() == class_1474.class_7991.field_41575
                    ? "tropical_fish_large" : "tropical_fish_small";
        }
        s.pitch = class_3532.method_16439(tickDelta, entity.field_6004, entity.method_36455());
        if (entity instanceof class_1309 living) {
            s.bodyYaw = class_3532.method_17821(tickDelta, living.field_6220, living.field_6283);
            s.headYaw = class_3532.method_17821(tickDelta, living.field_6259, living.field_6241);
            s.scale = living.method_55693() * (living.method_6109() ? 0.5F : 1F);
        }
        s.riptide = entity instanceof class_1657 p && p.riptide;
        return s;
    }

    public <S extends class_10017> void method_72976(S state, class_12075 camera, double x, double y, double z,
                                                    class_4587 matrices, class_11659 queue) {
        class_3879<class_10017> model = models.computeIfAbsent(state.modelKey,
                key -> class_5600.model(new class_5601(new class_2960("minecraft", key), "main")));
        // An entity type with no model here is skipped; the game renders every type through its
        // renderer and adds shadow and fire in this call.
        if (model == null) return;
        matrices.method_22903();
        matrices.method_22904(x, y, z);
        matrices.scale(state.scale, state.scale, state.scale);
        matrices.multiply(new Quaternionf().rotationY((float) Math.toRadians(180.0F - state.bodyYaw)));
        matrices.scale(-1, -1, 1);
        if (state.modelKey.equals("player")) matrices.scale(0.9375F, 0.9375F, 0.9375F);
        matrices.method_22904(0, -1.501F, 0);
        class_630 head = model.method_63512().child("head");
        if (head != null) {
            head.field_3675 = (float) Math.toRadians(class_3532.method_15393(state.headYaw - state.bodyYaw));
            head.field_3654 = (float) Math.toRadians(state.pitch);
        }
        // Light is fixed at full brightness; the game passes the light sampled at the entity's
        // position.
        queue.method_73490(model, state, matrices, new class_1921(), 0xF000F0, 0, -1, null, 0, null);
        if (state.riptide) riptide.method_4203(matrices, queue, state);
        matrices.method_22909();
    }
}
