// Stand-in for Sodium's config API option group builder, not served here.
package net.caffeinemc.mods.sodium.api.config.structure;

import net.minecraft.class_2561;

public interface OptionGroupBuilder {
    void setName(class_2561 name);

    void addOption(OptionBuilder<?> option);
}
