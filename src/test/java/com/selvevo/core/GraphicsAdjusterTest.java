/*
 * Tests the adjuster alone, with a new config, monitor and adjuster over fresh stub options each
 * time. Each test also gets a world, a player, no pause and focus, so the 100-tick post-load wait
 * starts at the first tick. The tick helper updates the monitor before the adjuster, so every tick
 * is also one FPS sample. With the default target of 60, the first step comes at tick 140: the
 * wait ends at 100, and steps then come 40 ticks apart.
 */
package com.selvevo.core;

import static org.junit.jupiter.api.Assertions.*;

import com.selvevo.config.AdaptiveConfig;
import com.selvevo.config.GraphicsSetting;

import com.selvevo.TestGame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_638;
import net.minecraft.class_746;

/** A fresh adjuster each test, ticked as the client tick does while in a world and enabled. */
class GraphicsAdjusterTest {
    private final class_310 mc = TestGame.MC;
    private AdaptiveConfig config;
    private FPSMonitor monitor;
    private GraphicsAdjuster adjuster;

    @BeforeEach
    void setUp() {
        mc.field_1690 = new class_315();
        mc.field_1687 = new class_638();
        mc.field_1724 = new class_746();
        mc.paused = false;
        mc.focused = true;
        config = new AdaptiveConfig();
        monitor = new FPSMonitor();
        adjuster = new GraphicsAdjuster(config, monitor);
    }

    private void tick(int fps, int count) {
        mc.fps = fps;
        for (int i = 0; i < count; i++) {
            monitor.update();
            adjuster.tick();
        }
    }

    private class_315 options() { return mc.field_1690; }

    private int renderDistance() { return options().method_42503().method_41753(); }

    @Test
    void thresholdIsHalfTheHysteresisFromAggressiveness2() {
        config.setHysteresis(10);
        // With hysteresis 10 the threshold sits 5 below the target, so a steady 55 never lowers
        // anything.
        tick(55, 300);
        assertEquals(12, renderDistance());
        config.setAggressiveness(1);
        // Aggressiveness 1 leaves a wider margin, so 54 still lowers nothing.
        tick(54, 300);
        assertEquals(12, renderDistance());
        config.setAggressiveness(2);
        // Back at aggressiveness 2, 54 is under 55 and every wait is long past, so the first tick
        // lowers render distance.
        tick(54, 1);
        assertEquals(11, renderDistance());
    }

    @Test
    void lowersByPriorityEvery40TicksAndStopsAtTheMinimum() {
        config.setPriority(GraphicsSetting.MIPMAP_LEVELS, 100);
        // Mipmap at priority 100 goes first: tick 140 takes it from 4 to 3 and leaves render
        // distance alone.
        tick(20, 139);
        assertEquals(4, options().method_42563().method_41753());
        tick(20, 1);
        assertEquals(3, options().method_42563().method_41753());
        assertEquals(12, renderDistance());
        tick(20, 39);
        assertEquals(3, options().method_42563().method_41753());
        // Steps at ticks 180, 220 and 260 bring mipmap to 0; with mipmap at its minimum, the step
        // at tick 300 moves to render distance, from 12 to 11.
        tick(20, 1 + 40 * 3);
        assertEquals(0, options().method_42563().method_41753());
        assertEquals(11, renderDistance());
    }

    @Test
    void nonSeamlessSettingsWaitForAStillPlayer() {
        for (int i = 0; i < 140; i++) {
            // Turning every tick keeps the player from counting as still, so render, simulation
            // and entity distance stay put through tick 140.
            mc.field_1724.yaw += 2;
            tick(20, 1);
        }
        assertEquals(12, renderDistance());
        assertEquals(12, options().method_42510().method_41753());
        assertEquals(0.75, options().method_42517().method_41753());
        tick(20, 39);
        // 39 still ticks are not enough; after the 40th, at tick 180, the step goes through.
        assertFalse(adjuster.isPlayerStill());
        assertEquals(12, renderDistance());
        tick(20, 1);
        assertEquals(11, renderDistance());
        config.setOnlyAdjustWhenStill(false);
        mc.field_1724.x += 1;
        tick(20, 40);
        assertEquals(10, renderDistance());
    }

    @Test
    void aggressiveness3LowersTwoSteps() {
        config.setAggressiveness(3);
        tick(20, 140);
        // Aggressiveness 3 gives two steps in one adjustment, 12 to 10, at tick 140.
        assertEquals(10, renderDistance());
    }

    @Test
    void smoothTransitionEndsAfter60TicksButRenderDistanceMovesAtOnce() {
        tick(20, 140);
        assertEquals(11, renderDistance());
        assertFalse(adjuster.isTransitioning());
        config.setPriority(GraphicsSetting.SIMULATION_DISTANCE, 100);
        config.setAggressiveness(3);
        // Simulation distance now leads and moves from 12 to 10, but smoothly over 60 ticks, from
        // tick 180 to 240, whereas render distance changed at once.
        tick(20, 40);
        assertTrue(adjuster.isTransitioning());
        tick(20, 59);
        assertTrue(adjuster.isTransitioning());
        // The step due at tick 220 is held while the transition runs, so render distance stays at
        // 11.
        assertEquals(11, renderDistance());
        tick(20, 1);
        assertFalse(adjuster.isTransitioning());
        assertEquals(10, options().method_42510().method_41753());
        config.setSmoothTransitions(false);
        tick(20, 40);
        // Without smoothing, the next step at tick 280 lands at once: 10 to 8.
        assertEquals(8, options().method_42510().method_41753());
        assertFalse(adjuster.isTransitioning());
    }

    @Test
    void raisingStopsAtTheCapturedValueUnlessDynamic() {
        // With every option still at its captured value, 400 ticks at 200 FPS raise nothing, and
        // the state settles at STABLE.
        tick(200, 400);
        assertEquals(2, options().method_41805().method_41753());
        assertEquals(GraphicsAdjuster.AdjustmentState.STABLE, adjuster.getState());
        config.setDynamicIncrease(true);
        tick(200, 1);
        // Dynamic increase lets biome blend go past the captured 2 on the very next tick.
        assertEquals(3, options().method_41805().method_41753());
        assertEquals(GraphicsAdjuster.AdjustmentState.INCREASING, adjuster.getState());
    }

    @Test
    void raisingNeedsAStableAverageWellAboveTarget() {
        tick(20, 180);
        assertEquals(10, renderDistance());
        // Neither a steady 70 for 300 ticks nor 300 ticks alternating 95 and 65 (average 80, range
        // 30) raises anything.
        tick(70, 300);
        for (int i = 0; i < 150; i++) {
            tick(95, 1);
            tick(65, 1);
        }
        tick(71, 118);
        assertEquals(10, renderDistance());
        // After 118 ticks at 71 the buffer still holds the last 95 and 65; this tick pushes out
        // the 95, leaving a range of 6, and render distance rises to 11.
        tick(71, 1);
        assertEquals(11, renderDistance());
    }

    @Test
    void predictiveModeSkipsARaiseExpectedToDropBelowTarget() throws InterruptedException {
        config.setPriority(GraphicsSetting.ENTITY_DISTANCE, 100);
        tick(10, 140);
        assertEquals(0.75, options().method_42517().method_41753());
        // Profile samples at 10 FPS are recorded while entity distance is 0.75; the next 40 ticks
        // lower it to 0.5.
        sampleOnly(10);
        tick(10, 40);
        assertEquals(0.5, options().method_42517().method_41753());
        // Samples at 200 FPS are then recorded at 0.5, so a raise back to 0.75 is expected to land
        // near the 10 seen there, below target, and predictive mode holds it back.
        sampleOnly(200);
        tick(200, 40);
        assertEquals(0.5, options().method_42517().method_41753());
        config.setPredictiveMode(false);
        tick(200, 1);
        assertEquals(0.75, options().method_42517().method_41753());
        assertNotEquals(-1, monitor.predictFps(0));
        // A world load drops the recorded profiles, so prediction is back to -1.
        adjuster.onWorldLoad();
        assertEquals(-1, monitor.predictFps(0));
    }

    /** Three profile samples a second apart while the adjuster does not run, as while the mod is disabled. */
    private void sampleOnly(int fps) throws InterruptedException {
        mc.fps = fps;
        for (int i = 0; i < 120; i++) {
            monitor.update();
        }
        for (int i = 0; i < 3; i++) {
            Thread.sleep(1001);
            monitor.update();
        }
    }

    @Test
    void waitsAfterWorldLoadThenCapturesThePlayersValues() {
        tick(20, 50);
        // The player sets 16 during the wait, and the capture at the wait's end takes 16 as the
        // player's value.
        options().method_42503().method_41748(16);
        tick(20, 49);
        assertTrue(adjuster.isWaitingForWorldLoad());
        assertEquals(99, adjuster.getWorldLoadProgress());
        tick(20, 1);
        assertFalse(adjuster.isWaitingForWorldLoad());
        tick(20, 40);
        // The first step, at tick 140, goes from 16 to 15; restore then gives back the captured
        // 16, not the default 12.
        assertEquals(15, renderDistance());
        adjuster.restoreOriginals();
        assertEquals(16, renderDistance());
        // A world load restarts the 100-tick wait, so 99 ticks at 20 FPS change nothing.
        adjuster.onWorldLoad();
        tick(20, 99);
        assertEquals(16, renderDistance());
        assertTrue(adjuster.isWaitingForWorldLoad());
    }

    @Test
    void waitsAfterPauseAndHoldsWhilePausedOrUnfocused() {
        tick(60, 100);
        mc.paused = true;
        // Paused ticks hold everything; the unfocused ticks that follow do too.
        tick(20, 200);
        mc.focused = false;
        mc.paused = false;
        tick(20, 200);
        assertEquals(12, renderDistance());
        mc.focused = true;
        // Once the game is unpaused and focused, 100 ticks pass before the next step, and the
        // 100th lowers render distance.
        tick(20, 99);
        assertEquals(12, renderDistance());
        tick(20, 1);
        assertEquals(11, renderDistance());
    }
}
