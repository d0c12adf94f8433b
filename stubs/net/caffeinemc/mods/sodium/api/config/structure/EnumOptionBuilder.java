// Stand-in for Sodium's config API choice option builder, not served here.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.function.Function;

import net.minecraft.class_2561;

public interface EnumOptionBuilder<E extends Enum<E>> extends OptionBuilder<E> {
    void setElementNameProvider(Function<E, class_2561> provider);
}
