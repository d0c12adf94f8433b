// Stand-in for Sodium's config API storage handler, not served here: called after an option's new value is applied.
package net.caffeinemc.mods.sodium.api.config;

public interface StorageEventHandler {
    void afterSave();
}
