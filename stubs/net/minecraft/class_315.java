// Stand-in for Minecraft's game options, not served here: the nine video options at the game's defaults and the hidden-HUD flag (F1).
package net.minecraft;

/**
 * Minecraft reads options.txt when building its options; this stub reads no file, so each option
 * starts at the value given here.
 */
public class class_315 {
    public boolean field_1842;

    private final class_7172<Integer> renderDistance = new class_7172<>(12);
    private final class_7172<Integer> simulationDistance = new class_7172<>(12);
    private final class_7172<Double> entityDistanceScaling = new class_7172<>(1.0);
    private final class_7172<class_4063> clouds = new class_7172<>(class_4063.FANCY);
    private final class_7172<Integer> biomeBlend = new class_7172<>(2);
    private final class_7172<class_4066> particles = new class_7172<>(class_4066.ALL);
    private final class_7172<Boolean> smoothLighting = new class_7172<>(true);
    private final class_7172<Boolean> entityShadows = new class_7172<>(true);
    private final class_7172<Integer> mipmapLevels = new class_7172<>(4);

    public class_7172<Integer> method_42503() { return renderDistance; }
    public class_7172<Integer> method_42510() { return simulationDistance; }
    public class_7172<Double> method_42517() { return entityDistanceScaling; }
    public class_7172<class_4063> method_42528() { return clouds; }
    public class_7172<Integer> method_41805() { return biomeBlend; }
    public class_7172<class_4066> method_42475() { return particles; }
    public class_7172<Boolean> method_41792() { return smoothLighting; }
    public class_7172<Boolean> method_42435() { return entityShadows; }
    public class_7172<Integer> method_42563() { return mipmapLevels; }
}
