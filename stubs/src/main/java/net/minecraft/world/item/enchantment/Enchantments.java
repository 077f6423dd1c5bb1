// Stand-in for Minecraft's Enchantments, with the game's figures for the enchantments used here.
package net.minecraft.world.item.enchantment;

import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.SwordItem;

public final class Enchantments {
    /**
     * The game declares many more enchantment keys. This stub declares only these four, and get
     * returns null for any other key.
     */
    public static final ResourceKey<Enchantment> PROTECTION = key("protection");
    public static final ResourceKey<Enchantment> FIRE_PROTECTION = key("fire_protection");
    public static final ResourceKey<Enchantment> FORTUNE = key("fortune");
    public static final ResourceKey<Enchantment> LOOTING = key("looting");
    private static final Map<ResourceKey<Enchantment>, Holder<Enchantment>> HOLDERS = Map.of(
            PROTECTION, Holder.direct(new Enchantment(4, 1, ArmorItem.class)),
            FIRE_PROTECTION, Holder.direct(new Enchantment(4, 2, ArmorItem.class)),
            FORTUNE, Holder.direct(new Enchantment(3, 4, DiggerItem.class)),
            LOOTING, Holder.direct(new Enchantment(3, 4, SwordItem.class)));

    /**
     * Looks an enchantment up as the level's registry access would.
     */
    public static Holder<Enchantment> get(ResourceKey<Enchantment> key) {
        return HOLDERS.get(key);
    }

    private static ResourceKey<Enchantment> key(String name) {
        return ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(name));
    }
}
