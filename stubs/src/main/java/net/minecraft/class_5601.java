// Stand-in for the game's model layer (the game is not served by any registry): a model id and the
// layer's name ("main" for the entity's own model).
package net.minecraft;

public record class_5601(class_2960 method_35743, String method_35744) {
    @Override
    public String toString() {
        return method_35743 + "#" + method_35744;
    }
}
