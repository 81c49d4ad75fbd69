// Stand-in for NeoForge's ModContainer: a loaded mod and the configs it registered, for the host to load.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class ModContainer {
    private final String modId;
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(final String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }

    public void registerConfig(final ModConfig.Type type, final ModConfigSpec spec, final String fileName) {
        configs.add(new ModConfig(type, spec, fileName));
    }

    public List<ModConfig> getConfigs() {
        return configs;
    }
}
