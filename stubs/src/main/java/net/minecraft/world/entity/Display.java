// Stand-in for Minecraft's Display entities.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Display extends Entity {
    protected Display(Level level) {
        super(level);
    }

    /**
     * Shows a block state at its position.
     */
    public static class BlockDisplay extends Display {
        private BlockState blockState = Blocks.AIR.defaultBlockState();
        private int glowColorOverride = -1;

        /**
         * The type argument is dropped, while Minecraft's Entity keeps it for getType.
         */
        public BlockDisplay(EntityType<?> type, Level level) {
            super(level);
        }

        /**
         * Reads the save-data keys "block_state" and "glow_color_override".
         */
        public void load(CompoundTag tag) {
            if (tag.contains("block_state")) {
                blockState = NbtUtils.readBlockState(tag.getCompound("block_state"));
            }
            if (tag.contains("glow_color_override")) {
                glowColorOverride = tag.getInt("glow_color_override");
            }
        }

        public BlockState getBlockState() {
            return blockState;
        }

        public int getGlowColorOverride() {
            return glowColorOverride;
        }
    }
}
