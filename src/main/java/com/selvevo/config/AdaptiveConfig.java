/*
 * Holds the adaptive graphics settings and persists them as pretty-printed JSON through Gson in
 * adaptive-graphics.json under Fabric's config directory. load deserializes that file, and falls
 * back to a fresh default instance, written straight back to disk, when the file is missing,
 * unreadable or yields null. Setters only change memory; save must be called to persist them. Gson
 * builds the object through the no-arg constructor, so fields and priorities absent from the JSON
 * keep their defaults.
 */
package com.selvevo.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public class AdaptiveConfig {
    
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once when the class loads.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("adaptive-graphics.json");
    
    private boolean enabled = true;
    private int targetFps = 60;
    /**
     * minFps and maxFps have no setters, so they change only by editing the JSON file.
     */
    private int minFps = 45;
    private int maxFps = 75;
    
    private AdjustmentSpeed adjustmentSpeed = AdjustmentSpeed.MEDIUM;
    
    private boolean showIndicator = true;
    private int hysteresis = 5;
    private int adjustmentCooldown = 20;
    private boolean predictiveMode = true;
    
    private boolean smoothTransitions = true;
    private int aggressiveness = 2;
    private boolean dynamicIncrease = false;
    private boolean onlyAdjustWhenStill = true;
    
    /**
     * Values set by the constructor or read from JSON skip the 0 to 100 clamp that setPriority
     * applies.
     */
    private Map<GraphicsSetting, Integer> priorities = new HashMap<>();
    
    @Environment(EnvType.CLIENT)
    public enum AdjustmentSpeed {
        /**
         * Faster constants pair a shorter tick interval with a larger multiplier, from SLOW (60,
         * 0.5) to AGGRESSIVE (5, 2.0).
         */
        SLOW(60, 0.5f),
        MEDIUM(30, 1.0f),
        FAST(15, 1.5f),
        AGGRESSIVE(5, 2.0f);
        
        public final int tickInterval;
        public final float multiplier;
        
        AdjustmentSpeed(int tickInterval, float multiplier) {
            this.tickInterval = tickInterval;
            this.multiplier = multiplier;
        }
    }
    
    public AdaptiveConfig() {
        // Covers all nine GraphicsSetting constants, ranked from RENDER_DISTANCE at 80 down to
        // MIPMAP_LEVELS at 20.
        priorities.put(GraphicsSetting.RENDER_DISTANCE, 80);
        priorities.put(GraphicsSetting.SIMULATION_DISTANCE, 70);
        priorities.put(GraphicsSetting.ENTITY_DISTANCE, 60);
        priorities.put(GraphicsSetting.ENTITY_SHADOWS, 50);
        priorities.put(GraphicsSetting.CLOUDS, 40);
        priorities.put(GraphicsSetting.PARTICLES, 35);
        priorities.put(GraphicsSetting.BIOME_BLEND, 30);
        priorities.put(GraphicsSetting.SMOOTH_LIGHTING, 25);
        priorities.put(GraphicsSetting.MIPMAP_LEVELS, 20);
    }
    
    public static AdaptiveConfig load() {
        if (Files.exists(CONFIG_PATH)) {
            try {
                String json = Files.readString(CONFIG_PATH);
                AdaptiveConfig config = GSON.fromJson(json, AdaptiveConfig.class);
                // Gson returns null for an empty file, which falls through to the defaults below.
                if (config != null) {
                    return config;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        // Reached for a missing file, an IOException or a null result, and save then overwrites
        // whatever file was there with the defaults.
        AdaptiveConfig config = new AdaptiveConfig();
        config.save();
        return config;
    }
    
    public void save() {
        try {
            // Creates the config directory if it does not exist yet.
            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(CONFIG_PATH, GSON.toJson(this));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    
    public int getTargetFps() { return targetFps; }
    public void setTargetFps(int targetFps) { this.targetFps = targetFps; }
    
    public int getMinFps() { return minFps; }
    public int getMaxFps() { return maxFps; }
    
    public AdjustmentSpeed getAdjustmentSpeed() { return adjustmentSpeed; }
    public void setAdjustmentSpeed(AdjustmentSpeed speed) { this.adjustmentSpeed = speed; }
    
    public boolean isShowIndicator() { return showIndicator; }
    public void setShowIndicator(boolean show) { this.showIndicator = show; }
    
    public int getHysteresis() { return hysteresis; }
    public void setHysteresis(int hysteresis) { this.hysteresis = hysteresis; }
    
    public int getAdjustmentCooldown() { return adjustmentCooldown; }
    
    public int getPriority(GraphicsSetting setting) {
        // A setting with no entry, for example one removed from the JSON map, reads as 50.
        return priorities.getOrDefault(setting, 50);
    }
    
    public void setPriority(GraphicsSetting setting, int priority) {
        // Clamps to 0 to 100, so 150 is stored as 100 and -5 as 0.
        priorities.put(setting, Math.max(0, Math.min(100, priority)));
    }
    
    /**
     * Returns the live map, so changes made through it skip the clamp.
     */
    public Map<GraphicsSetting, Integer> getPriorities() { return priorities; }
    
    public boolean isPredictiveMode() { return predictiveMode; }
    public void setPredictiveMode(boolean predictive) { this.predictiveMode = predictive; }
    
    public boolean isSmoothTransitions() { return smoothTransitions; }
    public void setSmoothTransitions(boolean smooth) { this.smoothTransitions = smooth; }
    
    public int getAggressiveness() { return aggressiveness; }
    /**
     * Clamps to 1 to 3, so 0 becomes 1 and 5 becomes 3; a value read from JSON is not clamped.
     */
    public void setAggressiveness(int level) { this.aggressiveness = Math.max(1, Math.min(3, level)); }
    
    public boolean isDynamicIncrease() { return dynamicIncrease; }
    public void setDynamicIncrease(boolean dynamic) { this.dynamicIncrease = dynamic; }
    
    public boolean isOnlyAdjustWhenStill() { return onlyAdjustWhenStill; }
    public void setOnlyAdjustWhenStill(boolean still) { this.onlyAdjustWhenStill = still; }
}
