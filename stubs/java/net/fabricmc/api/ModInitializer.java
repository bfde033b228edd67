// Stand-in for Fabric Loader / Fabric API, not served by any reachable registry: only the members this project calls.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
