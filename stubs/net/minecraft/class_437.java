// Stand-in for Minecraft's screen, not served here: it keeps its widgets and draws their labels.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    public final class_2561 field_22785;
    public final List<class_4185> widgets = new ArrayList<>();
    protected class_310 field_22787;
    protected class_327 field_22793;
    protected int field_22789;
    protected int field_22790;

    protected class_437(class_2561 title) { this.field_22785 = title; }

    public void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        widgets.clear();
        method_25426();
    }

    protected void method_25426() {}

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4185 widget : widgets) {
            context.method_27534(field_22793, widget.message, widget.x + widget.width / 2, widget.y + 6, 0xFFFFFF);
        }
    }

    /** The mouse wheel over the screen: one call a notch, the vertical amount positive upwards. */
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) { return false; }

    public void method_25419() { field_22787.method_1507(null); }

    protected <T extends class_4185> T method_37063(T widget) {
        widgets.add(widget);
        return widget;
    }
}
