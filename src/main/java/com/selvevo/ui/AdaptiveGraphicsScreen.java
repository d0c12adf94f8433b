/*
 * Builds the mod's standalone settings screen and applies changes to the AdaptiveConfig held by
 * AdaptiveGraphicsClient. method_25426 stacks widgets down a centred column, moving y by a fixed
 * spacing per row, with two rows split into side-by-side toggles. Cycle buttons step their value
 * through a fixed sequence and rewrite their own label, because labels are built only once. Edits
 * change the config in memory at once. It is saved only in method_25419, which both the Done
 * button and closing the screen go through before returning to the parent screen. Each render call
 * also draws the title and a live FPS summary from the FPSMonitor.
 */
package com.selvevo.ui;

import com.selvevo.AdaptiveGraphicsClient;
import com.selvevo.config.AdaptiveConfig;
import com.selvevo.core.FPSMonitor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.minecraft.class_5676;

/**
 * Main configuration screen for AdaptiveGraphics mod.
 */
@Environment(EnvType.CLIENT)
public class AdaptiveGraphicsScreen extends class_437 {

    /**
     * Screen shown again when this one closes.
     */
    private final class_437 parent;
    /**
     * Fetched once in the constructor; every widget reads and writes this same object.
     */
    private final AdaptiveConfig config;

    public AdaptiveGraphicsScreen(class_437 parent) {
        super(class_2561.method_43471("screen.adaptive-graphics.title"));
        this.parent = parent;
        this.config = AdaptiveGraphicsClient.getInstance().getConfig();
    }

    @Override
    protected void method_25426() {
        // Horizontal centre is half of field_22789. Rows start at y 50 and advance 22 px each, so
        // 20 px tall buttons leave a 2 px gap between rows.
        int centerX = this.field_22789 / 2;
        int startY = 50;
        int buttonWidth = 200;
        int buttonHeight = 20;
        int spacing = 22;
        int y = startY;

        // Enable/Disable toggle
        this.method_37063(class_5676.method_32614(config.isEnabled())
                .method_32617(centerX - buttonWidth / 2, y, buttonWidth, buttonHeight,
                        class_2561.method_43471("adaptive-graphics.option.enabled"),
                        (button, value) -> config.setEnabled(value)));
        y += spacing;

        // Target FPS
        this.method_37063(class_4185.method_46430(
                        class_2561.method_43471("adaptive-graphics.option.target_fps").method_27693(": " + config.getTargetFps()),
                        button -> {
                            // Steps to the next entry in this list, wrapping from the end to the
                            // start: 144 becomes 165 and 240 becomes 30. A current value missing
                            // from the list, such as 100, leaves next at 0 and so becomes 30.
                            int[] targets = {30, 45, 60, 90, 120, 144, 165, 240};
                            int current = config.getTargetFps();
                            int next = 0;
                            for (int i = 0; i < targets.length; i++) {
                                if (targets[i] == current) {
                                    next = (i + 1) % targets.length;
                                    break;
                                }
                            }
                            config.setTargetFps(targets[next]);
                            // The label was built once with the old value, so it must be rewritten
                            // after every change.
                            button.method_25355(class_2561.method_43471("adaptive-graphics.option.target_fps").method_27693(": " + config.getTargetFps()));
                        })
                .method_46434(centerX - buttonWidth / 2, y, buttonWidth, buttonHeight).method_46431());
        y += spacing;

        // Adjustment Speed
        this.method_37063(class_4185.method_46430(
                        class_2561.method_43471("adaptive-graphics.option.speed").method_27693(": " + getSpeedName(config.getAdjustmentSpeed())),
                        button -> {
                            var speeds = AdaptiveConfig.AdjustmentSpeed.values();
                            int current = config.getAdjustmentSpeed().ordinal();
                            // Advancing by ordinal modulo the constant count wraps the last speed
                            // back to the first.
                            int next = (current + 1) % speeds.length;
                            config.setAdjustmentSpeed(speeds[next]);
                            button.method_25355(class_2561.method_43471("adaptive-graphics.option.speed").method_27693(": " + getSpeedName(config.getAdjustmentSpeed())));
                        })
                .method_46434(centerX - buttonWidth / 2, y, buttonWidth, buttonHeight).method_46431());
        y += spacing;

        // Hysteresis
        this.method_37063(class_4185.method_46430(
                        class_2561.method_43471("adaptive-graphics.option.hysteresis").method_27693(": " + config.getHysteresis() + " FPS"),
                        button -> {
                            int value = config.getHysteresis();
                            // Cycles 1 through 15: 5 becomes 6 and 15 wraps to 1. An out-of-range
                            // stored value such as 20 gives 20 % 15 + 1 = 6.
                            int next = (value % 15) + 1;
                            config.setHysteresis(next);
                            button.method_25355(class_2561.method_43471("adaptive-graphics.option.hysteresis").method_27693(": " + next + " FPS"));
                        })
                .method_46434(centerX - buttonWidth / 2, y, buttonWidth, buttonHeight).method_46431());
        y += spacing;

        // Aggressiveness
        this.method_37063(class_4185.method_46430(
                        class_2561.method_43471("adaptive-graphics.option.aggressiveness").method_27693(": " + getAggressivenessName(config.getAggressiveness())),
                        button -> {
                            int value = config.getAggressiveness();
                            // Cycles 1 to 2 to 3 and back to 1.
                            int next = (value % 3) + 1;
                            config.setAggressiveness(next);
                            button.method_25355(class_2561.method_43471("adaptive-graphics.option.aggressiveness").method_27693(": " + getAggressivenessName(next)));
                        })
                .method_46434(centerX - buttonWidth / 2, y, buttonWidth, buttonHeight).method_46431());
        y += spacing;

        // Show Indicator and Predictive Mode in same row
        int col1X = centerX - buttonWidth - 5;
        int col2X = centerX + 5;
        int columnWidth = buttonWidth;
        this.method_37063(class_5676.method_32614(config.isShowIndicator())
                .method_32617(col1X, y, columnWidth, buttonHeight,
                        class_2561.method_43471("adaptive-graphics.option.indicator"),
                        (button, value) -> config.setShowIndicator(value)));

        // Predictive Mode
        this.method_37063(class_5676.method_32614(config.isPredictiveMode())
                .method_32617(col2X, y, columnWidth, buttonHeight,
                        class_2561.method_43471("adaptive-graphics.option.predictive_mode"),
                        (button, value) -> config.setPredictiveMode(value)));

        y += spacing;

        // Smooth Transitions
        this.method_37063(class_5676.method_32614(config.isSmoothTransitions())
                .method_32617(col1X, y, columnWidth, buttonHeight,
                        class_2561.method_43471("adaptive-graphics.option.smooth_transitions"),
                        (button, value) -> config.setSmoothTransitions(value)));

        // Dynamic Increase
        this.method_37063(class_5676.method_32614(config.isDynamicIncrease())
                .method_32617(col2X, y, columnWidth, buttonHeight,
                        class_2561.method_43471("adaptive-graphics.option.dynamic_increase"),
                        (button, value) -> config.setDynamicIncrease(value)));
        y += spacing;

        // Only Adjust When Still
        this.method_37063(class_5676.method_32614(config.isOnlyAdjustWhenStill())
                .method_32617(centerX - buttonWidth / 2, y, buttonWidth, buttonHeight,
                        class_2561.method_43471("adaptive-graphics.option.only_adjust_when_still"),
                        (button, value) -> config.setOnlyAdjustWhenStill(value)));
        // The extra 5 px separates the option rows from the navigation buttons below.
        y += spacing + 5;

        // Priority settings button
        this.method_37063(class_4185.method_46430(
                        class_2561.method_43471("adaptive-graphics.priority.title"),
                        button -> field_22787.method_1507(new PrioritiesScreen(this)))
                .method_46434(centerX - buttonWidth / 2, y, buttonWidth, buttonHeight).method_46431());
        y += spacing;

        // Restore Defaults button
        this.method_37063(class_4185.method_46430(
                        class_2561.method_43471("adaptive-graphics.restore_defaults"),
                        button -> {
                            // Only asks the adjuster to restore its originals; the config values
                            // and labels on this screen are not touched here.
                            AdaptiveGraphicsClient.getInstance().getAdjuster().restoreOriginals();
                        })
                .method_46434(centerX - buttonWidth / 2, y, buttonWidth, buttonHeight).method_46431());
        y += spacing;

        // Limitations info button
        this.method_37063(class_4185.method_46430(
                        class_2561.method_43471("adaptive-graphics.info.button"),
                        button -> field_22787.method_1507(new LimitationsInfoScreen(this)))
                .method_46434(centerX - buttonWidth / 2, y, buttonWidth, buttonHeight).method_46431());
        y += spacing + 5;

        // Done button
        this.method_37063(class_4185.method_46430(
                        class_5244.field_24334,
                        button -> method_25419())
                .method_46434(centerX - buttonWidth / 2, y, buttonWidth, buttonHeight).method_46431());
    }

    /**
     * Resolves the translated name to a plain String because the button label concatenates it
     * after ": ", for example MEDIUM uses "adaptive-graphics.speed.medium".
     */
    private String getSpeedName(AdaptiveConfig.AdjustmentSpeed speed) {
        return class_2561.method_43471("adaptive-graphics.speed." + speed.name().toLowerCase()).getString();
    }

    private String getAggressivenessName(int level) {
        String key = switch (level) {
            case 1 -> "conservative";
            case 3 -> "aggressive";
            default -> "balanced";
        };
        return class_2561.method_43471("adaptive-graphics.aggressiveness." + key).getString();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Drawing the superclass first lets the title and status text appear on top of it.
        super.method_25394(context, mouseX, mouseY, delta);

        // Title
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);

        // Current status
        FPSMonitor monitor = AdaptiveGraphicsClient.getInstance().getFpsMonitor();
        // Rebuilt on every render call, so the average and the recent minimum and maximum track
        // the monitor live; it is drawn centred at y 28, just under the title at y 15.
        String status = String.format("Current: %d FPS (avg) | %d-%d range",
                monitor.getAverageFps(), monitor.getMinFpsRecent(), monitor.getMaxFpsRecent());
        context.method_25300(this.field_22793, status, this.field_22789 / 2, 28, 0xAAAAAA);
    }

    @Override
    public void method_25419() {
        // Saving happens only here, so every change made on this screen reaches disk when the
        // screen closes.
        config.save();
        this.field_22787.method_1507(parent);
    }
}
