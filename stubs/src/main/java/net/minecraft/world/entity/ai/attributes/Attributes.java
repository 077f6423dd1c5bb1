// Stand-in for Minecraft's Attributes, with a player's base values as defaults.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> ARMOR = attribute(0.0);
    public static final Holder<Attribute> ARMOR_TOUGHNESS = attribute(0.0);
    public static final Holder<Attribute> ATTACK_DAMAGE = attribute(1.0);
    public static final Holder<Attribute> ATTACK_SPEED = attribute(4.0);
    public static final Holder<Attribute> BLOCK_BREAK_SPEED = attribute(1.0);
    public static final Holder<Attribute> BLOCK_INTERACTION_RANGE = attribute(4.5);
    public static final Holder<Attribute> ENTITY_INTERACTION_RANGE = attribute(3.0);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = attribute(0.0);
    public static final Holder<Attribute> LUCK = attribute(0.0);
    public static final Holder<Attribute> MAX_HEALTH = attribute(20.0);
    public static final Holder<Attribute> MINING_EFFICIENCY = attribute(0.0);
    public static final Holder<Attribute> MOVEMENT_SPEED = attribute(0.1);

    /**
     * Makes an unregistered holder of a plain Attribute with no min or max, unlike Minecraft's
     * registered RangedAttribute entries.
     */
    public static Holder<Attribute> attribute(double defaultValue) {
        return Holder.direct(new Attribute(defaultValue));
    }
}
