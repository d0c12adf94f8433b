// Stand-in for Mod Menu's API entrypoint type, not served here: the mod list's configure button opens the screen its factory makes.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
