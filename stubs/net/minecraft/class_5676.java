// Stand-in for Minecraft's on/off cycling button, not served here. Its builder is the button itself.
package net.minecraft;

import java.util.function.BiConsumer;

public class class_5676 extends class_4185 {
    private boolean value;
    private class_2561 label;
    private BiConsumer<class_5676, Boolean> onValueChange;

    private class_5676(boolean value) {
        super(null, null);
        this.value = value;
    }

    public static class_5676 method_32614(boolean initial) { return new class_5676(initial); }

    public class_5676 method_32617(int x, int y, int width, int height, class_2561 label, BiConsumer<class_5676, Boolean> onValueChange) {
        method_46434(x, y, width, height);
        this.label = label;
        this.onValueChange = onValueChange;
        showValue();
        return this;
    }

    private void showValue() {
        // Builds a fixed English literal; Minecraft instead composes translated text for the
        // value.
        method_25355(class_2561.method_43470(label.getString() + ": " + (value ? "ON" : "OFF")));
    }

    @Override
    public void press() {
        value = !value;
        showValue();
        onValueChange.accept(this, value);
    }
}
