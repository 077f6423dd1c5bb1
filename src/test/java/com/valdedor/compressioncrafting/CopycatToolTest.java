/*
 * Checks the copycat tool, whose current form follows what it is used on and is read back from the
 * second tooltip line. Break-speed queries, mining, hits and right-click uses can each switch the
 * form. A per-tier cooldown, counted from the last actual change, can refuse a switch. The current
 * form then decides dig speed, correct-tool drops, attack attributes and durability cost.
 */
package com.valdedor.compressioncrafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;

class CopycatToolTest extends WorldFixture {
    /**
     * The form name is the second tooltip line, after the title.
     */
    private static String form(ItemStack tool) {
        return tooltip(tool).get(1);
    }

    /**
     * Posts a break-speed query for the block's default state and returns the event's final speed,
     * which the handler may raise while it also switches the form.
     */
    private float breakSpeed(Block block, float speed) {
        return post(new PlayerEvent.BreakSpeed(player, block.defaultBlockState(), speed)).getNewSpeed();
    }

    /**
     * Hyperdense switches on each use with no ticks in between. Mining dirt sets custom model data
     * 3. Bedrock, which no mineable tag covers, keeps the earlier sword form.
     */
    @Test
    void formFollowsTheBlockBeingMinedOrTheEntityHit() {
        ItemStack tool = hold("hyperdense_zinc_copycat_tool");
        assertEquals("Current Form: Pickaxe.", form(tool));
        breakSpeed(Blocks.OAK_LOG, 1.0F);
        assertEquals("Current Form: Axe.", form(tool));
        tool.getItem().mineBlock(tool, level, Blocks.DIRT.defaultBlockState(), place(Blocks.DIRT, 1, 0, 0), player);
        assertEquals(new CustomModelData(3), tool.get(DataComponents.CUSTOM_MODEL_DATA));
        breakSpeed(Blocks.OAK_LEAVES, 1.0F);
        assertEquals("Current Form: Hoe.", form(tool));
        player.attack(spawn(new Monster(level)));
        assertEquals("Current Form: Sword.", form(tool));
        breakSpeed(Blocks.BEDROCK, 1.0F);
        assertEquals("Current Form: Sword.", form(tool));
    }

    /**
     * A block tagged for both pickaxe and axe resolves to axe, so axe is checked before pickaxe.
     */
    @Test
    void aBlockInSeveralMineableTagsTakesTheAxeBeforeThePickaxe() {
        Block both = new Block(BlockBehaviour.Properties.of());
        BlockTags.MINEABLE_WITH_PICKAXE.bind(both);
        BlockTags.MINEABLE_WITH_AXE.bind(both);
        ItemStack tool = hold("hyperdense_zinc_copycat_tool");
        breakSpeed(both, 1.0F);
        assertEquals("Current Form: Axe.", form(tool));
    }

    /**
     * The formed cooldown is 300 ticks, so at 299 the dirt query is refused. A second log query
     * while already an axe does not restart the wait, so one more tick allows the shovel.
     * Compressed needs only 150 ticks, matching its 7.5s tooltip.
     */
    @Test
    void aChangeWaitsOutTheTiersCooldownAfterTheLastOne() {
        ItemStack tool = hold("formed_zinc_copycat_tool");
        breakSpeed(Blocks.OAK_LOG, 1.0F);
        assertEquals("Current Form: Axe.", form(tool));
        tick(299);
        breakSpeed(Blocks.DIRT, 1.0F);
        assertEquals("Current Form: Axe.", form(tool));
        breakSpeed(Blocks.OAK_LOG, 1.0F);
        tick(1);
        breakSpeed(Blocks.DIRT, 1.0F);
        assertEquals("Current Form: Shovel.", form(tool));

        ItemStack compressed = hold("compressed_zinc_copycat_tool");
        breakSpeed(Blocks.OAK_LOG, 1.0F);
        tick(150);
        breakSpeed(Blocks.DIRT, 1.0F);
        assertEquals("Current Form: Shovel.", form(compressed));
    }

    /**
     * In pickaxe form the formed tool digs stone at 6.0 and dirt at 1.0. Drops need both the
     * matching form and a tier that takes the block, so obsidian needs compressed.
     */
    @Test
    void toolSpeedAndDropsNeedTheMatchingFormAndATierThatTakesTheBlock() {
        ItemStack tool = hold("formed_zinc_copycat_tool");
        BlockState stone = Blocks.STONE.defaultBlockState();
        assertEquals(6.0F, tool.getItem().getDestroySpeed(tool, stone));
        assertEquals(1.0F, tool.getItem().getDestroySpeed(tool, Blocks.DIRT.defaultBlockState()));
        assertFalse(tool.getItem().isCorrectToolForDrops(tool, Blocks.DIRT.defaultBlockState()));
        assertTrue(tool.getItem().isCorrectToolForDrops(tool, stone));
        assertFalse(tool.getItem().isCorrectToolForDrops(tool, Blocks.OBSIDIAN.defaultBlockState()));
        ItemStack compressed = stack("compressed_zinc_copycat_tool");
        assertTrue(compressed.getItem().isCorrectToolForDrops(compressed, Blocks.OBSIDIAN.defaultBlockState()));
        // The break-speed handler raises a lower speed to the tool's 6.0 but keeps a higher 10.0.
        assertEquals(10.0F, breakSpeed(Blocks.STONE, 10.0F));
        assertEquals(6.0F, breakSpeed(Blocks.STONE, 2.0F));
    }

    /**
     * Stone costs 1 durability, instantly broken wheat costs nothing, and an attack costs 2,
     * taking the damage from 1 to 3.
     */
    @Test
    void breakingCostsOneUnlessInstantAndHittingCostsTwo() {
        ItemStack tool = hold("hyperdense_zinc_copycat_tool");
        player.destroyBlock(place(Blocks.STONE, 1, 0, 0));
        assertEquals(1, tool.getDamageValue());
        player.destroyBlock(place(Blocks.WHEAT, 1, 0, 0));
        assertEquals(1, tool.getDamageValue());
        player.attack(spawn(new Monster(level)));
        assertEquals(3, tool.getDamageValue());
    }

    /**
     * Grass can be either flattened or tilled, and it becomes a path, so flattening is tried
     * before tilling. Each success returns CONSUME, costs 1 durability and sets the matching form.
     * Stone fits none of the three and passes.
     */
    @Test
    void rightClickTriesStripThenFlattenThenTillAndTakesThatForm() {
        ItemStack tool = hold("hyperdense_zinc_copycat_tool");
        BlockPos grass = place(Blocks.GRASS_BLOCK, 0, -1, 0);
        assertEquals(InteractionResult.CONSUME, useOn(tool, grass));
        assertTrue(level.getBlockState(grass).is(Blocks.DIRT_PATH));
        assertEquals("Current Form: Shovel.", form(tool));
        assertEquals(1, tool.getDamageValue());
        assertEquals(InteractionResult.CONSUME, useOn(tool, place(Blocks.OAK_LOG, 1, 0, 0)));
        assertTrue(level.getBlockState(new BlockPos(1, 0, 0)).is(Blocks.STRIPPED_OAK_LOG));
        assertEquals(InteractionResult.CONSUME, useOn(tool, place(Blocks.DIRT, 2, -1, 0)));
        assertEquals("Current Form: Hoe.", form(tool));
        assertEquals(InteractionResult.PASS, useOn(tool, place(Blocks.STONE, 3, -1, 0)));
    }

    /**
     * The log query has just put the formed tool on cooldown, so the shovel form is refused. The
     * grass, the durability and the result all stay untouched.
     */
    @Test
    void rightClickPassesWhenTheCooldownRefusesTheForm() {
        ItemStack tool = hold("formed_zinc_copycat_tool");
        breakSpeed(Blocks.OAK_LOG, 1.0F);
        BlockPos grass = place(Blocks.GRASS_BLOCK, 0, -1, 0);
        assertEquals(InteractionResult.PASS, useOn(tool, grass));
        assertTrue(level.getBlockState(grass).is(Blocks.GRASS_BLOCK));
        assertEquals(0, tool.getDamageValue());
    }

    /**
     * Pickaxe form gives attack damage 4.0 and speed 1.2. After a hit switches the tool to sword
     * and one tick passes, they read 6.0 and 1.6.
     */
    @Test
    void attackFiguresFollowTheForm() {
        ItemStack tool = hold("formed_zinc_copycat_tool");
        assertEquals(4.0, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
        assertEquals(1.2, player.getAttributeValue(Attributes.ATTACK_SPEED), 1e-6);
        tool.getItem().hurtEnemy(tool, spawn(new Monster(level)), player);
        tick(1);
        assertEquals(6.0, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
        assertEquals(1.6, player.getAttributeValue(Attributes.ATTACK_SPEED), 1e-6);
    }

    /**
     * The tooltip reads title, form, tier cooldown, tier note. Only the same tier's ingot repairs
     * the tool.
     */
    @Test
    void tooltipRepairAndEnchantabilityFollowTheTier() {
        ItemStack tool = stack("compressed_zinc_copycat_tool");
        assertEquals(List.of("Compressed Zinc Copycat Tool: adapts to current use.", "Current Form: Pickaxe.", "Transformation Cooldown: 7.5s.",
                "Roughly iron-equivalent; compressed+ mines obsidian."), tooltip(tool));
        assertTrue(tool.getItem().isValidRepairItem(tool, stack("compressed_zinc_ingot")));
        assertFalse(tool.getItem().isValidRepairItem(tool, stack("formed_zinc_ingot")));
        assertEquals(14, tool.getItem().getEnchantmentValue());
        assertEquals(4000, tool.getMaxDamage());
    }
}
