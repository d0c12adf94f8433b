/*
 * Registers a HUD callback that draws a compact frame-rate indicator in the top-left corner.
 * renderHud returns early unless the config enables both the mod and the indicator. Otherwise it
 * reads the GraphicsAdjuster and FPSMonitor held by AdaptiveGraphicsClient. While the adjuster
 * waits for a world load it shows a progress message. After that it shows a state symbol, the
 * average FPS coloured against the target, and a marker when the monitor reports instability.
 */
package com.selvevo.ui;

import com.selvevo.AdaptiveGraphicsClient;
import com.selvevo.core.FPSMonitor;
import com.selvevo.core.GraphicsAdjuster;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public class HudRenderHandler {
    
    public static void register() {
        // The tick counter is ignored, so each callback redraws from the current monitor and
        // adjuster values.
        HudRenderCallback.EVENT.register((graphics, tickCounter) -> renderHud(graphics));
    }

    private static void renderHud(class_332 graphics) {
        class_310 mc = class_310.method_1551();
        
        if (mc.field_1690.field_1842 || mc.method_53526().method_53536()) {
            return;
        }

        AdaptiveGraphicsClient instance = AdaptiveGraphicsClient.getInstance();
        if (instance == null || !instance.getConfig().isShowIndicator()) {
            return;
        }

        if (!instance.getConfig().isEnabled()) {
            return;
        }

        FPSMonitor monitor = instance.getFpsMonitor();
        GraphicsAdjuster adjuster = instance.getAdjuster();
        class_327 font = mc.field_1772;

        int targetFps = instance.getConfig().getTargetFps();
        int avgFps = monitor.getAverageFps();
        
        // The loading message replaces the normal indicator entirely and returns before any state
        // or FPS colour is worked out.
        if (adjuster.isWaitingForWorldLoad()) {
            String stateChar = "◐";
            int stateColor = 0xFFFFAA00;
            
            int progress = adjuster.getWorldLoadProgress();
            int x = 5;
            int y = 5;
            
            String loadingText = class_2561.method_43469("adaptive-graphics.hud.loading", progress).getString();
            String text = stateChar + " AG " + loadingText;
            int textWidth = font.method_1727(text);
            // The backing box starts 2 px left of and above the text, ends 4 px past its measured
            // width, and reaches 12 px below y.
            graphics.method_25294(x - 2, y - 2, x + textWidth + 4, y + 12, 0xAA000000);
            graphics.method_51433(font, text, x, y, stateColor, false);
            return;
        }

        String stateChar;
        int stateColor;

        // The checks run in order, so a transition shows ⟳ even while the player moves. The pause
        // symbol appears only when waiting for stillness holds back a non-stable state.
        if (adjuster.isTransitioning()) {
            stateChar = "⟳";
            stateColor = 0xFFFFAA00;
        } else if (instance.getConfig().isOnlyAdjustWhenStill() && !adjuster.isPlayerStill() && 
                adjuster.getState() != GraphicsAdjuster.AdjustmentState.STABLE) {
            stateChar = "⏸";
            stateColor = 0xFFFFAA00;
        } else {
            switch (adjuster.getState()) {
                case STABLE -> {
                    stateChar = "●";
                    stateColor = 0xFF55FF55;
                }
                case INCREASING -> {
                    stateChar = "▲";
                    stateColor = 0xFF55FFFF;
                }
                case DECREASING -> {
                    stateChar = "▼";
                    stateColor = 0xFFFF5555;
                }
                default -> {
                    stateChar = "●";
                    stateColor = 0xFFAAAAAA;
                }
            }
        }

        int fpsColor;
        // These are the same bands the overlay graph uses: with a target of 60, an average of 55
        // is yellow and 49 is red.
        if (avgFps >= targetFps) {
            fpsColor = 0xFF55FF55;
        } else if (avgFps >= targetFps - 10) {
            fpsColor = 0xFFFFFF55;
        } else {
            fpsColor = 0xFFFF5555;
        }

        int x = 5;
        int y = 5;
        
        String stabilityIndicator = monitor.isStable() ? "" : " ~";
        String fullText = stateChar + " AG " + avgFps + "/" + targetFps + stabilityIndicator;
        // The full string is measured only to size the background. The parts are then drawn one by
        // one, each placed at the summed width of the parts before it.
        int textWidth = font.method_1727(fullText);
        graphics.method_25294(x - 2, y - 2, x + textWidth + 4, y + 12, 0xAA000000);
        
        int offset = 0;
        graphics.method_51433(font, stateChar, x + offset, y, stateColor, false);
        // Measuring the symbol together with its trailing space leaves the gap that separate draw
        // calls would otherwise lose.
        offset += font.method_1727(stateChar + " ");
        graphics.method_51433(font, "AG ", x + offset, y, 0xFFAAAAAA, false);
        offset += font.method_1727("AG ");
        graphics.method_51433(font, String.valueOf(avgFps), x + offset, y, fpsColor, false);
        offset += font.method_1727(String.valueOf(avgFps));
        graphics.method_51433(font, "/" + targetFps, x + offset, y, 0xFFAAAAAA, false);
        offset += font.method_1727("/" + targetFps);
        if (!stabilityIndicator.isEmpty()) {
            graphics.method_51433(font, stabilityIndicator, x + offset, y, 0xFFFFAA00, false);
        }
    }
}
