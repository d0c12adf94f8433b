// Stand-in for Fabric Loader's environment annotation, not served here.
package net.fabricmc.api;

public @interface Environment {
    EnvType value();
}
