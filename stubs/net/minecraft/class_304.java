// Stand-in for Minecraft's key binding, not served here: the host presses it, the mod consumes each press.
package net.minecraft;

public class class_304 {
    public final String translationKey;
    public final int keyCode;
    private int presses;

    public class_304(String translationKey, int keyCode, class_11900 category) {
        this.translationKey = translationKey;
        this.keyCode = keyCode;
    }

    public void press() { presses++; }

    public boolean method_1436() {
        if (presses == 0) {
            return false;
        }
        presses--;
        return true;
    }

    /** A key binding category. */
    public static class class_11900 {
        public static final class_11900 field_62556 = new class_11900();
    }
}
