// Stand-in for Minecraft's BlockState: a block with its age, the one property the game's crops use.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.ItemAbility;

public record BlockState(Block block, int age) {
    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return tag.contains(block);
    }

    public boolean hasBlockEntity() {
        return block.properties.hasBlockEntity;
    }

    public boolean requiresCorrectToolForDrops() {
        return block.properties.requiresCorrectToolForDrops;
    }

    public float getDestroySpeed(Level level, BlockPos pos) {
        return block.properties.destroyTime;
    }

    /**
     * The state that the ability makes of this one, or null when the block does not change or the
     * item in hand cannot perform the ability.
     */
    public BlockState getToolModifiedState(UseOnContext context, ItemAbility ability, boolean simulate) {
        Block result = block.properties.toolModifiedStates.get(ability);
        return result != null && context.getItemInHand().canPerformAction(ability) ? result.defaultBlockState() : null;
    }
}
