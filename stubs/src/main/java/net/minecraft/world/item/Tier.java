// Stand-in for Minecraft's Tier: a tool material's figures.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

public interface Tier {
    int getUses();

    float getSpeed();

    float getAttackDamageBonus();

    TagKey<Block> getIncorrectBlocksForDrops();

    int getEnchantmentValue();

    Ingredient getRepairIngredient();

    /**
     * Blocks in the incorrect tag drop nothing; the given blocks mine at the tier's speed and
     * drop.
     */
    default Tool createToolProperties(TagKey<Block> blocks) {
        return new Tool(List.of(Tool.Rule.deniesDrops(getIncorrectBlocksForDrops()), Tool.Rule.minesAndDrops(blocks, getSpeed())), 1.0F, 1);
    }
}
