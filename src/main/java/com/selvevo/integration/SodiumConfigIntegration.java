/*
 * Registers the mod's settings with Sodium's config API so they appear in Sodium's own settings
 * GUI. Sodium calls registerConfigLate, which creates one mod entry with two pages. The first page
 * holds a fixed group of general options. The second holds one priority slider for each
 * GraphicsSetting constant. Every option binds a setter and getter on the single lazily loaded
 * AdaptiveConfig from getConfig(), and each gets its own storage handler that writes that shared
 * config to disk after Sodium saves. registerConfigEarly does no work, so nothing here touches the
 * config before the late phase.
 */
package com.selvevo.integration;

import com.selvevo.config.AdaptiveConfig;
import com.selvevo.config.GraphicsSetting;

import net.caffeinemc.mods.sodium.api.config.ConfigEntryPoint;
import net.caffeinemc.mods.sodium.api.config.StorageEventHandler;
import net.caffeinemc.mods.sodium.api.config.option.ControlValueFormatter;
import net.caffeinemc.mods.sodium.api.config.structure.BooleanOptionBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.ConfigBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.EnumOptionBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.IntegerOptionBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.ModOptionsBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.OptionGroupBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.OptionPageBuilder;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

/**
 * Integration with the Sodium Config API.
 * This class registers AdaptiveGraphics options into Sodium's settings GUI.
 */
@Environment(EnvType.CLIENT)
public class SodiumConfigIntegration implements ConfigEntryPoint {

    private static final ControlValueFormatter NUMBER_FORMAT = v -> class_2561.method_43470(String.valueOf(v));
    /**
     * Turns a slider value into text with a percent sign appended, for example 50 becomes "50%";
     * every priority slider uses it.
     */
    private static final ControlValueFormatter PERCENT_FORMAT = v -> class_2561.method_43470(v + "%");

    /**
     * Static so every binding lambda and storage handler reads and writes one instance; it stays
     * null until the first getConfig call.
     */
    private static AdaptiveConfig config;

    /**
     * Loads the config on first use and returns the cached object afterwards, so an edit made
     * through one option's binding is seen by every other option and by save.
     */
    public static AdaptiveConfig getConfig() {
        if (config == null) {
            config = AdaptiveConfig.load();
        }
        return config;
    }

    /**
     * Prefixes the mod namespace onto an option path, for example "enabled" becomes
     * "adaptive-graphics:enabled"; these are the identifiers passed to each create...Option call.
     */
    private static class_2960 id(String path) {
        return class_2960.method_60654("adaptive-graphics:" + path);
    }

    /**
     * Builds display text from a key under the mod's prefix, for example "page.general" becomes
     * "adaptive-graphics.page.general".
     */
    private static class_2561 tr(String key) {
        return class_2561.method_43471("adaptive-graphics." + key);
    }

    @Override
    public void registerConfigEarly(ConfigBuilder builder) {
        // Nothing early needed
    }

    @Override
    public void registerConfigLate(ConfigBuilder builder) {
        // All registration happens in the late phase.
        registerConfig(builder);
    }

    private void registerConfig(ConfigBuilder builder) {
        // Pages are attached to this entry only after they are filled, so each page is complete
        // when addPage receives it.
        ModOptionsBuilder mod = builder.registerModOptions("adaptive-graphics");
        mod.setName("AdaptiveGraphics");
        mod.setVersion("0.2-beta");

        // Main page
        OptionPageBuilder mainPage = builder.createOptionPage();
        mainPage.setName(tr("page.general"));
        buildMainPage(builder, mainPage);
        mod.addPage(mainPage);

        // Priorities page  
        OptionPageBuilder prioritiesPage = builder.createOptionPage();
        prioritiesPage.setName(tr("page.priorities"));
        buildPrioritiesPage(builder, prioritiesPage);
        mod.addPage(prioritiesPage);
    }

    /**
     * Every option below follows the same sequence: identifier, name, tooltip, default, storage
     * handler, then a binding whose first lambda writes to the config and whose second reads it
     * back.
     */
    private void buildMainPage(ConfigBuilder builder, OptionPageBuilder page) {
        OptionGroupBuilder group = builder.createOptionGroup();
        group.setName(tr("group.main"));

        // Enable/Disable
        BooleanOptionBuilder enabled = builder.createBooleanOption(id("enabled"));
        enabled.setName(tr("option.enabled"));
        enabled.setTooltip(tr("option.enabled.tooltip"));
        enabled.setDefaultValue(true);
        enabled.setStorageHandler(createStorageHandler());
        // The setter only changes the in-memory config; nothing is written to disk until the
        // storage handler's afterSave runs.
        enabled.setBinding(v -> getConfig().setEnabled(v), () -> getConfig().isEnabled());
        group.addOption(enabled);

        // Target FPS
        IntegerOptionBuilder targetFps = builder.createIntegerOption(id("target_fps"));
        targetFps.setName(tr("option.target_fps"));
        targetFps.setTooltip(tr("option.target_fps.tooltip"));
        targetFps.setDefaultValue(60);
        // Slider runs from 30 to 240 in steps of 15, giving 30, 45, 60 and so on up to 240; the
        // formatter shows 60 as "60 FPS".
        targetFps.setRange(30, 240, 15);
        targetFps.setValueFormatter(v -> class_2561.method_43470(v + " FPS"));
        targetFps.setStorageHandler(createStorageHandler());
        targetFps.setBinding(v -> getConfig().setTargetFps(v), () -> getConfig().getTargetFps());
        group.addOption(targetFps);

        // Hysteresis
        IntegerOptionBuilder hysteresis = builder.createIntegerOption(id("hysteresis"));
        hysteresis.setName(tr("option.hysteresis"));
        hysteresis.setTooltip(tr("option.hysteresis.tooltip"));
        hysteresis.setDefaultValue(5);
        // Allows 1 to 15 in steps of 1; the formatter prefixes a plus-minus sign, so 5 shows as
        // "±5 FPS".
        hysteresis.setRange(1, 15, 1);
        hysteresis.setValueFormatter(v -> class_2561.method_43470("\u00b1" + v + " FPS"));
        hysteresis.setStorageHandler(createStorageHandler());
        hysteresis.setBinding(v -> getConfig().setHysteresis(v), () -> getConfig().getHysteresis());
        group.addOption(hysteresis);

        // Adjustment Speed
        EnumOptionBuilder<AdaptiveConfig.AdjustmentSpeed> speed = builder.createEnumOption(id("speed"), AdaptiveConfig.AdjustmentSpeed.class);
        speed.setName(tr("option.speed"));
        speed.setTooltip(tr("option.speed.tooltip"));
        speed.setDefaultValue(AdaptiveConfig.AdjustmentSpeed.MEDIUM);
        // Each enum constant's label comes from its lowercased name, for example MEDIUM looks up
        // "adaptive-graphics.speed.medium".
        speed.setElementNameProvider(e -> tr("speed." + e.name().toLowerCase()));
        speed.setStorageHandler(createStorageHandler());
        speed.setBinding(v -> getConfig().setAdjustmentSpeed(v), () -> getConfig().getAdjustmentSpeed());
        group.addOption(speed);

        // Aggressiveness
        IntegerOptionBuilder aggressiveness = builder.createIntegerOption(id("aggressiveness"));
        aggressiveness.setName(tr("option.aggressiveness"));
        aggressiveness.setTooltip(tr("option.aggressiveness.tooltip"));
        aggressiveness.setDefaultValue(2);
        // Only 1, 2 and 3 are selectable. The formatter maps 1 to conservative and 3 to
        // aggressive; 2 and any other value fall to balanced, the same mapping the in-game screen
        // uses.
        aggressiveness.setRange(1, 3, 1);
        aggressiveness.setValueFormatter(v -> {
            String key = switch (v) {
                case 1 -> "conservative";
                case 3 -> "aggressive";
                default -> "balanced";
            };
            return tr("aggressiveness." + key);
        });
        aggressiveness.setStorageHandler(createStorageHandler());
        aggressiveness.setBinding(v -> getConfig().setAggressiveness(v), () -> getConfig().getAggressiveness());
        group.addOption(aggressiveness);

        // Show Indicator
        BooleanOptionBuilder indicator = builder.createBooleanOption(id("indicator"));
        indicator.setName(tr("option.indicator"));
        indicator.setTooltip(tr("option.indicator.tooltip"));
        indicator.setDefaultValue(true);
        indicator.setStorageHandler(createStorageHandler());
        indicator.setBinding(v -> getConfig().setShowIndicator(v), () -> getConfig().isShowIndicator());
        group.addOption(indicator);

        // Predictive Mode
        BooleanOptionBuilder predictive = builder.createBooleanOption(id("predictive_mode"));
        predictive.setName(tr("option.predictive_mode"));
        predictive.setTooltip(tr("option.predictive_mode.tooltip"));
        predictive.setDefaultValue(true);
        predictive.setStorageHandler(createStorageHandler());
        predictive.setBinding(v -> getConfig().setPredictiveMode(v), () -> getConfig().isPredictiveMode());
        group.addOption(predictive);

        // Smooth Transitions
        BooleanOptionBuilder smooth = builder.createBooleanOption(id("smooth_transitions"));
        smooth.setName(tr("option.smooth_transitions"));
        smooth.setTooltip(tr("option.smooth_transitions.tooltip"));
        smooth.setDefaultValue(true);
        smooth.setStorageHandler(createStorageHandler());
        smooth.setBinding(v -> getConfig().setSmoothTransitions(v), () -> getConfig().isSmoothTransitions());
        group.addOption(smooth);

        // Dynamic Increase
        BooleanOptionBuilder dynamic = builder.createBooleanOption(id("dynamic_increase"));
        dynamic.setName(tr("option.dynamic_increase"));
        dynamic.setTooltip(tr("option.dynamic_increase.tooltip"));
        dynamic.setDefaultValue(false);
        dynamic.setStorageHandler(createStorageHandler());
        dynamic.setBinding(v -> getConfig().setDynamicIncrease(v), () -> getConfig().isDynamicIncrease());
        group.addOption(dynamic);

        // Only Adjust When Still
        BooleanOptionBuilder still = builder.createBooleanOption(id("only_adjust_when_still"));
        still.setName(tr("option.only_adjust_when_still"));
        still.setTooltip(tr("option.only_adjust_when_still.tooltip"));
        still.setDefaultValue(true);
        still.setStorageHandler(createStorageHandler());
        still.setBinding(v -> getConfig().setOnlyAdjustWhenStill(v), () -> getConfig().isOnlyAdjustWhenStill());
        group.addOption(still);

        // The group is added to the page only after all its options, so the page receives it fully
        // populated.
        page.addOptionGroup(group);
    }

    /**
     * Builds one slider per GraphicsSetting constant, in the order values() returns them. Each
     * slider's identifier and name key use the lowercased constant name after "priority_" or
     * "priority." respectively.
     */
    private void buildPrioritiesPage(ConfigBuilder builder, OptionPageBuilder page) {
        OptionGroupBuilder group = builder.createOptionGroup();
        group.setName(tr("group.priorities"));

        for (GraphicsSetting setting : GraphicsSetting.values()) {
            IntegerOptionBuilder priority = builder.createIntegerOption(id("priority_" + setting.name().toLowerCase()));
            priority.setName(tr("priority." + setting.name().toLowerCase()));
            priority.setTooltip(tr("option.priority.tooltip"));
            // The default is the priority in the config at registration time rather than a fixed
            // number, which also forces getConfig to load the config here if nothing has yet.
            priority.setDefaultValue(getConfig().getPriority(setting));
            // Priorities run 0 to 100 in steps of 10 and display through PERCENT_FORMAT, for
            // example 70 shows as "70%".
            priority.setRange(0, 100, 10);
            priority.setValueFormatter(PERCENT_FORMAT);
            priority.setStorageHandler(createStorageHandler());
            // The enhanced-for variable is effectively final, so each lambda captures its own
            // setting and reads or writes only that setting's priority.
            priority.setBinding(v -> getConfig().setPriority(setting, v), () -> getConfig().getPriority(setting));
            group.addOption(priority);
        }

        page.addOptionGroup(group);
    }

    /**
     * Each call returns a separate handler, but all of them save the same shared config, so
     * whichever handler runs writes every current value, not only its own option's.
     */
    private StorageEventHandler createStorageHandler() {
        return new StorageEventHandler() {
            @Override
            public void afterSave() {
                getConfig().save();
            }
        };
    }
}
