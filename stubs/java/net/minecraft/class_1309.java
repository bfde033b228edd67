// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * LivingEntity: health, status effects, equipment, and the movement rule that stands in for the
 * client: an entity not on the ground falls each tick (slowly while fall flying, slowly in water),
 * lands on the first solid block and takes fall damage through method_5643.
 */
public abstract class class_1309 extends class_1297 {
    private static final class_1282 FALL = new class_1282(new class_8110("fall"));
    private static final class_1792 ELYTRA = class_7923.field_41178.method_10223(class_2960.method_60654("elytra"));
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private float health = 20.0F;
    private double fallSpeed;

    protected class_1309(class_3218 world, UUID uuid, String name) {
        super(world, uuid, name);
    }

    public float method_6032() { return health; }
    public Map<class_6880<class_1291>, class_1293> method_6088() { return effects; }

    /**
     * An effect of the same type is replaced outright, while Minecraft merges it into the existing
     * one.
     */
    public boolean method_6092(class_1293 effect) {
        effects.put(effect.method_5579(), effect);
        return true;
    }

    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
    public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }
    public boolean method_6084(class_1304 slot) { return !method_6118(slot).method_7960(); }
    public boolean method_6128() { return method_5795(7); }

    /**
     * Only the zero floor applies here, so resistance, armor and the invulnerability ticks after a
     * hit are ignored, unlike Minecraft.
     */
    public boolean method_5643(class_1282 source, float amount) {
        if (health <= 0) return false;
        health = Math.max(0, health - amount);
        return true;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        for (Iterator<class_1293> it = effects.values().iterator(); it.hasNext(); ) {
            if (!it.next().tickDown()) it.remove();
        }
        method_6007();
    }

    private boolean solidAt(int blockY) {
        return world.method_8320(new class_2338((int) Math.floor(x), blockY, (int) Math.floor(z))).method_26204().isSolid();
    }

    public void method_6007() {
        touchingWater = !world.method_8320(method_24515()).method_26227().method_15769();
        if (touchingWater) fallDistance = 0;
        onGround = y == Math.floor(y) && solidAt((int) y - 1);
        if (onGround || y < world.method_31607() - 64) {
            fallSpeed = 0;
        } else {
            fallSpeed = touchingWater ? 0.1 : method_6128() ? 0.5 : Math.min(3.5, fallSpeed + 0.08);
            double target = y - fallSpeed;
            for (int blockY = (int) Math.floor(y) - 1; blockY + 1 >= target; blockY--) {
                if (blockY + 1 <= y && solidAt(blockY)) {
                    target = blockY + 1;
                    onGround = true;
                    break;
                }
            }
            fallDistance += (float) (y - target);
            y = target;
            if (onGround) {
                fallSpeed = 0;
                float damage = (float) Math.ceil(fallDistance - 3.0F);
                fallDistance = 0;
                if (damage > 0) method_5643(FALL, damage);
            }
        }
        method_6053();
    }

    /** Vanilla keeps the fall-flying flag only in the air with an elytra in the chest slot. */
    private void method_6053() {
        // Unlike Minecraft, this stub does not check elytra durability, vehicles or levitation,
        // and the elytra never wears.
        boolean flying = method_5795(7) && !onGround && method_6118(class_1304.field_6174).method_7909() == ELYTRA;
        method_5729(7, flying);
    }
}
