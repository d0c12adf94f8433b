/*
 * Tests what the mod draws on the HUD, using TestGame's direct HUD frames. It covers the
 * indicator's symbol, texts and colours as the adjuster changes state, the cases that hide the
 * indicator, and the F7 stats panel in and out of a world. Each test starts from reset, so the
 * 100-tick post-load wait comes first.
 */
package com.selvevo.ui;

import static com.selvevo.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.selvevo.config.GraphicsSetting;
import com.selvevo.core.GraphicsAdjuster;

import java.util.List;

import net.minecraft.class_332;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HudTest {

    @BeforeEach
    void setUp() {
        reset();
    }

    private static void assertDrawn(String text, int color, class_332.Drawn drawn) {
        // Text and colour are joined into one string so a failure shows both; colours are ARGB
        // with full alpha.
        assertEquals(text + " #" + Integer.toHexString(color), drawn.text() + " #" + Integer.toHexString(drawn.color()));
    }

    private static List<String> texts() {
        return hud().stream().map(class_332.Drawn::text).toList();
    }

    @Test
    void indicatorFollowsTheStateAndTheAverage() {
        run("tick 99");
        assertDrawn("◐ AG Waiting for the world... 99%", 0xFFFFAA00, hud().get(0));
        run("tick 21");
        // By tick 120 the wait is over and the indicator draws four texts: the symbol, the label,
        // the short average and the target.
        assertEquals(List.of("●", "AG ", "60", "/60"), texts());
        assertDrawn("●", 0xFF55FF55, hud().get(0));
        assertDrawn("60", 0xFF55FF55, hud().get(2));
        run("fps 100", "tick");
        assertDrawn(" ~", 0xFFFFAA00, hud().get(4));
        run("fps 50", "tick 120");
        // After 120 ticks at 50, under the 55 threshold, the state is decreasing; 50 is drawn
        // yellow, while 49 later is drawn red.
        assertDrawn("▼", 0xFFFF5555, hud().get(0));
        assertDrawn("50", 0xFFFFFF55, hud().get(2));
        run("move", "tick");
        assertDrawn("⏸", 0xFFFFAA00, hud().get(0));
        run("fps 49", "tick 120");
        assertDrawn("49", 0xFFFF5555, hud().get(2));
        config().setPriority(GraphicsSetting.SIMULATION_DISTANCE, 100);
        // A top simulation distance priority with smooth transitions shows ⟳ while the change
        // runs.
        run("tick 40");
        assertDrawn("⟳", 0xFFFFAA00, hud().get(0));
        run("fps 200");
        // Ticks at 200 FPS until the adjuster starts raising, up to 400 ticks.
        for (int i = 0; i < 400 && mod().getAdjuster().getState() != GraphicsAdjuster.AdjustmentState.INCREASING; i++) {
            run("tick");
        }
        assertDrawn("▲", 0xFF55FFFF, hud().get(0));
    }

    @Test
    void indicatorHidesForF1F3IndicatorOffAndDisabled() {
        run("tick 100");
        assertFalse(hud().isEmpty());
        run("f1");
        assertTrue(hud().isEmpty());
        run("f1", "f3");
        assertTrue(hud().isEmpty());
        run("f3");
        config().setShowIndicator(false);
        assertTrue(hud().isEmpty());
        config().setShowIndicator(true);
        config().setEnabled(false);
        assertTrue(hud().isEmpty());
    }

    @Test
    void statsPanelListsChunksAndEntitiesOnlyInAWorld() {
        run("tick 120", "key 296", "tick");
        config().setShowIndicator(false);
        assertEquals(List.of("AdaptiveGraphics Stats", "FPS: 60 (avg: 60 / target: 60)", "Range: 60-60 | Stable: Yes",
                "State: Stable", "Chunks: 625", "Entities: 0"), texts());
        // 9 fills of panel, graph and grid, then the newest 60 samples: 59 segments, one fill a column.
        assertEquals(9 + 59 + 196, hudFrame().fills.size());
        run("f1");
        assertTrue(hud().isEmpty());
        run("f1");
        // After leaving, hud() still draws because it calls the callbacks directly; the panel then
        // drops its chunk and entity lines.
        run("leave");
        assertEquals(List.of("AdaptiveGraphics Stats", "FPS: 60 (avg: 60 / target: 60)", "Range: 60-60 | Stable: Yes",
                "State: Stable"), texts());
        // F7 again hides the panel, and with the indicator off nothing is drawn.
        run("key 296", "tick");
        assertTrue(hud().isEmpty());
    }
}
