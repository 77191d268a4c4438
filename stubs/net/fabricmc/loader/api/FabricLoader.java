// Stand-in for Fabric Loader's FabricLoader: only the config directory (system property cynonex.configDir, else run/config).
package net.fabricmc.loader.api;

import java.nio.file.Path;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return () -> Path.of(System.getProperty("cynonex.configDir", "run/config"));
    }

    Path getConfigDir();
}
