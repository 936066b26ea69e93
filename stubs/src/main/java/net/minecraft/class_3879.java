// Stand-in for the game's model (the game is not served by any registry): a root part.
package net.minecraft;

public class class_3879<S> {
    private final class_630 root;

    public class_3879(class_630 root) {
        this.root = root;
    }

    public class_630 method_63512() {
        return root;
    }
}
