// Stand-in for the game's gizmo collector (the game is not served by any registry): lines emitted
// inside an open scope join the frame.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_12180 {
    public record Line(class_243 a, class_243 b, int color) {}

    private static List<Line> open;
    private static final List<Line> FRAME = new ArrayList<>();

    private class_12180() {}

    public static void method_75545(class_243 a, class_243 b, int color) {
        if (open != null) open.add(new Line(a, b, color));
    }

    static class_12181 open() {
        open = new ArrayList<>();
        return new class_12181();
    }

    static List<Line> takeFrame() {
        List<Line> out = List.copyOf(FRAME);
        FRAME.clear();
        return out;
    }

    public static final class class_12181 implements AutoCloseable {
        @Override
        public void close() {
            FRAME.addAll(open);
            open = null;
        }
    }
}
