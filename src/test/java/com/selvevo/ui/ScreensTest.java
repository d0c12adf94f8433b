/*
 * Tests the Mod Menu settings screen and its priorities screen by their button labels. Each config
 * button cycles its value and wraps to the start; each priority button steps by twenty and shows a
 * band. Every test opens the settings screen after reset, so MC.screen is that screen until a
 * click opens another.
 */
package com.selvevo.ui;

import static com.selvevo.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.selvevo.config.AdaptiveConfig;
import com.selvevo.config.GraphicsSetting;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ScreensTest {

    @BeforeEach
    void setUp() {
        reset();
        run("modmenu");
    }

    private List<String> labels() {
        // Labels in widget order; the checks below skip index 0.
        return MC.screen.widgets.stream().map(widget -> widget.message.getString()).toList();
    }

    @Test
    void configButtonsCycleAndWrap() {
        config().setTargetFps(240);
        // Both 240 and 100 go on to 30.
        run("click Target");
        assertEquals(30, config().getTargetFps());
        config().setTargetFps(100);
        run("click Target");
        assertEquals(30, config().getTargetFps());
        config().setHysteresis(15);
        // Hysteresis wraps from 15 to 1, aggressiveness from 3 to 1, and speed from AGGRESSIVE to
        // SLOW.
        run("click Hysteresis");
        assertEquals(1, config().getHysteresis());
        config().setAggressiveness(3);
        run("click Aggressiveness");
        assertEquals(1, config().getAggressiveness());
        config().setAdjustmentSpeed(AdaptiveConfig.AdjustmentSpeed.AGGRESSIVE);
        run("click Adjustment Speed");
        assertEquals(AdaptiveConfig.AdjustmentSpeed.SLOW, config().getAdjustmentSpeed());
        assertEquals(List.of("Target FPS: 30", "Adjustment Speed: Slow", "Hysteresis: 1 FPS", "Aggressiveness: Conservative"),
                labels().subList(1, 5));
    }

    @Test
    void priorityButtonsCycleByTwentyAndShowBands() {
        // Set by ordinal, these values sit on either side of each band edge: 80 and up is High, 60
        // to 79 Med-High, 40 to 59 Medium, 20 to 39 Low-Med, and below 20 Low.
        int[] priorities = {80, 79, 60, 59, 40, 39, 20, 19, 0};
        for (GraphicsSetting setting : GraphicsSetting.values()) {
            config().setPriority(setting, priorities[setting.ordinal()]);
        }
        run("click Adjustment Priorities");
        assertEquals(List.of("Render Distance: §c■■■■■ High", "Simulation Distance: §6■■■■□ Med-High",
                "Entity Distance: §6■■■■□ Med-High", "Clouds: §e■■■□□ Medium", "Biome Blend: §e■■■□□ Medium",
                "Particles: §a■■□□□ Low-Med", "Smooth Lighting: §a■■□□□ Low-Med", "Entity Shadows: §2■□□□□ Low",
                "Mipmap Levels: §2■□□□□ Low", "Done"), labels());
        // Render distance goes from 80 to 100 to 0, and mipmap from 0 to 20.
        run("click Render", "click Render", "click Mipmap");
        assertEquals(0, config().getPriority(GraphicsSetting.RENDER_DISTANCE));
        assertEquals(20, config().getPriority(GraphicsSetting.MIPMAP_LEVELS));
        config().setPriority(GraphicsSetting.CLOUDS, 90);
        // 90 plus 20 passes 100, so clouds wraps to 0, shown as Low.
        run("click Clouds");
        assertEquals(0, config().getPriority(GraphicsSetting.CLOUDS));
        assertEquals("Clouds: §2■□□□□ Low", labels().get(3));
    }
}
