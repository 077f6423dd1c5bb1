// Stand-in for NeoForgeMod: the stats that NeoForge adds.
package net.neoforged.neoforge.common;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class NeoForgeMod {
    public static final Holder<Attribute> SWIM_SPEED = Attributes.attribute(1.0);
}
