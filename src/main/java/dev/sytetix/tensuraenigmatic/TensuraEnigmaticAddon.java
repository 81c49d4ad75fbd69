/*
 * Mod entry point that registers AddonConfig.SPEC as a server config in its own named file; the
 * isLoaded checks elsewhere guard every read of it before it is loaded.
 */
package dev.sytetix.tensuraenigmatic;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

@Mod(TensuraEnigmaticAddon.MOD_ID)
public final class TensuraEnigmaticAddon {
    public static final String MOD_ID = "tensura_enigmatic_addon";

    public TensuraEnigmaticAddon(final ModContainer container) {
        container.registerConfig(ModConfig.Type.SERVER, AddonConfig.SPEC,
            "tensura-enigmatic-addon-server.toml");
    }
}
