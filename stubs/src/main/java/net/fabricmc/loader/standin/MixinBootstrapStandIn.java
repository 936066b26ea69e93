// Stand-in loader (the real mod loader is not served by any registry): names its Mixin service.
package net.fabricmc.loader.standin;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public final class MixinBootstrapStandIn implements IMixinServiceBootstrap {
    @Override
    public String getName() {
        return "StandInLoader";
    }

    @Override
    public String getServiceClassName() {
        return MixinServiceStandIn.class.getName();
    }

    @Override
    public void bootstrap() {
        // Nothing to prepare: everything runs on the system class loader.
    }
}
