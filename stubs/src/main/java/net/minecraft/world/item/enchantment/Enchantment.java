// Stand-in for Minecraft's Enchantment: its maximum level, anvil cost and the items it fits.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Enchantment {
    private final int maxLevel;
    private final int anvilCost;
    private final Class<? extends Item> supportedItems;

    public Enchantment(int maxLevel, int anvilCost, Class<? extends Item> supportedItems) {
        this.maxLevel = maxLevel;
        this.anvilCost = anvilCost;
        this.supportedItems = supportedItems;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public int getAnvilCost() {
        return anvilCost;
    }

    /**
     * This matches by item class, while the game's enchantment checks the stack against a set of
     * items, usually a tag.
     */
    public boolean isSupportedItem(ItemStack stack) {
        return supportedItems.isInstance(stack.getItem());
    }
}
