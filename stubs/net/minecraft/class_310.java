// Stand-in for Minecraft's client (MinecraftClient), not served here: holds what the mod reads, set by the host.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_638 field_1687;
    public class_746 field_1724;
    public class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public final class_761 field_1769 = new class_761(this);
    private final class_340 debugHud = new class_340();
    private final class_1041 window = new class_1041();

    /** Set by the host: the frame rate reported, the pause menu, the window's focus and the open screen. */
    public int fps = 60;
    public boolean paused;
    public boolean focused = true;
    public class_437 screen;

    public static class_310 method_1551() { return INSTANCE; }

    public int method_47599() { return fps; }
    public boolean method_1493() { return paused; }
    public boolean method_1569() { return focused; }
    public class_340 method_53526() { return debugHud; }
    public class_1041 method_22683() { return window; }

    public void method_1507(class_437 screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, window.width, window.height);
        }
    }
}
