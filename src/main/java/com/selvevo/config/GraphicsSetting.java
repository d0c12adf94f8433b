/*
 * Lists each adjustable graphics option with a display name, an inclusive integer range, a step
 * size and a seamless flag, plus helpers that move a value one step within that range.
 */
package com.selvevo.config;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public enum GraphicsSetting {
    RENDER_DISTANCE("Render Distance", 2, 32, 1, false),
    SIMULATION_DISTANCE("Simulation Distance", 5, 32, 1, false),
    /**
     * The only option with a step above 1: 25 units within 50 to 500.
     */
    ENTITY_DISTANCE("Entity Distance", 50, 500, 25, true),
    CLOUDS("Clouds", 0, 2, 1, true),
    BIOME_BLEND("Biome Blend", 0, 7, 1, true),
    PARTICLES("Particles", 0, 2, 1, true),
    SMOOTH_LIGHTING("Smooth Lighting", 0, 1, 1, true),
    ENTITY_SHADOWS("Entity Shadows", 0, 1, 1, true),
    MIPMAP_LEVELS("Mipmap Levels", 0, 4, 1, true);
    
    public final String displayName;
    public final int minValue;
    public final int maxValue;
    public final int step;
    public final boolean seamless;
    
    GraphicsSetting(String displayName, int minValue, int maxValue, int step, boolean seamless) {
        this.displayName = displayName;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;
        this.seamless = seamless;
    }
    
    public int clamp(int value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }
    
    public int decrease(int current) {
        // The result is always pulled into range: ENTITY_DISTANCE at 60 gives 35, clamped to 50.
        return clamp(current - step);
    }
    
    public int increase(int current) {
        return clamp(current + step);
    }
    
    public boolean canDecrease(int current) {
        // Strict comparison, so a value at the minimum, or below it, cannot be decreased.
        return current > minValue;
    }
    
    public boolean canIncrease(int current) {
        return current < maxValue;
    }
}
