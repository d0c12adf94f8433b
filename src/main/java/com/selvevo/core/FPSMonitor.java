/*
 * Records each FPS reading in a 120-slot ring buffer and, after every update, recomputes the
 * long-term average, min, max, variance and a 20-sample short-term average. It also keeps, per
 * graphics hash set through onGraphicsChanged, a profile of up to ten averageFps snapshots taken
 * at most once per second. predictFps compares those profiles to estimate FPS under another hash.
 * Snapshots enter profiles only through update, under whichever hash was set last.
 */
package com.selvevo.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class FPSMonitor {
    
    private static final int SAMPLE_SIZE = 120;
    private static final int SHORT_SAMPLE_SIZE = 20;
    
    private final int[] fpsSamples = new int[SAMPLE_SIZE];
    private int sampleIndex = 0;
    private int sampleCount = 0;
    
    /**
     * These defaults of 60 are reported until the first update; reset restores all but currentFps.
     */
    private int currentFps = 60;
    private int averageFps = 60;
    private int shortTermAverage = 60;
    private int minFpsRecent = 60;
    private int maxFpsRecent = 60;
    
    private double fpsVariance = 0;
    
    /**
     * Grows by one entry per distinct hash and is emptied only by clearProfiles.
     */
    private final Map<Integer, PerformanceProfile> performanceProfiles = new HashMap<>();
    private int currentGraphicsHash = 0;
    private long lastProfileUpdate = 0;
    
    @Environment(EnvType.CLIENT)
    private static class PerformanceProfile {
        private final List<Integer> samples = new ArrayList<>();
        private int averageFps = 0;
        private static final int MAX_SAMPLES = 10;
        
        void addSample(int fps) {
            samples.add(fps);
            // Removing index 0 drops the oldest snapshot, keeping the latest ten.
            if (samples.size() > MAX_SAMPLES) {
                samples.remove(0);
            }
            recalculate();
        }
        
        private void recalculate() {
            if (samples.isEmpty()) return;
            int sum = 0;
            for (int fps : samples) {
                sum += fps;
            }
            averageFps = sum / samples.size();
        }
        
        boolean hasEnoughData() {
            // At one snapshot per second this needs about three seconds after the first 20
            // samples.
            return samples.size() >= 3;
        }
        
        int getAverageFps() {
            return averageFps;
        }
    }
    
    /**
     * Obtiene en cada llamada los FPS actuales desde el cliente.
     */
    public void update() {
        currentFps = class_310.method_1551().method_47599();
        
        // Mantener el historial para los promedios y análisis a corto/largo plazo.
        fpsSamples[sampleIndex] = currentFps;
        // Wraps from slot 119 back to 0, so once full each reading overwrites the oldest.
        sampleIndex = (sampleIndex + 1) % SAMPLE_SIZE;
        // Saturates at 120.
        sampleCount = Math.min(sampleCount + 1, SAMPLE_SIZE);
        
        calculateStats();
        updatePerformanceProfile();
    }
    
    private void calculateStats() {
        if (sampleCount == 0) return;
        
        long sum = 0;
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        
        // Slots 0 to sampleCount-1 are exactly the filled ones, both before and after the buffer
        // wraps; order does not matter for sums.
        for (int i = 0; i < sampleCount; i++) {
            int fps = fpsSamples[i];
            sum += fps;
            min = Math.min(min, fps);
            max = Math.max(max, fps);
        }
        
        // Integer division truncates: 7199 over 120 samples gives 59, and the variance below is
        // measured against this truncated value.
        averageFps = (int) (sum / sampleCount);
        minFpsRecent = min;
        maxFpsRecent = max;
        
        double sumSquaredDiff = 0;
        for (int i = 0; i < sampleCount; i++) {
            double diff = fpsSamples[i] - averageFps;
            sumSquaredDiff += diff * diff;
        }
        // Population variance, divided by the sample count rather than one less.
        fpsVariance = sumSquaredDiff / sampleCount;
        
        int shortSamples = Math.min(SHORT_SAMPLE_SIZE, sampleCount);
        int shortSum = 0;
        for (int i = 0; i < shortSamples; i++) {
            // Walks back from the newest slot; adding SAMPLE_SIZE keeps the index non-negative, so
            // sampleIndex 0 with i 0 gives (0 - 1 + 120) % 120 = 119.
            int idx = (sampleIndex - 1 - i + SAMPLE_SIZE) % SAMPLE_SIZE;
            shortSum += fpsSamples[idx];
        }
        // shortSamples is at least 1 here because sampleCount was checked above.
        shortTermAverage = shortSum / shortSamples;
    }
    
    private void updatePerformanceProfile() {
        long now = System.currentTimeMillis();
        // lastProfileUpdate starts at 0, so the first call that has enough samples passes this
        // check.
        if (now - lastProfileUpdate < 1000) return;
        if (sampleCount < SHORT_SAMPLE_SIZE) return;
        
        PerformanceProfile profile = performanceProfiles.computeIfAbsent(currentGraphicsHash, k -> new PerformanceProfile());
        // The snapshot is the 120-sample average, which can still hold readings taken before the
        // latest hash change.
        profile.addSample(averageFps);
        
        lastProfileUpdate = now;
    }
    
    public void onGraphicsChanged(int graphicsHash) {
        this.currentGraphicsHash = graphicsHash;
    }
    
    /**
     * Predicción de FPS para otra configuración gráfica; devuelve -1 si faltan datos.
     */
    public int predictFps(int targetGraphicsHash) {
        PerformanceProfile currentProfile = performanceProfiles.get(currentGraphicsHash);
        PerformanceProfile targetProfile = performanceProfiles.get(targetGraphicsHash);
        
        if (currentProfile == null || !currentProfile.hasEnoughData()) {
            // Nothing can be predicted until the current hash has at least three snapshots.
            return -1;
        }
        
        // Si no hay perfil, extrapolar directamente.
        if (targetProfile == null || !targetProfile.hasEnoughData()) {
            // Estimar un efecto simple: cada punto de diferencia de carga cambia los FPS en 0.8.
            int graphicsDiff = targetGraphicsHash - currentGraphicsHash;
            // Linear guess with a floor of 10: a hash 10 below the current one gives -8, so a
            // short-term average of 50 predicts 42.
            double estimatedChange = graphicsDiff * 0.8;
            return Math.max(10, (int)(shortTermAverage + estimatedChange));
        }
        
        // Scales the target's recorded average by how the current short-term average compares with
        // the current profile: 50 over 60 times a target average of 72 gives 60, with no floor
        // applied.
        double loadFactor = (double) shortTermAverage / currentProfile.getAverageFps();
        return (int) (targetProfile.getAverageFps() * loadFactor);
    }
    
    public int getCurrentFps() { return currentFps; }
    public int getAverageFps() { return averageFps; }
    public int getShortTermAverage() { return shortTermAverage; }
    public int getMinFpsRecent() { return minFpsRecent; }
    public int getMaxFpsRecent() { return maxFpsRecent; }
    public double getFpsVariance() { return fpsVariance; }
    
    public boolean isStable() {
        // Both conditions are strict, so a variance of exactly 100 or a spread of exactly 20
        // counts as unstable.
        return fpsVariance < 100 && (maxFpsRecent - minFpsRecent) < 20;
    }
    
    public boolean hasEnoughData() {
        return sampleCount >= SHORT_SAMPLE_SIZE;
    }
    
    public void reset() {
        // Old readings stay in the array but are hidden by sampleCount 0; currentFps, the
        // profiles, the current hash and the profile timer are kept.
        sampleIndex = 0;
        sampleCount = 0;
        averageFps = 60;
        shortTermAverage = 60;
        minFpsRecent = 60;
        maxFpsRecent = 60;
        fpsVariance = 0;
    }
    
    public void clearProfiles() {
        // Keeps currentGraphicsHash, so new snapshots go to a fresh profile for the same hash.
        performanceProfiles.clear();
    }
}
