// Stand-in for Minecraft's clouds option values, not served here.
package net.minecraft;

public enum class_4063 { OFF, FAST, FANCY }
