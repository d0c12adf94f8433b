// Stand-in for Sodium's config API on/off option builder, not served here.
package net.caffeinemc.mods.sodium.api.config.structure;

public interface BooleanOptionBuilder extends OptionBuilder<Boolean> {
}
