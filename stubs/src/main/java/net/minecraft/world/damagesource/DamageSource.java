// Stand-in for Minecraft's DamageSource: the entity that dealt the damage and the one that caused it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(Entity getDirectEntity, Entity getEntity) {
}
