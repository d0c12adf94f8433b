/*
 * Shows a toggled statistics panel with a line graph of recent frame rates. Samples arrive through
 * updateHistory, which keeps a bounded rolling list. render reads live values from the FPSMonitor,
 * GraphicsAdjuster and config held by AdaptiveGraphicsClient and writes the text rows. It then
 * hands the stored history to renderGraph, which plots it segment by segment through drawLine.
 */
package com.selvevo.ui;

import com.selvevo.AdaptiveGraphicsClient;
import com.selvevo.core.FPSMonitor;
import com.selvevo.core.GraphicsAdjuster;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public class AdvancedHudOverlay {
    
    private static final int GRAPH_WIDTH = 200;
    private static final int GRAPH_HEIGHT = 60;
    private static final int HISTORY_SIZE = 120;
    
    /**
     * Parallel lists with the oldest sample at index 0. updateHistory appends to both and drops
     * the first entry once the count passes HISTORY_SIZE, so each list holds at most 120 entries.
     */
    private final List<Integer> fpsHistory = new ArrayList<>();
    private final List<Long> timestampHistory = new ArrayList<>();
    /**
     * Starts hidden, so render draws nothing until toggle is called.
     */
    private boolean visible = false;

    public void toggle() {
        visible = !visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void updateHistory(int fps) {
        fpsHistory.add(fps);
        timestampHistory.add(System.currentTimeMillis());
        
        if (fpsHistory.size() > HISTORY_SIZE) {
            fpsHistory.remove(0);
            timestampHistory.remove(0);
        }
    }

    public void render(class_332 graphics) {
        if (!visible) return;

        class_310 mc = class_310.method_1551();
        if (mc.field_1690.field_1842) return;

        AdaptiveGraphicsClient instance = AdaptiveGraphicsClient.getInstance();
        if (instance == null) return;

        FPSMonitor monitor = instance.getFpsMonitor();
        GraphicsAdjuster adjuster = instance.getAdjuster();
        class_327 font = mc.field_1772;

        int x = 10;
        // The panel's top is 160 px above the method_4502() value and the panel is 140 px tall, so
        // for a value of 480 it spans 320 to 460.
        int y = mc.method_22683().method_4502() - GRAPH_HEIGHT - 100;
        int width = GRAPH_WIDTH + 20;
        int height = GRAPH_HEIGHT + 80;

        graphics.method_25294(x, y, x + width, y + height, 0xCC000000);
        graphics.method_25294(x, y, x + width, y + 2, 0xFF55FF55);
        graphics.method_51433(font, "AdaptiveGraphics Stats", x + 5, y + 5, 0xFF55FF55, false);

        int lineY = y + 18;
        int lineHeight = 10;

        int currentFps = monitor.getCurrentFps();
        int avgFps = monitor.getAverageFps();
        int targetFps = instance.getConfig().getTargetFps();
        
        graphics.method_51433(font, "FPS: " + currentFps + " (avg: " + avgFps + " / target: " + targetFps + ")", 
            x + 5, lineY, 0xFFFFFFFF, false);
        lineY += lineHeight;

        graphics.method_51433(font, "Range: " + monitor.getMinFpsRecent() + "-" + monitor.getMaxFpsRecent() + 
            " | Stable: " + (monitor.isStable() ? "Yes" : "No"), x + 5, lineY, 0xFFAAAAAA, false);
        lineY += lineHeight;

        // A switch expression with no default compiles only while its cases cover every state, so
        // a new state must be added to both switches here.
        String state = switch (adjuster.getState()) {
            case STABLE -> "Stable";
            case INCREASING -> "Increasing Quality";
            case DECREASING -> "Decreasing Quality";
        };
        int stateColor = switch (adjuster.getState()) {
            case STABLE -> 0xFF55FF55;
            case INCREASING -> 0xFF55FFFF;
            case DECREASING -> 0xFFFF5555;
        };
        graphics.method_51433(font, "State: " + state, x + 5, lineY, stateColor, false);
        lineY += lineHeight;

        // Without mc.field_1687 the chunk and entity rows are skipped, and the graph moves up by
        // the 20 px they would have used.
        if (mc.field_1687 != null) {
            int chunks = mc.field_1769.method_3246();
            int entities = mc.field_1687.method_18120();
            graphics.method_51433(font, "Chunks: " + chunks, x + 5, lineY, 0xFFAAAAAA, false);
            lineY += lineHeight;
            graphics.method_51433(font, "Entities: " + entities, x + 5, lineY, 0xFFAAAAAA, false);
            lineY += lineHeight;
        }

        lineY += 5;
        renderGraph(graphics, x + 10, lineY, monitor, targetFps);
    }

    private void renderGraph(class_332 graphics, int x, int y, FPSMonitor monitor, int targetFps) {
        graphics.method_25294(x, y, x + GRAPH_WIDTH, y + GRAPH_HEIGHT, 0xFF222222);

        // The target line uses the same 0 to 240 FPS scale as the samples: a target of 60 gives
        // 60/240*60 = 15, so the line sits 15 px above the bottom.
        int targetY = y + GRAPH_HEIGHT - (int)((targetFps / 240.0) * GRAPH_HEIGHT);
        graphics.method_25294(x, targetY, x + GRAPH_WIDTH, targetY + 1, 0xFF55FF55);

        // With fewer than two samples only the background and target line are drawn, and this
        // return also skips the grid.
        if (fpsHistory.size() < 2) return;

        int pointsToShow = Math.min(fpsHistory.size(), 60);
        int startIdx = fpsHistory.size() - pointsToShow;

        for (int i = 0; i < pointsToShow - 1; i++) {
            int fps1 = fpsHistory.get(startIdx + i);
            int fps2 = fpsHistory.get(startIdx + i + 1);

            // Multiplying before dividing gives integer steps: with 60 points the offsets run 0,
            // 3, 6, 10 and on to 196, so the last point lands 4 px short of the right edge.
            int x1 = x + (i * GRAPH_WIDTH / pointsToShow);
            int x2 = x + ((i + 1) * GRAPH_WIDTH / pointsToShow);

            int y1 = y + GRAPH_HEIGHT - (int)((Math.min(fps1, 240) / 240.0) * GRAPH_HEIGHT);
            int y2 = y + GRAPH_HEIGHT - (int)((Math.min(fps2, 240) / 240.0) * GRAPH_HEIGHT);

            // Each segment is coloured by its end sample: for a target of 60, 60 and up is green,
            // 50 to 59 is yellow and below 50 is red.
            int color = fps2 >= targetFps ? 0xFF55FF55 : 
                       fps2 >= targetFps - 10 ? 0xFFFFFF55 : 0xFFFF5555;

            drawLine(graphics, x1, y1, x2, y2, color);
        }

        for (int i = 0; i <= 4; i++) {
            int gridY = y + (i * GRAPH_HEIGHT / 4);
            graphics.method_25294(x, gridY, x + GRAPH_WIDTH, gridY + 1, 0x33FFFFFF);
        }
    }

    /**
     * Steps one pixel at a time along whichever axis changes more and interpolates the other,
     * marking each step with a 2 px thick rectangle so steep segments stay unbroken. t is measured
     * from the first endpoint, so either endpoint order gives the same points.
     */
    private void drawLine(class_332 graphics, int x1, int y1, int x2, int y2, int color) {
        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);
        
        if (dx > dy) {
            int minX = Math.min(x1, x2);
            int maxX = Math.max(x1, x2);
            for (int x = minX; x <= maxX; x++) {
                float t = (float)(x - x1) / (x2 - x1);
                int y = (int)(y1 + t * (y2 - y1));
                graphics.method_25294(x, y, x + 1, y + 2, color);
            }
        } else {
            int minY = Math.min(y1, y2);
            int maxY = Math.max(y1, y2);
            for (int y = minY; y <= maxY; y++) {
                float t = (float)(y - y1) / (y2 - y1);
                int x = (int)(x1 + t * (x2 - x1));
                graphics.method_25294(x, y, x + 2, y + 1, color);
            }
        }
    }
}
