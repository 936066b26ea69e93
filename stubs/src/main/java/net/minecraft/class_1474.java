// Stand-in for the game's tropical fish (the game is not served by any registry): its pattern
// gives its body size.
package net.minecraft;

public class class_1474 extends class_1308 {
    public class_1475 pattern = class_1475.SMALL;

    public class_1474(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public class_1475 method_66681() {
        return pattern;
    }

    public enum class_7991 {
        field_41574,
        field_41575
    }

    public enum class_1475 {
        SMALL(class_7991.field_41574),
        LARGE(class_7991.field_41575);

        private final class_7991 size;

        class_1475(class_7991 size) {
            this.size = size;
        }

        public class_7991 method_47867() {
            return size;
        }
    }
}
