// Stand-in for Minecraft's Player, with the game's steps for attacking and breaking blocks.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class Player extends LivingEntity {
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    public int totalExperience;

    public Player(Level level) {
        super(level);
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public void giveExperiencePoints(int points) {
        totalExperience += points;
    }

    @Override
    public ItemStack eat(Level level, ItemStack stack, FoodProperties food) {
        foodData.eat(food.nutrition(), food.saturation());
        return super.eat(level, stack, food);
    }

    @Override
    public void tick() {
        super.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    /**
     * A melee hit: the attack event, then the damage of the player's attack-damage stat, and on a
     * hit the held item's hurtEnemy and, when that returns true, postHurtEnemy.
     */
    public void attack(Entity target) {
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(this, target)).isCanceled()) {
            return;
        }
        ItemStack stack = getMainHandItem();
        if (target instanceof LivingEntity living
                && living.hurt(damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE))
                && stack.getItem().hurtEnemy(stack, living, this)) {
            stack.getItem().postHurtEnemy(stack, living, this);
        }
    }

    /**
     * Breaking a block: the break event, which may cancel it, then the block is removed, the held
     * item's mineBlock runs, and the block drops its loot when it needs no tool or the held item
     * is correct for it.
     */
    public boolean destroyBlock(BlockPos pos) {
        BlockState state = level().getBlockState(pos);
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level(), pos, state, this)).isCanceled()) {
            return false;
        }
        ItemStack tool = getMainHandItem();
        boolean canHarvest = !state.requiresCorrectToolForDrops() || tool.getItem().isCorrectToolForDrops(tool, state);
        level().setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        tool.getItem().mineBlock(tool, level(), state, pos, this);
        if (canHarvest) {
            Block.dropResources(state, level(), pos, this);
        }
        return true;
    }

    public static class Abilities {
        public boolean instabuild;
    }

    public static class FoodData {
        private int foodLevel = 20;
        private float saturationLevel = 5.0F;

        public void eat(int nutrition, float saturation) {
            foodLevel = Math.min(20, foodLevel + nutrition);
            saturationLevel = Math.min(saturationLevel + saturation, foodLevel);
        }

        public int getFoodLevel() {
            return foodLevel;
        }

        public void setFoodLevel(int foodLevel) {
            this.foodLevel = foodLevel;
        }

        public float getSaturationLevel() {
            return saturationLevel;
        }

        public void setSaturation(float saturationLevel) {
            this.saturationLevel = saturationLevel;
        }
    }
}
