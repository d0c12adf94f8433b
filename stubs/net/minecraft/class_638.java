// Stand-in for Minecraft's client world, not served here.
package net.minecraft;

public class class_638 {
    public int entityCount;

    public int method_18120() { return entityCount; }
}
