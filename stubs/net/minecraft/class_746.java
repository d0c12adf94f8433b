// Stand-in for Minecraft's client player, not served here: position and rotation set by the host.
package net.minecraft;

public class class_746 {
    public double x, y, z;
    public float yaw, pitch;

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
}
