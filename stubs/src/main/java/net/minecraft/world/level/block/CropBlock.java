// Stand-in for Minecraft's CropBlock: a block that ages up to its maximum.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class CropBlock extends Block {
    private final int maxAge;

    public CropBlock(Properties properties, int maxAge) {
        super(properties);
        this.maxAge = maxAge;
    }

    public boolean isMaxAge(BlockState state) {
        return state.age() >= maxAge;
    }

    public BlockState getStateForAge(int age) {
        return new BlockState(this, age);
    }

    /**
     * Grows as bone meal does: 2 to 5 stages, up to the maximum age.
     */
    public void growCrops(Level level, BlockPos pos, BlockState state) {
        level.setBlock(pos, getStateForAge(Math.min(maxAge, state.age() + 2 + level.random.nextInt(4))), 2);
    }
}
