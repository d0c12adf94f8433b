// Stand-in for Sodium's config API option builder, not served here: what every option kind shares.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.caffeinemc.mods.sodium.api.config.StorageEventHandler;
import net.minecraft.class_2561;

public interface OptionBuilder<V> {
    void setName(class_2561 name);

    void setTooltip(class_2561 tooltip);

    void setDefaultValue(V value);

    void setStorageHandler(StorageEventHandler handler);

    void setBinding(Consumer<V> save, Supplier<V> load);
}
