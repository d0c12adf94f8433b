/*
 * Adjusts client graphics options while in game to keep FPSMonitor's short-term average frame rate
 * near the configured target, changing at most one setting per decision. tick() drives everything:
 * it treats pause exits and world loads as waiting periods, tracks how long the player has stayed
 * still, and spaces decisions at least MIN_ADJUSTMENT_INTERVAL ticks apart. Settings are tried in
 * AdaptiveConfig priority order; a change is either applied at once or eased over
 * TRANSITION_DURATION ticks by updateTransition. Each finished change reports a hash of all
 * setting values to FPSMonitor, and currentValues records what the adjuster last committed.
 */
package com.selvevo.core;

import com.selvevo.config.AdaptiveConfig;
import com.selvevo.config.GraphicsSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_4063;
import net.minecraft.class_4066;

@Environment(EnvType.CLIENT)
public class GraphicsAdjuster {
    private final AdaptiveConfig config;
    private final FPSMonitor fpsMonitor;
    
    /**
     * Snapshot taken by storeOriginalValues; it caps increases when dynamic increase is off and is
     * what restoreOriginals writes back.
     */
    private final Map<GraphicsSetting, Integer> originalValues = new HashMap<>();
    /**
     * Values the adjuster last committed per setting; during an eased transition it still holds
     * the start value until the final tick. Lookups fall back to the live option when a setting is
     * absent.
     */
    private final Map<GraphicsSetting, Integer> currentValues = new HashMap<>();
    private final Map<GraphicsSetting, Integer> targetValues = new HashMap<>();
    
    private int ticksSinceAdjustment = 0;
    private int ticksSinceWorldLoad = 0;
    private int ticksSincePauseExit = 0;
    private boolean hasStoredOriginals = false;
    /**
     * Starts true, so the first world also gets the WORLD_LOAD_DELAY wait even if onWorldLoad is
     * never called.
     */
    private boolean worldJustLoaded = true;
    private boolean wasPaused = false;
    private boolean waitingAfterPause = false;
    private AdjustmentState state = AdjustmentState.STABLE;

    private double lastPlayerX = 0;
    private double lastPlayerY = 0;
    private double lastPlayerZ = 0;
    private float lastPlayerYaw = 0;
    private float lastPlayerPitch = 0;
    /**
     * Counts consecutive ticks without noticeable movement or rotation; at STILL_THRESHOLD (40)
     * the player counts as still.
     */
    private int ticksSinceMovement = 0;
    private static final int STILL_THRESHOLD = 40;
    
    /**
     * Only one eased transition exists at a time; while it runs, tick makes no new decisions.
     */
    private boolean isTransitioning = false;
    private int transitionTicks = 0;
    private static final int TRANSITION_DURATION = 60;
    private GraphicsSetting currentTransitionSetting = null;
    private int transitionStartValue = 0;
    private int transitionTargetValue = 0;
    
    private static final int WORLD_LOAD_DELAY = 100;
    private static final int PAUSE_EXIT_DELAY = 60;
    private static final int MIN_ADJUSTMENT_INTERVAL = 40;
    
    public GraphicsAdjuster(AdaptiveConfig config, FPSMonitor fpsMonitor) {
        this.config = config;
        this.fpsMonitor = fpsMonitor;
    }
    
    /**
     * Restarts the load delay, but hasStoredOriginals stays true, so the originals captured in the
     * first world are kept.
     */
    public void onWorldLoad() {
        worldJustLoaded = true;
        ticksSinceWorldLoad = 0;
        fpsMonitor.clearProfiles();
    }
    
    public void tick() {
        class_310 mc = class_310.method_1551();
        boolean isPaused = mc.method_1493();
        
        // Detects the tick on which the pause ends, starting the post-pause wait and resetting the
        // monitor at that moment.
        if (wasPaused && !isPaused) {
            waitingAfterPause = true;
            ticksSincePauseExit = 0;
            fpsMonitor.reset();
        }
        // Updated before the early return below so the pause-to-unpause edge is seen on the next
        // tick.
        wasPaused = isPaused;
        
        if (!mc.method_1569() || isPaused) {
            return;
        }

        // Movement counts only above 0.01 on some axis or above 1 degree of yaw or pitch; a shift
        // of 0.005 per axis and 0.5 degrees of turn still counts as standing still.
        if (mc.field_1724 != null) {
            double dx = mc.field_1724.method_23317() - lastPlayerX;
            double dy = mc.field_1724.method_23318() - lastPlayerY;
            double dz = mc.field_1724.method_23321() - lastPlayerZ;
            float dyaw = Math.abs(mc.field_1724.method_36454() - lastPlayerYaw);
            float dpitch = Math.abs(mc.field_1724.method_36455() - lastPlayerPitch);

            boolean moved = Math.abs(dx) > 0.01 || Math.abs(dy) > 0.01 || Math.abs(dz) > 0.01;
            boolean rotated = dyaw > 1.0f || dpitch > 1.0f;
            
            if (moved || rotated) {
                ticksSinceMovement = 0;
            } else {
                ticksSinceMovement++;
            }
            
            // Positions are stored every tick, so each comparison is against the previous tick
            // only.
            lastPlayerX = mc.field_1724.method_23317();
            lastPlayerY = mc.field_1724.method_23318();
            lastPlayerZ = mc.field_1724.method_23321();
            lastPlayerYaw = mc.field_1724.method_36454();
            lastPlayerPitch = mc.field_1724.method_36455();
        }
        
        // A running transition finishes before any wait or decision is processed; movement
        // tracking above still runs.
        if (isTransitioning) {
            updateTransition();
            return;
        }
        
        // The post-pause wait takes precedence, so a world-load countdown does not advance during
        // it.
        if (waitingAfterPause) {
            ticksSincePauseExit++;
            if (ticksSincePauseExit >= PAUSE_EXIT_DELAY) {
                waitingAfterPause = false;
            }
            return;
        }
        
        // Originals are captured once, at the end of the first world-load wait.
        if (worldJustLoaded) {
            ticksSinceWorldLoad++;
            if (ticksSinceWorldLoad >= WORLD_LOAD_DELAY) {
                worldJustLoaded = false;
                if (!hasStoredOriginals) {
                    storeOriginalValues();
                    hasStoredOriginals = true;
                }
            }
            return;
        }
        
        // Counted before the interval check and reset only when an adjustment succeeds, so after a
        // change at least 40 ticks pass before the next decision.
        ticksSinceAdjustment++;
        if (!hasStoredOriginals) {
            storeOriginalValues();
            hasStoredOriginals = true;
        }
        
        if (ticksSinceAdjustment < MIN_ADJUSTMENT_INTERVAL) {
            return;
        }
        
        if (!fpsMonitor.hasEnoughData()) {
            return;
        }
        
        int avgFps = fpsMonitor.getShortTermAverage();
        int targetFps = config.getTargetFps();
        int hysteresis = config.getHysteresis();
        
        // Averages under 5 FPS cause no adjustment at all.
        if (avgFps < 5) {
            return;
        }

        // Higher aggressiveness halves the margin: with target 60 and hysteresis 10,
        // aggressiveness 2 decreases below 55, aggressiveness 1 below 50.
        int fpsThreshold = config.getAggressiveness() >= 2 ? hysteresis / 2 : hysteresis;
        
        // State becomes DECREASING even when no setting could be lowered.
        if (avgFps < targetFps - fpsThreshold) {
            state = AdjustmentState.DECREASING;
            if (smartDecreaseQuality()) {
                ticksSinceAdjustment = 0;
            }
        } else if (avgFps > targetFps + hysteresis * 2 && fpsMonitor.isStable()) {
            int increaseThreshold = config.getAggressiveness() == 1 ? hysteresis * 3 : hysteresis * 2;
            if (avgFps > targetFps + increaseThreshold) {
                if (smartIncreaseQuality()) {
                    state = AdjustmentState.INCREASING;
                    ticksSinceAdjustment = 0;
                } else {
                    state = AdjustmentState.STABLE;
                }
            }
        } else {
            state = AdjustmentState.STABLE;
        }
    }
    
    /**
     * Interpolates from transitionStartValue to transitionTargetValue with eased progress; the int
     * cast truncates toward zero. Example: 8 to 6 at tick 30 gives progress 0.5, eased 0.5, value
     * 7. The last tick gives progress 1 and the exact target.
     */
    private void updateTransition() {
        transitionTicks++;
        
        if (currentTransitionSetting == null) {
            isTransitioning = false;
            return;
        }
        
        float progress = Math.min(1.0f, (float)transitionTicks / TRANSITION_DURATION);
        progress = smoothStep(progress);
        
        int currentValue = (int)(transitionStartValue + (transitionTargetValue - transitionStartValue) * progress);
        applySettingValue(currentTransitionSetting, currentValue);
        
        // currentValues and the monitor hash change only here, once the target has been reached.
        if (transitionTicks >= TRANSITION_DURATION) {
            isTransitioning = false;
            currentValues.put(currentTransitionSetting, transitionTargetValue);
            currentTransitionSetting = null;
            fpsMonitor.onGraphicsChanged(calculateGraphicsHash());
        }
    }
    
    /**
     * Computes 3t^2 - 2t^3: 0 maps to 0, 0.5 to 0.5, 1 to 1, with zero slope at both ends.
     */
    private float smoothStep(float t) {
        return t * t * (3.0f - 2.0f * t);
    }
    
    /**
     * Walks settings from highest priority down and lowers the first one that can go lower;
     * returns true when a change was applied or a transition started. Non-seamless settings are
     * skipped while the player moves if only-adjust-when-still is on.
     */
    private boolean smartDecreaseQuality() {
        List<GraphicsSetting> sorted = getSortedByPriority(true);
        
        for (GraphicsSetting setting : sorted) {
            int current = currentValues.getOrDefault(setting, getSettingValue(setting));
            
            if (setting.canDecrease(current)) {
                if (!setting.seamless && config.isOnlyAdjustWhenStill() && ticksSinceMovement < STILL_THRESHOLD) {
                    continue;
                }
                
                int newValue = setting.decrease(current);
                
                // Aggressiveness 3 or more lowers by two steps when the setting allows.
                if (config.getAggressiveness() >= 3) {
                    if (setting.canDecrease(newValue)) {
                        newValue = setting.decrease(newValue);
                    }
                }
                
                // Seamless settings, or any setting with smooth transitions off, change
                // immediately and update the hash at once.
                if (setting.seamless || !config.isSmoothTransitions()) {
                    applySettingValue(setting, newValue);
                    currentValues.put(setting, newValue);
                    fpsMonitor.onGraphicsChanged(calculateGraphicsHash());
                } else {
                    startSmoothTransition(setting, current, newValue);
                }
                
                return true;
            }
        }
        return false;
    }
    
    /**
     * Walks settings from lowest priority up and raises the first one below its cap, which is
     * setting.maxValue with dynamic increase, otherwise the stored original (maxValue if none was
     * stored).
     */
    private boolean smartIncreaseQuality() {
        List<GraphicsSetting> sorted = getSortedByPriority(false);
        
        for (GraphicsSetting setting : sorted) {
            int current = currentValues.getOrDefault(setting, getSettingValue(setting));
            int original = originalValues.getOrDefault(setting, setting.maxValue);
            
            int maxValue = config.isDynamicIncrease() ? setting.maxValue : original;
            
            if (current < maxValue) {
                if (!setting.seamless && config.isOnlyAdjustWhenStill() && ticksSinceMovement < STILL_THRESHOLD) {
                    continue;
                }
                
                int newValue = Math.min(setting.increase(current), maxValue);
                
                // In predictive mode a step is skipped when the monitor predicts a positive rate
                // below target minus hysteresis; a prediction of 0 or less is treated as no
                // prediction.
                if (config.isPredictiveMode()) {
                    int predictedFps = predictFpsWithChange(setting, newValue);
                    int targetFps = config.getTargetFps();
                    int hysteresis = config.getHysteresis();
                    
                    if (predictedFps > 0 && predictedFps < targetFps - hysteresis) {
                        continue;
                    }
                }
                
                if (setting.seamless || !config.isSmoothTransitions()) {
                    applySettingValue(setting, newValue);
                    currentValues.put(setting, newValue);
                    fpsMonitor.onGraphicsChanged(calculateGraphicsHash());
                } else {
                    startSmoothTransition(setting, current, newValue);
                }
                
                return true;
            }
        }
        return false;
    }
    
    /**
     * Builds a hypothetical copy of currentValues with one value replaced and asks the monitor for
     * the FPS recorded or estimated for that combination.
     */
    private int predictFpsWithChange(GraphicsSetting setting, int newValue) {
        Map<GraphicsSetting, Integer> tempValues = new HashMap<>(currentValues);
        tempValues.put(setting, newValue);
        int newHash = calculateGraphicsHash(tempValues);
        
        return fpsMonitor.predictFps(newHash);
    }
    
    private int calculateGraphicsHash() {
        return calculateGraphicsHash(currentValues);
    }
    
    /**
     * Folds every GraphicsSetting in declaration order into a base-31 polynomial, weighting each
     * value by its ordinal; int arithmetic wraps on overflow.
     */
    private int calculateGraphicsHash(Map<GraphicsSetting, Integer> values) {
        int hash = 0;
        for (GraphicsSetting setting : GraphicsSetting.values()) {
            int value = values.getOrDefault(setting, getSettingValue(setting));
            hash = hash * 31 + (value * setting.ordinal());
        }
        return hash;
    }
    
    /**
     * RENDER_DISTANCE is always applied in one step, even on the smooth path.
     */
    private void startSmoothTransition(GraphicsSetting setting, int fromValue, int toValue) {
        if (setting == GraphicsSetting.RENDER_DISTANCE) {
            applySettingValue(setting, toValue);
            currentValues.put(setting, toValue);
            fpsMonitor.onGraphicsChanged(calculateGraphicsHash());
            return;
        }
        
        // Only records the transition; updateTransition applies the values, beginning on the next
        // tick.
        currentTransitionSetting = setting;
        transitionStartValue = fromValue;
        transitionTargetValue = toValue;
        transitionTicks = 0;
        isTransitioning = true;
    }
    
    /**
     * Reads the live options as ints: entity distance is scaled by 100 and truncated (1.25 becomes
     * 125), enum options become ordinals, booleans become 1 or 0. Also overwrites currentValues
     * and targetValues with these readings.
     */
    private void storeOriginalValues() {
        class_315 options = class_310.method_1551().field_1690;
        
        originalValues.put(GraphicsSetting.RENDER_DISTANCE, options.method_42503().method_41753());
        originalValues.put(GraphicsSetting.SIMULATION_DISTANCE, options.method_42510().method_41753());
        originalValues.put(GraphicsSetting.ENTITY_DISTANCE, (int)(options.method_42517().method_41753() * 100));
        originalValues.put(GraphicsSetting.CLOUDS, options.method_42528().method_41753().ordinal());
        originalValues.put(GraphicsSetting.BIOME_BLEND, options.method_41805().method_41753());
        originalValues.put(GraphicsSetting.PARTICLES, options.method_42475().method_41753().ordinal());
        originalValues.put(GraphicsSetting.SMOOTH_LIGHTING, options.method_41792().method_41753() ? 1 : 0);
        originalValues.put(GraphicsSetting.ENTITY_SHADOWS, options.method_42435().method_41753() ? 1 : 0);
        originalValues.put(GraphicsSetting.MIPMAP_LEVELS, options.method_42563().method_41753());
        
        currentValues.putAll(originalValues);
        targetValues.putAll(originalValues);
    }
    
    /**
     * Sorts by configured priority, descending when highFirst is true; the sort is stable, so ties
     * keep enum declaration order.
     */
    private List<GraphicsSetting> getSortedByPriority(boolean highFirst) {
        List<GraphicsSetting> settings = new ArrayList<>(Arrays.asList(GraphicsSetting.values()));
        settings.sort((a, b) -> highFirst 
            ? Integer.compare(config.getPriority(b), config.getPriority(a))
            : Integer.compare(config.getPriority(a), config.getPriority(b)));
        return settings;
    }
    
    /**
     * Must use the same encoding as storeOriginalValues so live values compare with stored ones.
     */
    private int getSettingValue(GraphicsSetting setting) {
        class_315 options = class_310.method_1551().field_1690;
        
        return switch (setting) {
            case RENDER_DISTANCE -> options.method_42503().method_41753();
            case SIMULATION_DISTANCE -> options.method_42510().method_41753();
            case ENTITY_DISTANCE -> (int)(options.method_42517().method_41753() * 100);
            case CLOUDS -> options.method_42528().method_41753().ordinal();
            case BIOME_BLEND -> options.method_41805().method_41753();
            case PARTICLES -> options.method_42475().method_41753().ordinal();
            case SMOOTH_LIGHTING -> options.method_41792().method_41753() ? 1 : 0;
            case ENTITY_SHADOWS -> options.method_42435().method_41753() ? 1 : 0;
            case MIPMAP_LEVELS -> options.method_42563().method_41753();
        };
    }
    
    /**
     * Inverse of that encoding: 125 becomes an entity distance of 1.25, any positive value enables
     * a boolean option, cloud indices above 2 are clamped to 2, and out-of-range particle indices
     * leave the option unchanged.
     */
    private void applySettingValue(GraphicsSetting setting, int value) {
        class_315 options = class_310.method_1551().field_1690;
        
        switch (setting) {
            case RENDER_DISTANCE -> options.method_42503().method_41748(value);
            case SIMULATION_DISTANCE -> options.method_42510().method_41748(value);
            case ENTITY_DISTANCE -> options.method_42517().method_41748(value / 100.0);
            case CLOUDS -> options.method_42528().method_41748(class_4063.values()[Math.min(value, 2)]);
            case BIOME_BLEND -> options.method_41805().method_41748(value);
            case PARTICLES -> {
                class_4066 currentParticle = options.method_42475().method_41753();
                // The constants come from the runtime class of the current value, so an index maps
                // to the same ordinal that getSettingValue produced.
                class_4066[] allParticles = currentParticle.getClass().getEnumConstants();
                if (value >= 0 && value < allParticles.length) {
                    options.method_42475().method_41748(allParticles[value]);
                }
            }
            case SMOOTH_LIGHTING -> options.method_41792().method_41748(value > 0);
            case ENTITY_SHADOWS -> options.method_42435().method_41748(value > 0);
            case MIPMAP_LEVELS -> options.method_42563().method_41748(value);
        }
    }
    
    /**
     * Writes back every stored original immediately; a running transition is dropped without
     * applying its target. Does nothing to options if originals were never stored.
     */
    public void restoreOriginals() {
        for (Map.Entry<GraphicsSetting, Integer> entry : originalValues.entrySet()) {
            applySettingValue(entry.getKey(), entry.getValue());
            currentValues.put(entry.getKey(), entry.getValue());
        }
        state = AdjustmentState.STABLE;
        isTransitioning = false;
    }
    
    /**
     * Re-snapshots the live options, which also resets currentValues to them.
     */
    public void updateOriginals() {
        storeOriginalValues();
    }
    
    public AdjustmentState getState() {
        return state;
    }
    
    public boolean isTransitioning() {
        return isTransitioning;
    }
    
    public boolean isWaitingForWorldLoad() {
        return worldJustLoaded;
    }
    
    /**
     * Percentage of the world-load wait elapsed, e.g. 50 ticks gives 50; capped at 100.
     */
    public int getWorldLoadProgress() {
        return Math.min(100, (ticksSinceWorldLoad * 100) / WORLD_LOAD_DELAY);
    }
    
    public boolean isPlayerStill() {
        return ticksSinceMovement >= STILL_THRESHOLD;
    }
    
    public int getTicksSinceMovement() {
        return ticksSinceMovement;
    }
    
    @Environment(EnvType.CLIENT)
    public enum AdjustmentState {
        STABLE, INCREASING, DECREASING
    }
}
