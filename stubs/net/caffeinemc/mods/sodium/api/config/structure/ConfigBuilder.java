// Stand-in for Sodium's config API builder, not served here.
package net.caffeinemc.mods.sodium.api.config.structure;

import net.minecraft.class_2960;

public interface ConfigBuilder {
    ModOptionsBuilder registerModOptions(String modId);

    OptionPageBuilder createOptionPage();

    OptionGroupBuilder createOptionGroup();

    BooleanOptionBuilder createBooleanOption(class_2960 id);

    IntegerOptionBuilder createIntegerOption(class_2960 id);

    <E extends Enum<E>> EnumOptionBuilder<E> createEnumOption(class_2960 id, Class<E> type);
}
