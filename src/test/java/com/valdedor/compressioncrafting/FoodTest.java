/*
 * Tests the foods and the effects they give, driven by fixture ticks, event posts and block
 * mining. Scaled foods are checked through their food component and by eating them. Each effect
 * test grants its effect directly and then watches hurt, fall, break-speed, drop and tick
 * outcomes. These include cooldowns, streaks and one-shot effects that remove themselves once
 * used.
 */
package com.valdedor.compressioncrafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import org.junit.jupiter.api.Test;

class FoodTest extends WorldFixture {
    private void give(Holder<MobEffect> effect) {
        player.addEffect(new MobEffectInstance(effect, 600, 0, false, true, true));
    }

    /**
     * Destroys the block, then gathers the items of the item entities inside that block's unit
     * box, so only drops at pos count.
     */
    private List<Item> mine(BlockPos pos) {
        player.destroyBlock(pos);
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1))
                .stream().map(drop -> drop.getItem().getItem()).toList();
    }

    /**
     * Spawns a monster at x on the x axis, already targeting the player and pathing to the origin.
     * A daze then shows both as a cleared target and as finished navigation.
     */
    private Monster monsterHunting(double x) {
        Monster monster = spawn(new Monster(level));
        monster.setPos(x, 0, 0);
        monster.setTarget(player);
        monster.getNavigation().moveTo(0, 0, 0);
        return monster;
    }

    /**
     * Compacted doubles the vanilla figures: apple 4 and 2.4 become 8 and 4.8, and dried kelp
     * keeps its 0.8s eating time. Bread 5 and 6.0 become 10 and 12.0, but saturation is capped at
     * the food level, so it reads 10.0.
     */
    @Test
    void compressedFoodsScaleNutritionAndSaturationAndKeepTheRest() {
        FoodProperties apple = stack("compacted_apple").get(DataComponents.FOOD);
        assertEquals(8, apple.nutrition());
        assertEquals(4.8F, apple.saturation(), 1e-5);
        assertEquals(0.8F, stack("hyperdense_dried_kelp").get(DataComponents.FOOD).eatSeconds());
        assertEquals(32, stack("hyperdense_apple").get(DataComponents.FOOD).nutrition());
        ItemStack stew = stack("compressed_mushroom_stew");
        // Compressed stew stacks to 1 and returns a bowl. From empty, it fills the food bar to its
        // cap of 20.
        assertEquals(1, stew.getMaxStackSize());
        player.getFoodData().setFoodLevel(0);
        player.getFoodData().setSaturation(0.0F);
        assertSame(Items.BOWL, stew.getItem().finishUsingItem(stew, level, player).getItem());
        assertEquals(20, player.getFoodData().getFoodLevel());
        ItemStack bread = stack("compacted_bread");
        player.getFoodData().setFoodLevel(0);
        bread.getItem().finishUsingItem(bread, level, player);
        assertEquals(10, player.getFoodData().getFoodLevel());
        assertEquals(10.0F, player.getFoodData().getSaturationLevel(), 1e-5);
    }

    /**
     * Only a player on the server gets the effect; here the cookie's lasts 900 ticks. A monster
     * eating the apple and a client-side player both get nothing.
     */
    @Test
    void hyperdenseFoodGivesAPlayerItsEffectOnTheServerOnly() {
        ItemStack cookie = stack("hyperdense_cookie");
        cookie.getItem().finishUsingItem(cookie, level, player);
        assertEquals(900, player.getEffect(CompressionCrafting.FORTUNE_COOKIE).getDuration());
        Monster monster = spawn(new Monster(level));
        ItemStack apple = stack("hyperdense_apple");
        apple.getItem().finishUsingItem(apple, level, monster);
        assertFalse(monster.hasEffect(CompressionCrafting.CRISP_LANDING));
        Player clientPlayer = new Player(new Level(true));
        apple.getItem().finishUsingItem(stack("hyperdense_apple"), clientPlayer.level(), clientPlayer);
        assertFalse(clientPlayer.hasEffect(CompressionCrafting.CRISP_LANDING));
    }

    /**
     * Over stone the fall goes through. Onto grass one fall is cancelled and the effect removes
     * itself, so the next fall goes through again.
     */
    @Test
    void crispLandingCancelsOneFallOntoLeavesGrassOrFarmland() {
        give(CompressionCrafting.CRISP_LANDING);
        place(Blocks.STONE, 0, -1, 0);
        assertFalse(post(new LivingFallEvent(player, 10.0F, 1.0F)).isCanceled());
        place(Blocks.GRASS_BLOCK, 0, -1, 0);
        assertTrue(post(new LivingFallEvent(player, 10.0F, 1.0F)).isCanceled());
        assertFalse(player.hasEffect(CompressionCrafting.CRISP_LANDING));
        assertFalse(post(new LivingFallEvent(player, 10.0F, 1.0F)).isCanceled());
    }

    /**
     * The monster 5 blocks away is dazed, losing its target and path, while the one 8 away is not.
     * The daze keeps clearing the target through tick 39 and ends at tick 40. A second hit right
     * after does nothing because of the cooldown.
     */
    @Test
    void sporeguardDazesNearbyMonstersForFortyTicksWithACooldown() {
        give(CompressionCrafting.SPOREGUARD);
        Monster near = monsterHunting(5);
        Monster far = monsterHunting(8);
        player.hurt(new DamageSource(near, near), 1.0F);
        assertNull(near.getTarget());
        assertTrue(near.getNavigation().isDone());
        assertSame(player, far.getTarget());
        near.setTarget(player);
        tick(39);
        assertNull(near.getTarget());
        near.setTarget(player);
        tick(1);
        assertSame(player, near.getTarget());
        player.hurt(new DamageSource(near, near), 1.0F);
        assertSame(player, near.getTarget());
    }

    /**
     * Each recent break adds 12%: three breaks give 1.36, and seven cap at a streak of five for
     * 1.6. After 41 quiet ticks the streak resets to 1.0.
     */
    @Test
    void bakersRhythmSpeedsUpQuickSuccessiveBreaksUpToAStreakOfFive() {
        give(CompressionCrafting.BAKERS_RHYTHM);
        for (int i = 0; i < 3; i++) {
            mine(place(Blocks.DIRT, 1, 0, 0));
        }
        PlayerEvent.BreakSpeed speed = new PlayerEvent.BreakSpeed(player, Blocks.DIRT.defaultBlockState(), 1.0F);
        assertEquals(1.36F, post(speed).getNewSpeed(), 1e-5);
        for (int i = 0; i < 4; i++) {
            mine(place(Blocks.DIRT, 1, 0, 0));
        }
        assertEquals(1.6F, post(new PlayerEvent.BreakSpeed(player, Blocks.DIRT.defaultBlockState(), 1.0F)).getNewSpeed(), 1e-5);
        tick(41);
        assertEquals(1.0F, post(new PlayerEvent.BreakSpeed(player, Blocks.DIRT.defaultBlockState(), 1.0F)).getNewSpeed());
    }

    /**
     * A drop carrying custom data is not copied, and nothing is added for a chest block either.
     * The first ore mined doubles its raw iron and uses up the effect, so the second ore gives
     * one.
     */
    @Test
    void fortuneCookieCopiesTheFirstPlainDropOnce() {
        hold("formed_iron_pickaxe");
        give(CompressionCrafting.FORTUNE_COOKIE);
        ItemStack tagged = new ItemStack(Items.WHEAT);
        tagged.set(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        List<ItemEntity> drops = new ArrayList<>(List.of(new ItemEntity(level, 0, 0, 0, tagged)));
        post(new BlockDropsEvent(level, BlockPos.containing(0, 0, 0), Blocks.WHEAT.defaultBlockState(), null, drops, player));
        drops.add(new ItemEntity(level, 0, 0, 0, new ItemStack(Items.WHEAT)));
        post(new BlockDropsEvent(level, BlockPos.containing(0, 0, 0), Blocks.CHEST.defaultBlockState(), null, drops, player));
        assertEquals(2, drops.size());
        assertEquals(List.of(Items.RAW_IRON, Items.RAW_IRON), mine(place(Blocks.IRON_ORE, 1, 0, 0)));
        assertFalse(player.hasEffect(CompressionCrafting.FORTUNE_COOKIE));
        assertEquals(List.of(Items.RAW_IRON), mine(place(Blocks.IRON_ORE, 2, 0, 0)));
    }

    /**
     * Fire alone survives a tick; with cooling splash the next tick puts it out.
     */
    @Test
    void coolingSplashPutsOutABurningPlayer() {
        player.setRemainingFireTicks(100);
        tick(1);
        assertTrue(player.isOnFire());
        give(CompressionCrafting.COOLING_SPLASH);
        tick(1);
        assertFalse(player.isOnFire());
    }

    /**
     * The grown wheat is replanted at age 0. Carrots offset 2 on x and z grow to age 2 or more,
     * while carrots offset 3 on x stay at 0. Mining the carrot that is not fully grown leaves air,
     * with no replanting.
     */
    @Test
    void rootedHarvestReplantsAGrownCropAndGrowsTheCropsAround() {
        give(CompressionCrafting.ROOTED_HARVEST);
        give(CompressionCrafting.HARVEST_FEAST);
        BlockPos centre = BlockPos.containing(1, 0, 1);
        level.setBlockAndUpdate(centre, Blocks.WHEAT.getStateForAge(7));
        BlockPos near = place(Blocks.CARROTS, 3, 0, 3);
        BlockPos outside = place(Blocks.CARROTS, 4, 0, 1);
        assertEquals(List.of(Items.WHEAT), mine(centre));
        assertEquals(Blocks.WHEAT.getStateForAge(0), level.getBlockState(centre));
        assertTrue(level.getBlockState(near).age() >= 2);
        assertEquals(0, level.getBlockState(outside).age());
        mine(near);
        assertTrue(level.getBlockState(near).is(Blocks.AIR));
    }

    /**
     * Alone, harvest feast replants the grown beetroot at age 0 and yields two beetroot.
     */
    @Test
    void harvestFeastReplantsAGrownCropAndAddsProduce() {
        give(CompressionCrafting.HARVEST_FEAST);
        BlockPos pos = BlockPos.containing(1, 0, 0);
        level.setBlockAndUpdate(pos, Blocks.BEETROOTS.getStateForAge(3));
        assertEquals(List.of(Items.BEETROOT, Items.BEETROOT), mine(pos));
        assertEquals(Blocks.BEETROOTS.getStateForAge(0), level.getBlockState(pos));
    }

    /**
     * Gold ore yields a gold ingot instead of raw gold, and coal ore is asserted to drop nothing
     * here.
     */
    @Test
    void hotHandsSmeltsRawOreDroppedByItsOre() {
        hold("formed_iron_pickaxe");
        give(CompressionCrafting.HOT_HANDS);
        assertEquals(List.of(Items.GOLD_INGOT), mine(place(Blocks.GOLD_ORE, 1, 0, 0)));
        assertEquals(List.of(), mine(place(Blocks.COAL_ORE, 2, 0, 0)));
    }

    /**
     * Each hit heals 1, at most once per 20 ticks: two quick hits take health from 10 to 11, and
     * one more hit after 20 ticks takes it to 12.
     */
    @Test
    void crimsonPulseHealsTheAttackerAtMostOnceEveryTwentyTicks() {
        give(CompressionCrafting.CRIMSON_PULSE);
        player.setHealth(10.0F);
        Monster monster = spawn(new Monster(level));
        player.attack(monster);
        player.attack(monster);
        assertEquals(11.0F, player.getHealth());
        tick(20);
        player.attack(monster);
        assertEquals(12.0F, player.getHealth());
    }

    /**
     * The item 4 blocks away is pulled towards the player (negative x velocity) only once water
     * fills the player's feet and head blocks. Mining underwater is then 5 times faster.
     */
    @Test
    void tidalGripPullsNearbyItemsInWaterAndSpeedsMiningUnderwater() {
        give(CompressionCrafting.TIDAL_GRIP);
        ItemEntity item = spawn(new ItemEntity(level, 4, 0, 0, new ItemStack(Items.WHEAT)));
        tick(4);
        assertEquals(0.0, item.getDeltaMovement().x());
        place(Blocks.WATER, 0, 0, 0);
        place(Blocks.WATER, 0, 1, 0);
        tick(4);
        assertTrue(item.getDeltaMovement().x() < 0.0);
        assertEquals(5.0F, post(new PlayerEvent.BreakSpeed(player, Blocks.STONE.defaultBlockState(), 1.0F)).getNewSpeed());
    }

    /**
     * Damage whose direct source is an item entity, even with the monster as cause, triggers
     * nothing. Direct damage from the monster hits it for 2 and pushes it away along +x. A second
     * hit straight after is on cooldown.
     */
    @Test
    void brambleSkinStrikesBackALivingAttackerWithACooldown() {
        give(CompressionCrafting.BRAMBLE_SKIN);
        Monster monster = monsterHunting(2);
        player.hurt(new DamageSource(spawn(new ItemEntity(level, 2, 0, 0, ItemStack.EMPTY)), monster), 1.0F);
        assertEquals(20.0F, monster.getHealth());
        player.hurt(new DamageSource(monster, monster), 1.0F);
        assertEquals(18.0F, monster.getHealth());
        assertTrue(monster.getDeltaMovement().x() > 0.0);
        player.hurt(new DamageSource(monster, monster), 1.0F);
        assertEquals(18.0F, monster.getHealth());
    }

    /**
     * Eighteen ores sit 1 to 6 blocks out along three axes. The twelve nearest are those 1 to 4
     * blocks out on each axis, so every marker is under 5. Markers are unsaved, glowing block
     * displays, and gold ones carry their own glow colour.
     */
    @Test
    void caveglintMarksTheTwelveNearestOresUntilTheEffectEnds() {
        give(CompressionCrafting.CAVEGLINT);
        for (int x = 1; x <= 6; x++) {
            place(Blocks.IRON_ORE, x, 0, 0);
            place(Blocks.COAL_ORE, -x, 0, 0);
            place(Blocks.GOLD_ORE, 0, 0, x);
        }
        tick(20);
        List<Display.BlockDisplay> markers = level.getEntitiesOfClass(Display.BlockDisplay.class, new AABB(-9, -9, -9, 9, 9, 9));
        assertEquals(12, markers.size());
        assertTrue(markers.stream().allMatch(marker -> !marker.shouldBeSaved() && marker.hasGlowingTag() && marker.getX() < 5 && marker.getZ() < 5));
        assertTrue(markers.stream().anyMatch(marker -> marker.getBlockState().is(Blocks.GOLD_ORE) && marker.getGlowColorOverride() == 0xD7F46C));
        // Removing the effect clears all markers on the next tick.
        player.removeEffect(CompressionCrafting.CAVEGLINT);
        tick(1);
        assertEquals(List.of(), level.getEntitiesOfClass(Display.BlockDisplay.class, new AABB(-9, -9, -9, 9, 9, 9)));
    }
}
