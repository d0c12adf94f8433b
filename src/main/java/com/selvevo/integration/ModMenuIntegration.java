package com.selvevo.integration;

import com.selvevo.ui.AdaptiveGraphicsScreen;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Integration with Mod Menu.
 * The mod list's configure button opens AdaptiveGraphicsScreen over the mod list.
 */
@Environment(EnvType.CLIENT)
public class ModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return AdaptiveGraphicsScreen::new;
    }
}
