// Stand-in for Minecraft's mutable text, not served here. A missing language key shows as the key itself.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_5250 implements class_2561 {
    /** The loaded language file, key to text; the host fills it. */
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String literal;
    private final String key;
    private final Object[] args;
    private final StringBuilder appended = new StringBuilder();

    class_5250(String literal, String key, Object... args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public class_5250 method_27693(String text) {
        appended.append(text);
        return this;
    }

    @Override
    public String getString() {
        String text = key == null ? literal : String.format(LANGUAGE.getOrDefault(key, key), args);
        return text + appended;
    }
}
