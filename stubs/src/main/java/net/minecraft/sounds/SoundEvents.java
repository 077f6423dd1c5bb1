// Stand-in for Minecraft's SoundEvents: sounds are named, and only the game's client plays them.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final ResourceLocation ARMOR_EQUIP_IRON = ResourceLocation.withDefaultNamespace("item.armor.equip_iron");
}
