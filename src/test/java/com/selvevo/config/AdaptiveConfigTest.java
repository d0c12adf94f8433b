/*
 * Tests the JSON config on its own: a full save-and-load round trip, a file holding only some
 * keys, defaults for a missing or empty file, an error on broken JSON, and the setters' clamping.
 * Comparing Gson trees checks every serialized field at once.
 */
package com.selvevo.config;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.selvevo.TestGame;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class AdaptiveConfigTest {
    /**
     * Reading TestGame.configFile loads TestGame, whose host sets the game dir, so this is the
     * mod's own file inside the temporary directory.
     */
    private final Path file = TestGame.configFile();
    private final Gson gson = new Gson();

    @Test
    void saveAndLoadKeepEveryField() throws IOException {
        AdaptiveConfig config = new AdaptiveConfig();
        config.setEnabled(false);
        config.setTargetFps(144);
        config.setAdjustmentSpeed(AdaptiveConfig.AdjustmentSpeed.SLOW);
        config.setShowIndicator(false);
        config.setHysteresis(9);
        config.setPredictiveMode(false);
        config.setSmoothTransitions(false);
        config.setAggressiveness(3);
        config.setDynamicIncrease(true);
        config.setOnlyAdjustWhenStill(false);
        config.setPriority(GraphicsSetting.CLOUDS, 90);
        config.save();
        assertEquals(gson.toJsonTree(config), gson.toJsonTree(AdaptiveConfig.load()));

        // The keys present are read as written, including aggressiveness 7, which the setter would
        // clamp to 3; absent fields keep their defaults, such as target 60 and render distance
        // priority 80.
        Files.writeString(file, "{\"minFps\": 30, \"maxFps\": 90, \"adjustmentCooldown\": 5, \"aggressiveness\": 7}");
        AdaptiveConfig read = AdaptiveConfig.load();
        assertEquals(30, read.getMinFps());
        assertEquals(90, read.getMaxFps());
        assertEquals(5, read.getAdjustmentCooldown());
        assertEquals(7, read.getAggressiveness());
        assertEquals(60, read.getTargetFps());
        assertEquals(80, read.getPriority(GraphicsSetting.RENDER_DISTANCE));
    }

    @Test
    void missingOrEmptyFileGivesDefaultsAndWritesThem() throws IOException {
        Files.deleteIfExists(file);
        assertEquals(gson.toJsonTree(new AdaptiveConfig()), gson.toJsonTree(AdaptiveConfig.load()));
        assertEquals(gson.toJsonTree(new AdaptiveConfig()), JsonParser.parseString(Files.readString(file)));
        // An empty file counts as missing: defaults are loaded and written back.
        Files.writeString(file, "");
        assertEquals(gson.toJsonTree(new AdaptiveConfig()), gson.toJsonTree(AdaptiveConfig.load()));
        assertEquals(gson.toJsonTree(new AdaptiveConfig()), JsonParser.parseString(Files.readString(file)));
    }

    @Test
    void malformedFileThrows() throws IOException {
        Files.writeString(file, "{ \"targetFps\": ");
        // Broken JSON is not replaced by defaults; the parse error reaches the caller.
        assertThrows(JsonSyntaxException.class, AdaptiveConfig::load);
    }

    @Test
    void priorityAndAggressivenessAreClamped() {
        AdaptiveConfig config = new AdaptiveConfig();
        config.setPriority(GraphicsSetting.CLOUDS, 150);
        assertEquals(100, config.getPriority(GraphicsSetting.CLOUDS));
        config.setPriority(GraphicsSetting.CLOUDS, -5);
        assertEquals(0, config.getPriority(GraphicsSetting.CLOUDS));
        // A setting with no entry in the map reads as 50.
        config.getPriorities().remove(GraphicsSetting.CLOUDS);
        assertEquals(50, config.getPriority(GraphicsSetting.CLOUDS));
        config.setAggressiveness(5);
        assertEquals(3, config.getAggressiveness());
        config.setAggressiveness(0);
        assertEquals(1, config.getAggressiveness());
    }
}
