// Stand-in for Minecraft's render tick counter, not served here: the HUD callback's second parameter.
package net.minecraft;

public class class_9779 {
}
