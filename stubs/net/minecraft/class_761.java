// Stand-in for Minecraft's world renderer, not served here: in a world, every chunk within the render distance is complete.
package net.minecraft;

public class class_761 {
    private final class_310 client;

    public class_761(class_310 client) { this.client = client; }

    public int method_3246() {
        int side = 2 * client.field_1690.method_42503().method_41753() + 1;
        return client.field_1687 == null ? 0 : side * side;
    }
}
