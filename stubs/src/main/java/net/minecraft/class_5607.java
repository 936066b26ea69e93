// Stand-in for the game's textured model data (the game is not served by any registry): builds a
// fresh part tree on each call.
package net.minecraft;

import java.util.function.Supplier;

public class class_5607 {
    private final Supplier<class_630> builder;

    public class_5607(Supplier<class_630> builder) {
        this.builder = builder;
    }

    public class_630 method_32109() {
        return builder.get();
    }
}
