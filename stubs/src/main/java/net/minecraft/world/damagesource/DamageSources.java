// Stand-in for Minecraft's DamageSources: makes the damage sources of the game's attacks.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSources {
    public DamageSource thorns(Entity source) {
        return new DamageSource(source, source);
    }

    public DamageSource playerAttack(Entity player) {
        return new DamageSource(player, player);
    }
}
