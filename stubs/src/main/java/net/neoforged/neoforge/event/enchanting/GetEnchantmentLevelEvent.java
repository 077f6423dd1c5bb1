// Stand-in for NeoForge's GetEnchantmentLevelEvent: a stack's enchantment levels as the game
// reads them, which handlers may change.
package net.neoforged.neoforge.event.enchanting;

import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.Event;

public class GetEnchantmentLevelEvent extends Event {
    private final ItemStack stack;
    private final ItemEnchantments.Mutable enchantments;
    private final ResourceKey<Enchantment> target;

    /**
     * A null target asks for all of the stack's enchantments.
     */
    public GetEnchantmentLevelEvent(ItemStack stack, ItemEnchantments.Mutable enchantments, ResourceKey<Enchantment> target) {
        this.stack = stack;
        this.enchantments = enchantments;
        this.target = target;
    }

    public ItemStack getStack() {
        return stack;
    }

    public ItemEnchantments.Mutable getEnchantments() {
        return enchantments;
    }

    public boolean isTargetting(ResourceKey<Enchantment> enchantment) {
        return target == null || target.equals(enchantment);
    }

    public Optional<Holder<Enchantment>> getHolder(ResourceKey<Enchantment> enchantment) {
        return Optional.ofNullable(Enchantments.get(enchantment));
    }
}
