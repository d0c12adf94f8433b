/*
 * Feeds the FPS monitor readings through the stub client's fps field, then checks the 120-sample
 * buffer, the 20-sample short average, the stability rule, reset and profile-based prediction. A
 * reading is taken only when update runs, so each feed adds count samples of a single value.
 */
package com.selvevo.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.class_310;

class FPSMonitorTest {
    private final FPSMonitor monitor = new FPSMonitor();

    private void feed(int fps, int count) {
        class_310.method_1551().fps = fps;
        for (int i = 0; i < count; i++) {
            monitor.update();
        }
    }

    /** Fills the buffer with fps, then takes profile samples a second apart. */
    private void profile(int fps, int samples) throws InterruptedException {
        // The first 120 samples fill the buffer; sleeping just over a second before each extra
        // sample keeps the profile samples a second apart.
        feed(fps, 120);
        for (int i = 0; i < samples; i++) {
            Thread.sleep(1001);
            feed(fps, 1);
        }
    }

    @Test
    void ringBufferKeepsTheNewest120AndTheShortAverageTheNewest20() {
        feed(10, 120);
        feed(130, 10);
        // 110 tens and ten 130s remain, giving 2400 / 120 = 20; the newest 20 give (10×10 +
        // 10×130) / 20 = 70.
        assertEquals(20, monitor.getAverageFps());
        assertEquals(10, monitor.getMinFpsRecent());
        assertEquals(130, monitor.getMaxFpsRecent());
        assertEquals(70, monitor.getShortTermAverage());
        assertEquals(130, monitor.getCurrentFps());
    }

    @Test
    void stableNeedsARangeUnder20AndAVarianceUnder100() {
        for (int i = 0; i < 60; i++) {
            feed(51, 1);
            feed(69, 1);
        }
        // 51 and 69 alternate around 60, each 9 away, so the variance is 81 and the range is 18.
        assertEquals(81.0, monitor.getFpsVariance());
        assertTrue(monitor.isStable());
        feed(60, 118);
        feed(50, 1);
        feed(70, 1);
        assertTrue(monitor.getFpsVariance() < 100);
        // The variance is only (100 + 100) / 120, but the range 70 − 50 = 20 is not under 20.
        assertFalse(monitor.isStable());
    }

    @Test
    void resetDropsTheSamples() {
        feed(20, 120);
        assertTrue(monitor.hasEnoughData());
        monitor.reset();
        assertFalse(monitor.hasEnoughData());
        // With no samples the average reads 60, and hasEnoughData needs 20 samples.
        assertEquals(60, monitor.getAverageFps());
        feed(90, 19);
        assertEquals(90, monitor.getAverageFps());
        assertEquals(90, monitor.getMinFpsRecent());
        assertFalse(monitor.hasEnoughData());
        feed(90, 1);
        assertTrue(monitor.hasEnoughData());
    }

    @Test
    void predictFpsExtrapolatesOrScalesTheTargetProfile() throws InterruptedException {
        assertEquals(-1, monitor.predictFps(5));
        monitor.onGraphicsChanged(1);
        profile(50, 1);
        // One profile sample at level 1 gives no prediction; a second one does.
        assertEquals(-1, monitor.predictFps(11));
        profile(50, 1);
        assertEquals(58, monitor.predictFps(11));
        // Far below any recorded level, the prediction stops at 10.
        assertEquals(10, monitor.predictFps(-1000));
        monitor.onGraphicsChanged(2);
        profile(100, 3);
        feed(80, 20);
        // 40 matches level 1's recorded 50 scaled by 80 / 100, the current 80 against the 100
        // recorded at level 2.
        assertEquals(40, monitor.predictFps(1));
        monitor.clearProfiles();
        assertEquals(-1, monitor.predictFps(1));
    }
}
