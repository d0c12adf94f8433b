// Stand-in for Sodium's config API mod entry builder, not served here.
package net.caffeinemc.mods.sodium.api.config.structure;

public interface ModOptionsBuilder {
    void setName(String name);

    void setVersion(String version);

    void addPage(OptionPageBuilder page);
}
