// Stand-in for Sodium's config API page builder, not served here.
package net.caffeinemc.mods.sodium.api.config.structure;

import net.minecraft.class_2561;

public interface OptionPageBuilder {
    void setName(class_2561 name);

    void addOptionGroup(OptionGroupBuilder group);
}
