// Stand-in for Minecraft's Block, with the game's step that drops a broken block's loot.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

public class Block extends BlockBehaviour {
    private List<Item> drops = List.of();

    public Block(Properties properties) {
        super(properties);
    }

    public BlockState defaultBlockState() {
        return new BlockState(this, 0);
    }

    public String getDescriptionId() {
        return BuiltInRegistries.BLOCK.getKey(this).toLanguageKey("block");
    }

    /**
     * The items of the block's loot table.
     */
    public void setDrops(List<Item> drops) {
        this.drops = drops;
    }

    /**
     * On the server, the loot of the broken block is posted in a BlockDropsEvent and what is left
     * in it is spawned.
     */
    public static void dropResources(BlockState state, Level level, BlockPos pos, Entity breaker) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        List<ItemEntity> drops = new ArrayList<>();
        for (Item item : state.getBlock().drops) {
            drops.add(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, new ItemStack(item)));
        }
        NeoForge.EVENT_BUS.post(new BlockDropsEvent(serverLevel, pos, state, null, drops, breaker)).getDrops().forEach(level::addFreshEntity);
    }
}
