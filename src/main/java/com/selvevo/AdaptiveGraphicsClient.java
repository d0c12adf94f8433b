/*
 * Client entry point that builds one shared config, FPS monitor, graphics adjuster and HUD
 * overlay, registers two keys through KeyBindingHelper, and hooks into the end-of-tick and
 * HUD-render events. On each tick spent in a world it samples FPS, feeds the HUD history and runs
 * the adjuster only while the config is enabled. Entering a world calls adjuster.onWorldLoad
 * before that tick's sampling. The static getters expose these objects only after
 * onInitializeClient has run.
 */
package com.selvevo;

import com.selvevo.config.AdaptiveConfig;
import com.selvevo.core.FPSMonitor;
import com.selvevo.core.GraphicsAdjuster;
import com.selvevo.integration.SodiumConfigIntegration;
import com.selvevo.ui.AdvancedHudOverlay;
import com.selvevo.ui.HudRenderHandler;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_304;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class AdaptiveGraphicsClient implements ClientModInitializer {
    
    public static final String MOD_ID = "adaptive-graphics";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    
    /**
     * Set in onInitializeClient, so getInstance returns null before the loader calls it.
     */
    private static AdaptiveGraphicsClient instance;
    
    private AdaptiveConfig config;
    private FPSMonitor fpsMonitor;
    private GraphicsAdjuster adjuster;
    private AdvancedHudOverlay advancedHud;
    
    private class_304 toggleKey;
    private class_304 toggleAdvancedHudKey;
    
    /**
     * Holds last tick's in-world state so onWorldLoad fires once per entry into a world, not on
     * every tick spent there.
     */
    private boolean wasInWorld = false;
    
    @Override
    public void onInitializeClient() {
        instance = this;
        
        this.config = SodiumConfigIntegration.getConfig();
        this.fpsMonitor = new FPSMonitor();
        // The adjuster receives these same config and monitor objects, so the enable toggle and
        // the sampling below are exactly what it works with.
        this.adjuster = new GraphicsAdjuster(config, fpsMonitor);
        
        this.advancedHud = new AdvancedHudOverlay();
        
        this.toggleKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.adaptive-graphics.toggle",
                297,
                class_304.class_11900.field_62556
        ));
        
        this.toggleAdvancedHudKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.adaptive-graphics.toggle_hud",
                296,
                class_304.class_11900.field_62556
        ));
        
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            boolean inWorld = client.field_1687 != null;
            
            // Only the false-to-true edge triggers this; leaving a world resets nothing here.
            if (inWorld && !wasInWorld) {
                adjuster.onWorldLoad();
            }
            wasInWorld = inWorld;
            
            if (inWorld) {
                fpsMonitor.update();
                advancedHud.updateHistory(fpsMonitor.getCurrentFps());
                
                // Sampling and HUD history keep running while disabled; only the adjuster tick is
                // gated.
                if (config.isEnabled()) {
                    adjuster.tick();
                }
            }
            
            if (toggleKey.method_1436()) {
                // The flipped state is saved at once, so it survives a restart.
                config.setEnabled(!config.isEnabled());
                config.save();
            }
            
            if (toggleAdvancedHudKey.method_1436()) {
                advancedHud.toggle();
            }
        });
        
        HudRenderHandler.register();
        
        // advancedHud.render is called on every HUD render callback, whether or not the client is
        // in a world or the config is enabled.
        HudRenderCallback.EVENT.register((drawContext, tickCounter) -> {
            advancedHud.render(drawContext);
        });
        
        LOGGER.info("AdaptiveGraphics initialized!");
    }
    
    public static AdaptiveGraphicsClient getInstance() {
        return instance;
    }
    
    public AdaptiveConfig getConfig() {
        return config;
    }
    
    public FPSMonitor getFpsMonitor() {
        return fpsMonitor;
    }
    
    public GraphicsAdjuster getAdjuster() {
        return adjuster;
    }
}
