// Stand-in for Sodium's config API value formatter, not served here.
package net.caffeinemc.mods.sodium.api.config.option;

import net.minecraft.class_2561;

public interface ControlValueFormatter {
    class_2561 format(int value);
}
