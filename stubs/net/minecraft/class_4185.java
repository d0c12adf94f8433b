// Stand-in for Minecraft's button, not served here. Its builder is the button itself.
package net.minecraft;

import java.util.function.Consumer;

public class class_4185 {
    public class_2561 message;
    /**
     * Zero until method_46434 sets them; Minecraft's button builder defaults to 150 by 20.
     */
    public int x, y, width, height;
    private final Consumer<class_4185> onPress;

    protected class_4185(class_2561 message, Consumer<class_4185> onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    public static class_4185 method_46430(class_2561 message, Consumer<class_4185> onPress) {
        return new class_4185(message, onPress);
    }

    public class_4185 method_46434(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        return this;
    }

    public class_4185 method_46431() { return this; }

    public void method_25355(class_2561 message) { this.message = message; }

    public void press() { onPress.accept(this); }
}
