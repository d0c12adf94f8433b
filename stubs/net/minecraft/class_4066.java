// Stand-in for Minecraft's particles option values, not served here.
package net.minecraft;

public enum class_4066 { ALL, DECREASED, MINIMAL }
