// Stand-in for Minecraft's Items: the game's items that the mod and its host use.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("air", new Item.Properties());
    /**
     * The game's carrot, potato and beetroot are food, and carrot and potato also plant their
     * crops. Here all three are plain items with no food component.
     */
    public static final Item BEETROOT = register("beetroot", new Item.Properties());
    public static final Item BOWL = register("bowl", new Item.Properties());
    public static final Item CARROT = register("carrot", new Item.Properties());
    public static final Item COPPER_INGOT = register("copper_ingot", new Item.Properties());
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new Item.Properties().stacksTo(1));
    public static final Item GOLD_INGOT = register("gold_ingot", new Item.Properties());
    public static final Item IRON_INGOT = register("iron_ingot", new Item.Properties());
    public static final Item POTATO = register("potato", new Item.Properties());
    public static final Item RAW_COPPER = register("raw_copper", new Item.Properties());
    public static final Item RAW_GOLD = register("raw_gold", new Item.Properties());
    public static final Item RAW_IRON = register("raw_iron", new Item.Properties());
    public static final Item WHEAT = register("wheat", new Item.Properties());

    private static Item register(String name, Item.Properties properties) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), new Item(properties));
    }
}
