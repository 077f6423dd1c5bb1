/*
 * Checks the mod's tools in a fresh WorldFixture level: stat figures, dig speed and correct-tool
 * rules, block drops, reach, tooltips, copper Haste on mining, the hyperdense steel pickaxe's
 * bedrock use and the gold tools' enchantment boost. Tests equip through hold(), act through the
 * player, level or event bus, then read values back.
 */
package com.valdedor.compressioncrafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.enchanting.GetEnchantmentLevelEvent;
import org.junit.jupiter.api.Test;

class ToolTest extends WorldFixture {
    /**
     * Collects item entities in the unit box whose low corner is pos, so only drops inside that
     * block's space count.
     */
    private List<ItemEntity> dropsAround(BlockPos pos) {
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1));
    }

    private static boolean correctFor(String tool, Block block) {
        ItemStack stack = stack(tool);
        return stack.getItem().isCorrectToolForDrops(stack, block.defaultBlockState());
    }

    @Test
    void formedIronSwordHasTheStatTablesFigures() {
        ItemStack sword = hold("formed_iron_sword");
        assertEquals(6.0, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
        assertEquals(1.6, player.getAttributeValue(Attributes.ATTACK_SPEED), 1e-6);
        assertEquals(2000, sword.getMaxDamage());
        assertEquals(14, sword.getItem().getEnchantmentValue());
        assertTrue(sword.getItem().isValidRepairItem(sword, stack("formed_iron_ingot")));
        assertFalse(sword.getItem().isValidRepairItem(sword, stack("compressed_iron_ingot")));
    }

    @Test
    void diggersMineTheirOwnBlocksAtTierSpeedAndDropAsIronOrDiamondTools() {
        ItemStack pickaxe = stack("hyperdense_iron_pickaxe");
        // Stone gives 6.0 × 1.8225 = 10.935; dirt, which a pickaxe does not dig, falls back to
        // 1.0.
        assertEquals(6.0F * 1.8225F, pickaxe.getItem().getDestroySpeed(pickaxe, Blocks.STONE.defaultBlockState()), 1e-5);
        assertEquals(1.0F, pickaxe.getItem().getDestroySpeed(pickaxe, Blocks.DIRT.defaultBlockState()));
        // Obsidian calls for a diamond-level tool: formed iron fails, while formed steel and
        // compressed iron pass; a shovel fails on stone.
        assertFalse(correctFor("formed_iron_pickaxe", Blocks.OBSIDIAN));
        assertTrue(correctFor("formed_steel_pickaxe", Blocks.OBSIDIAN));
        assertTrue(correctFor("compressed_iron_pickaxe", Blocks.OBSIDIAN));
        assertFalse(correctFor("formed_iron_shovel", Blocks.STONE));
    }

    @Test
    void modBlocksDropThemselvesOnlyToAPickaxe() {
        Block ironBlock = CompressionCrafting.MATERIAL_BLOCKS.get("formed_iron_block").get();
        hold("formed_iron_shovel");
        // The shovel gets no drop; the same position is then refilled and mined with a pickaxe,
        // which drops the block's own item.
        BlockPos pos = place(ironBlock, 2, 0, 0);
        player.destroyBlock(pos);
        assertEquals(List.of(), dropsAround(pos));
        hold("formed_iron_pickaxe");
        player.destroyBlock(place(ironBlock, 2, 0, 0));
        assertSame(CompressionCrafting.MATERIAL_ITEMS.get("formed_iron_block").get(), dropsAround(pos).getFirst().getItem().getItem());
    }

    @Test
    void brassToolsAddReachInTheMainHand() {
        hold("formed_brass_sword");
        // The sword adds only entity reach, 3.35 against the 3.0 seen with the hoe; the hoe adds
        // only block reach, 6.0 against the sword's 4.5. Swapping the main-hand item also drops
        // the sword's modifiers.
        assertEquals(3.35, player.getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE), 1e-6);
        assertEquals(4.5, player.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE), 1e-6);
        hold("hyperdense_brass_hoe");
        assertEquals(3.0, player.getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE), 1e-6);
        assertEquals(6.0, player.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE), 1e-6);
    }

    @Test
    void toolTooltipsFollowMaterialAndTier() {
        assertEquals(List.of("Formed Iron Sword: reliable, high durability."), tooltip(stack("formed_iron_sword")));
        assertEquals(List.of("Compressed Copper Axe: haste-based work tool.", "Mining with it grants Haste II."), tooltip(stack("compressed_copper_axe")));
        assertEquals(List.of("Hyperdense Gold Sword: fragile, high enchantability.", "Existing Looting acts +3 levels stronger."),
                tooltip(stack("hyperdense_gold_sword")));
        // The hyperdense steel pickaxe gets a second line for its bedrock use; the compressed
        // steel pickaxe below has none.
        assertEquals("Sneak-use on bedrock to fracture it without a drop.", tooltip(stack("hyperdense_steel_pickaxe")).get(1));
        assertEquals(1, tooltip(stack("compressed_steel_pickaxe")).size());
    }

    @Test
    void copperToolsGiveHasteByTierForEachBlockMined() {
        ItemStack pickaxe = hold("compressed_copper_pickaxe");
        player.destroyBlock(place(Blocks.STONE, 1, 0, 0));
        MobEffectInstance haste = player.getEffect(MobEffects.DIG_SPEED);
        // One stone mined gives Haste II, amplifier 1, for 160 ticks and costs the pickaxe one
        // durability point.
        assertEquals(1, haste.getAmplifier());
        assertEquals(160, haste.getDuration());
        assertEquals(1, pickaxe.getDamageValue());
        hold("hyperdense_iron_pickaxe");
        // The Haste from the copper pickaxe is cleared first, so the null below shows that the
        // iron pickaxe gives none of its own.
        player.removeEffect(MobEffects.DIG_SPEED);
        player.destroyBlock(place(Blocks.STONE, 1, 0, 0));
        assertNull(player.getEffect(MobEffects.DIG_SPEED));
    }

    @Test
    void copperHasteIsGivenOnTheServerOnly() {
        // Level(true) is a client-side level; mining there must neither apply Haste nor damage the
        // shovel.
        Level client = new Level(true);
        Player clientPlayer = new Player(client);
        ItemStack shovel = stack("formed_copper_shovel");
        shovel.getItem().mineBlock(shovel, client, Blocks.DIRT.defaultBlockState(), BlockPos.containing(0, 0, 0), clientPlayer);
        assertNull(clientPlayer.getEffect(MobEffects.DIG_SPEED));
        assertEquals(0, shovel.getDamageValue());
    }

    @Test
    void hyperdenseSteelPickaxeFracturesBedrockWhileSneaking() {
        ItemStack pickaxe = hold("hyperdense_steel_pickaxe");
        BlockPos pos = place(Blocks.BEDROCK, 0, -1, 0);
        player.setShiftKeyDown(true);
        // Bedrock sits one below the player at the origin; a sneaking use returns CONSUME, leaves
        // air, costs one durability point and drops nothing.
        assertEquals(InteractionResult.CONSUME, useOn(pickaxe, pos));
        assertTrue(level.getBlockState(pos).is(Blocks.AIR));
        assertEquals(1, pickaxe.getDamageValue());
        assertEquals(List.of(), dropsAround(pos));
    }

    @Test
    void bedrockUsePassesWhenNotSneakingOnAnotherBlockOrAtALowerTier() {
        BlockPos bedrock = place(Blocks.BEDROCK, 0, -1, 0);
        // Each of three cases must PASS on its own: no sneak, a stone target, and the lower
        // compressed tier; the last check shows that none of them removed the bedrock.
        assertEquals(InteractionResult.PASS, useOn(hold("hyperdense_steel_pickaxe"), bedrock));
        player.setShiftKeyDown(true);
        assertEquals(InteractionResult.PASS, useOn(hold("hyperdense_steel_pickaxe"), place(Blocks.STONE, 1, -1, 0)));
        assertEquals(InteractionResult.PASS, useOn(hold("compressed_steel_pickaxe"), bedrock));
        assertTrue(level.getBlockState(bedrock).is(Blocks.BEDROCK));
    }

    private static int enchantmentLevel(String item, ResourceKey<Enchantment> enchantment, int level) {
        // Builds a one-entry enchantment set at the given level, posts the level event for a fresh
        // stack of the item and reads the level back after the handlers run.
        ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        enchantments.set(Enchantments.get(enchantment), level);
        return post(new GetEnchantmentLevelEvent(stack(item), enchantments, enchantment)).getEnchantments().getLevel(Enchantments.get(enchantment));
    }

    @Test
    void goldToolsReadExistingLootingOrFortuneHigherByTier() {
        // Hyperdense gold adds 3 (Fortune 2 to 5) and formed gold adds 1 (Looting 1 to 2); level 0
        // stays 0, and Looting on a pickaxe, an iron tool and gold armour are left as given.
        assertEquals(5, enchantmentLevel("hyperdense_gold_pickaxe", Enchantments.FORTUNE, 2));
        assertEquals(2, enchantmentLevel("formed_gold_sword", Enchantments.LOOTING, 1));
        assertEquals(0, enchantmentLevel("hyperdense_gold_pickaxe", Enchantments.FORTUNE, 0));
        assertEquals(1, enchantmentLevel("hyperdense_gold_pickaxe", Enchantments.LOOTING, 1));
        assertEquals(2, enchantmentLevel("hyperdense_iron_pickaxe", Enchantments.FORTUNE, 2));
        assertEquals(2, enchantmentLevel("hyperdense_gold_helmet", Enchantments.FORTUNE, 2));
    }
}
