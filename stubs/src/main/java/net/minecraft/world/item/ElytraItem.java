// Stand-in for Minecraft's ElytraItem.
package net.minecraft.world.item;

public class ElytraItem {
    /**
     * Flight needs at least two points of durability left.
     */
    public static boolean isFlyEnabled(ItemStack stack) {
        return stack.getDamageValue() < stack.getMaxDamage() - 1;
    }
}
