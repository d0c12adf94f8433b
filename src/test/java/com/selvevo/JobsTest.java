/*
 * Drives the whole mod end to end through the example host, starting each test from
 * TestGame.reset. Each test then sends host commands such as fps, tick, key, click and sodium set.
 * It checks the game options, the HUD texts, the open screen, the live config and the saved JSON
 * file. Ticks are the only clock, so counts such as 100 and 140 here match the adjuster's waits
 * traced in GraphicsAdjusterTest. All tests share one loaded mod and one config file.
 */
package com.selvevo;

import static com.selvevo.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.selvevo.config.GraphicsSetting;
import com.selvevo.core.GraphicsAdjuster;
import com.selvevo.ui.AdaptiveGraphicsScreen;

import java.nio.file.Files;
import java.util.List;

import net.caffeinemc.mods.sodium.client.config.PlainConfigBuilder;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** One test a job of the mod, run through the example host. */
class JobsTest {

    @BeforeEach
    void setUp() {
        reset();
    }

    @Test
    void loadingWritesTheConfigAndRegistersKeysAndCallbacks() {
        assertTrue(Files.exists(configFile()));
        // 297 and 296 are GLFW's key codes for F8 and F7, registered in that order.
        assertEquals(List.of(297, 296), KeyBindingHelper.REGISTERED.stream().map(key -> key.keyCode).toList());
        // One tick after reset's join, the adjuster is still in its post-load wait, and the HUD
        // already draws the waiting text.
        run("tick");
        assertTrue(mod().getAdjuster().isWaitingForWorldLoad());
        assertFalse(hud().isEmpty());
    }

    @Test
    void monitoringFeedsTheGamesFps() {
        // Twenty ticks fill the short-term window, so with every sample at 42 the newest reading
        // and the short average are both 42.
        run("fps 42", "tick 20");
        assertEquals(42, mod().getFpsMonitor().getCurrentFps());
        assertEquals(42, mod().getFpsMonitor().getShortTermAverage());
    }

    @Test
    void lowFpsLowersTheHighestPrioritySetting() {
        // The host prints only for ticks that changed an option, so an empty result shows that the
        // 100-tick post-load wait moved nothing.
        assertEquals("", run("fps 30", "tick 100"));
        // At tick 140, one 40-tick step after the wait, render distance drops from 12 to 11.
        assertTrue(run("tick 40").startsWith("tick "));
        assertEquals(11, renderDistance());
        assertEquals(GraphicsAdjuster.AdjustmentState.DECREASING, mod().getAdjuster().getState());
    }

    @Test
    void highFpsRaisesBackToThePlayersValue() {
        run("fps 30", "tick 140");
        assertEquals(11, renderDistance());
        // Dynamic increase is off after reset, so 400 ticks at 200 FPS raise render distance only
        // back to the captured 12.
        run("fps 200", "tick 400");
        assertEquals(12, renderDistance());
    }

    @Test
    void worldLoadAndPauseHoldChanges() {
        run("fps 20", "tick 99");
        assertEquals("◐ AG Waiting for the world... 99%", hud().get(0).text());
        // The first tick ends the wait; while paused, 200 ticks at 20 FPS change nothing.
        run("tick", "pause", "tick 200");
        assertEquals(12, renderDistance());
        // The 60 focused ticks after resume plus the 40 once focus returns make 100 unpaused,
        // focused ticks, which fits the post-pause wait in GraphicsAdjusterTest; the unfocused
        // ticks in between hold the options.
        run("resume", "tick 60", "focus off", "tick 100");
        assertEquals(12, renderDistance());
        run("focus on", "tick 40");
        assertEquals(11, renderDistance());
    }

    @Test
    void f8DisablesTheModAndSavesAtOnce() {
        // The key press takes effect on the next tick, and the file check shows the toggle is
        // saved at once rather than at a later Done.
        run("key 297", "tick");
        assertFalse(config().isEnabled());
        assertTrue(file().contains("\"enabled\": false"));
        run("fps 20", "tick 300");
        assertEquals(12, renderDistance());
    }

    @Test
    void f7ShowsAndHidesTheStatsPanel() {
        run("tick 100", "key 296", "tick");
        String shown = run("hud");
        assertTrue(shown.contains("\"AdaptiveGraphics Stats\""));
        // 625 matches (2×12+1)², a square of chunks at render distance 12.
        assertTrue(shown.contains("\"Chunks: 625\""));
        run("key 296", "tick");
        assertFalse(run("hud").contains("Stats"));
    }

    @Test
    void hudIndicatorShowsStateAndAverage() {
        String out = run("tick 120", "hud");
        assertTrue(out.contains("\"●\" at 5,5 colour FF55FF55"));
        assertTrue(out.contains("\"60\" at 35,5 colour FF55FF55"));
        assertTrue(out.contains("\"/60\""));
        run("f1");
        // The trailing f1 turns HUD hiding back off after the empty frame has been read.
        assertEquals("", run("hud", "f1"));
    }

    @Test
    void configScreenChangesTheConfigAndDoneSaves() {
        assertTrue(run("modmenu", "screen").contains("screen: AdaptiveGraphics Settings"));
        // Enabled turns off, Target goes from 60 to 90, Show Indicator turns off, Dynamic turns
        // on, and speed moves from the default to FAST.
        run("click Enabled", "click Target", "click Show Indicator", "click Dynamic", "click Adjustment Speed");
        assertTrue(run("screen").contains("\"Target FPS: 90\""));
        // Done saves the config and returns to the parent screen, which is null because nothing
        // was showing when modmenu opened this screen.
        run("click Done");
        assertNull(MC.screen);
        assertFalse(config().isEnabled());
        assertFalse(config().isShowIndicator());
        assertTrue(config().isDynamicIncrease());
        assertTrue(file().contains("\"targetFps\": 90"));
        assertTrue(file().contains("\"adjustmentSpeed\": \"FAST\""));
    }

    @Test
    void prioritiesScreenCyclesAPriorityAndDoneSaves() {
        run("modmenu", "click Adjustment Priorities");
        assertTrue(run("screen").contains("\"Render Distance: §c■■■■■ High\""));
        // One click raises the mipmap priority by 20 to 40, and Done returns to the settings
        // screen that opened this one.
        run("click Mipmap", "click Done");
        assertInstanceOf(AdaptiveGraphicsScreen.class, MC.screen);
        assertEquals(40, config().getPriority(GraphicsSetting.MIPMAP_LEVELS));
        assertTrue(file().contains("\"MIPMAP_LEVELS\": 40"));
    }

    @Test
    void restoreDefaultsPutsTheCapturedOptionsBack() {
        // Steps at ticks 140 and 180 take render distance to 10; Restore Defaults writes back the
        // captured 12.
        run("fps 30", "tick 180");
        assertEquals(10, renderDistance());
        run("modmenu", "click Restore Defaults");
        assertEquals(12, renderDistance());
    }

    @Test
    void limitationsScreenShowsTheInfoAndGoesBack() {
        String out = run("modmenu", "click Limitations", "screen");
        assertTrue(out.contains("\"AdaptiveGraphics only moves the game's own video options.\""));
        assertFalse(out.contains("adaptive-graphics.info"));
        assertFalse(out.contains("F8 turns"));
        // Scrolling 20 notches down brings the key hint into view at 54,195 and moves the first
        // line out of view.
        out = run("scroll -20", "screen");
        assertTrue(out.contains("\"F8 turns the mod on or off; F7 shows the stats panel.\" at 54,195"));
        assertFalse(out.contains("only moves"));
        run("click Done");
        assertInstanceOf(AdaptiveGraphicsScreen.class, MC.screen);
    }

    @Test
    void sodiumPagesShowAndChangeTheSameConfig() {
        String out = run("sodium");
        assertTrue(out.startsWith("AdaptiveGraphics 0.2-beta\n  page General\n    group Adaptive Graphics\n"));
        assertTrue(out.contains("adaptive-graphics:hysteresis Hysteresis: ±5 FPS"));
        assertTrue(out.contains("adaptive-graphics:speed Adjustment Speed: Medium"));
        assertTrue(out.contains("adaptive-graphics:aggressiveness Aggressiveness: Balanced"));
        assertTrue(out.contains("  page Priorities\n    group Adjustment Priorities\n"));
        assertTrue(out.contains("adaptive-graphics:priority_render_distance Render Distance: 80%"));
        List<PlainConfigBuilder.Page> pages = HOST.sodium.mods.get(0).pages;
        // General holds ten options; Priorities holds nine, one per GraphicsSetting.
        assertEquals(10, pages.get(0).groups.get(0).options.size());
        assertEquals(9, pages.get(1).groups.get(0).options.size());
        // Changes made through Sodium go to the same config object and are saved at once, with no
        // Done step.
        run("sodium set adaptive-graphics:target_fps 120", "sodium set adaptive-graphics:priority_clouds 70");
        assertEquals(120, config().getTargetFps());
        assertEquals(70, config().getPriority(GraphicsSetting.CLOUDS));
        assertTrue(file().contains("\"targetFps\": 120"));
        assertTrue(run("sodium set adaptive-graphics:speed SLOW").contains("Slow"));
        assertTrue(file().contains("\"adjustmentSpeed\": \"SLOW\""));
    }

    @Test
    void otherModsReachTheModsParts() {
        GraphicsAdjuster adjuster = AdaptiveGraphicsClient.getInstance().getAdjuster();
        assertSame(config(), mod().getConfig());
        // Capturing 8 makes it the player's value: 140 ticks at 30 FPS take one step to 7, and
        // restore brings back 8 rather than the default 12.
        MC.field_1690.method_42503().method_41748(8);
        adjuster.updateOriginals();
        run("fps 30", "tick 140");
        assertEquals(7, renderDistance());
        adjuster.restoreOriginals();
        assertEquals(8, renderDistance());
        assertEquals(-1, mod().getFpsMonitor().predictFps(0));
    }
}
