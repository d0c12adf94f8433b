/*
 * Shared fixture for the job and UI tests. One example host, and so one loaded mod, is created
 * when this class loads, on a fresh temporary game directory, and every helper reads through it.
 * Tests call reset before each case to restore options, client flags, config and adjuster to a
 * known start. They then use run to send host commands and get the printed output back as a
 * string.
 */
package com.selvevo;

import com.selvevo.config.AdaptiveConfig;

import example.ExampleHost;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/** The mod, loaded once for all tests by the example host on a temporary game dir. */
public final class TestGame {
    /**
     * HOST is static, so touching TestGame sets the loader's game dir, and configFile then
     * resolves inside the temporary directory.
     */
    public static final ExampleHost HOST = load();
    public static final class_310 MC = class_310.method_1551();

    private static ExampleHost load() {
        try {
            return new ExampleHost(Files.createTempDirectory("game"));
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs host commands and returns what they print. */
    public static String run(String... commands) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush and UTF-8 keep the HUD's symbols intact when the bytes are decoded back.
        PrintStream print = new PrintStream(out, true, StandardCharsets.UTF_8);
        for (String command : commands) {
            HOST.run(command, print);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    public static AdaptiveGraphicsClient mod() { return AdaptiveGraphicsClient.getInstance(); }

    public static AdaptiveConfig config() { return mod().getConfig(); }

    public static Path configFile() { return FabricLoader.getInstance().getConfigDir().resolve("adaptive-graphics.json"); }

    public static String file() {
        try {
            return Files.readString(configFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static int renderDistance() { return MC.field_1690.method_42503().method_41753(); }

    /** One HUD frame through the mod's HUD callbacks. */
    public static class_332 hudFrame() {
        class_332 context = new class_332();
        // The HUD callbacks are called directly, so unlike the host's hud command this also draws
        // when no world is loaded.
        HudRenderCallback.EVENT.invoker().onHudRender(context, new class_9779());
        return context;
    }

    /** The texts of one HUD frame. */
    public static List<class_332.Drawn> hud() {
        return hudFrame().texts;
    }

    /** The game's default options, taken by the adjuster as the player's own; the default config; a world just joined. */
    public static void reset() {
        // Leaving, with a tick, ends the previous test's world before its options are replaced;
        // the join at the end starts a fresh post-load wait.
        run("leave", "tick");
        MC.field_1690 = new class_315();
        MC.fps = 60;
        MC.focused = true;
        MC.screen = null;
        MC.method_53526().shown = false;
        // The config is changed field by field rather than replaced, because the mod keeps this
        // same instance; nothing here writes the file.
        AdaptiveConfig config = config();
        AdaptiveConfig defaults = new AdaptiveConfig();
        config.setEnabled(true);
        config.setTargetFps(60);
        config.setHysteresis(5);
        config.setAggressiveness(2);
        config.setAdjustmentSpeed(defaults.getAdjustmentSpeed());
        config.setShowIndicator(true);
        config.setPredictiveMode(true);
        config.setSmoothTransitions(true);
        config.setDynamicIncrease(false);
        config.setOnlyAdjustWhenStill(true);
        config.getPriorities().putAll(defaults.getPriorities());
        // Capturing the fresh options as the player's own and then writing them back makes raises
        // and Restore Defaults aim at these values rather than at an earlier test's.
        mod().getAdjuster().updateOriginals();
        mod().getAdjuster().restoreOriginals();
        run("join");
    }
}
