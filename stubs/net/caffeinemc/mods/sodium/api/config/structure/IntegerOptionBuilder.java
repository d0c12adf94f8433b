// Stand-in for Sodium's config API slider option builder, not served here.
package net.caffeinemc.mods.sodium.api.config.structure;

import net.caffeinemc.mods.sodium.api.config.option.ControlValueFormatter;

public interface IntegerOptionBuilder extends OptionBuilder<Integer> {
    void setRange(int min, int max, int step);

    void setValueFormatter(ControlValueFormatter formatter);
}
