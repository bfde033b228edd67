// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

/** DamageType: only its message id. */
public record class_8110(String comp_1242) {
}
