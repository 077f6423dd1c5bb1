/*
 * Exercises the armour through the shared world fixture by dressing the player in sets and reading
 * back attribute totals, effects and tooltips, and by posting fall, elytra, XP-pickup and anvil
 * events. Full-set bonuses and adaptive effects are checked only after tick(...) advances the
 * world. Event handlers are checked straight after post(...) by reading the fields of the event
 * that was posted. Zinc mending and the zinc anvil are the two paths that cancel or rewrite an
 * event; every other case leaves the event as it came.
 */
package com.valdedor.compressioncrafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;
import org.junit.jupiter.api.Test;

class ArmorTest extends WorldFixture {
    /**
     * Reads the final attribute value with every modifier applied, so each expectation below is a
     * total rather than one piece's bonus.
     */
    private double value(Holder<Attribute> attribute) {
        return player.getAttributeValue(attribute);
    }

    /**
     * Returns -1 when the effect is absent, so one assertion checks both absence and the exact
     * amplifier; 0 means level I.
     */
    private int amplifier(Holder<MobEffect> effect) {
        return player.hasEffect(effect) ? player.getEffect(effect).getAmplifier() : -1;
    }

    /**
     * The expected figures compound a per-piece factor four times, once per worn slot. Steel
     * walking speed is 0.1 × 0.875^4 ≈ 0.0586. Zinc armour is 13 × 1.08^4 ≈ 17.69 and zinc health
     * is 20 × 1.08^4 ≈ 27.21.
     */
    @Test
    void piecesGiveTheirMaterialsDefenceAndStats() {
        wear("hyperdense_steel");
        ItemStack chestplate = player.getItemBySlot(EquipmentSlot.CHEST);
        assertEquals(1760, chestplate.getMaxDamage());
        assertEquals(10, chestplate.getItem().getEnchantmentValue());
        assertTrue(chestplate.getItem().isValidRepairItem(chestplate, stack("hyperdense_steel_ingot")));
        assertEquals(24.0, value(Attributes.ARMOR), 1e-6);
        assertEquals(12.0, value(Attributes.ARMOR_TOUGHNESS), 1e-6);
        assertEquals(0.35, value(Attributes.KNOCKBACK_RESISTANCE), 1e-6);
        assertEquals(0.1 * Math.pow(0.875, 4), value(Attributes.MOVEMENT_SPEED), 1e-9);

        wear("hyperdense_zinc");
        assertEquals(13.0 * Math.pow(1.08, 4), value(Attributes.ARMOR), 1e-6);
        assertEquals(20.0 * Math.pow(1.08, 4), value(Attributes.MAX_HEALTH), 1e-6);
        // Swim speed starts at 1.0, so the zinc total is the bare factor 1.08^4 ≈ 1.36.
        assertEquals(Math.pow(1.08, 4), value(NeoForgeMod.SWIM_SPEED), 1e-9);
        wear("compressed_copper");
        // Copper walking speed is 0.1 × 1.02^4 ≈ 0.1082.
        assertEquals(0.1 * Math.pow(1.02, 4), value(Attributes.MOVEMENT_SPEED), 1e-9);
        assertEquals(Math.pow(1.08, 4), value(NeoForgeMod.SWIM_SPEED), 1e-9);
        wear("formed_gold");
        assertEquals(4.0, value(Attributes.LUCK), 1e-6);
        wear("compressed_brass");
        // 6.5 is the vanilla 4.5 block reach plus 2.0 from compressed brass.
        assertEquals(6.5, value(Attributes.BLOCK_INTERACTION_RANGE), 1e-6);
    }

    /**
     * Tooltips are compared line by line: the material line first, then piece or tier lines, then
     * the full-set line last, which is why the copper check reads index 2.
     */
    @Test
    void armourTooltipsFollowMaterialTierAndPiece() {
        assertEquals(List.of("Formed Brass: vertical mobility and reach.", "Boots reduce fall damage by 35%.", "Full matching set grants +2 reach."),
                tooltip(stack("formed_brass_boots")));
        assertEquals(List.of("Hyperdense Zinc: adaptive utility armor.", "Each piece grants built-in mending and +8% all stats.",
                "Anvils can stack protection books at a much higher XP cost.", "Full matching set unlocks adaptive effects every 30s."),
                tooltip(stack("hyperdense_zinc_helmet")));
        assertEquals("Full matching set grants night vision, water breathing, and elytra flight.", tooltip(stack("hyperdense_copper_leggings")).get(2));
    }

    /**
     * Two ticks of hyperdense iron still give 2.0, which is 1.0 base attack plus one 1.0 bonus, so
     * reapplying each tick replaces the bonus rather than adding to it. Switching to gold drops
     * the total back to 1.0.
     */
    @Test
    void fullSetsGiveTheirBonusOnEachServerTickWithoutStacking() {
        wear("hyperdense_iron");
        tick(2);
        assertEquals(2.0, value(Attributes.ATTACK_DAMAGE), 1e-6);
        wear("formed_gold");
        tick(1);
        assertEquals(1.0, value(Attributes.ATTACK_DAMAGE), 1e-6);
        // The gold set multiplies the 4.0 piece luck by 1.5, giving 6.0.
        assertEquals(4.0 * 1.5, value(Attributes.LUCK), 1e-6);
        wear("hyperdense_brass");
        tick(1);
        // Both reach attributes gain the same 3.0 and 8.0 on top of their vanilla bases of 4.5 and
        // 3.0.
        assertEquals(4.5 + 3.0 + 8.0, value(Attributes.BLOCK_INTERACTION_RANGE), 1e-6);
        assertEquals(3.0 + 3.0 + 8.0, value(Attributes.ENTITY_INTERACTION_RANGE), 1e-6);
        wear("formed_steel");
        tick(1);
        // The formed steel set adds 10 to the base 20 health. A helmet of another tier breaks the
        // match, and the bonus is gone after the next tick.
        assertEquals(30.0, value(Attributes.MAX_HEALTH), 1e-6);
        player.setItemSlot(EquipmentSlot.HEAD, stack("compressed_steel_helmet"));
        tick(1);
        assertEquals(20.0, value(Attributes.MAX_HEALTH), 1e-6);
    }

    /**
     * Night vision already comes with the formed copper set, while water breathing needs
     * compressed copper.
     */
    @Test
    void copperSetsGiveNightVisionAndFromCompressedWaterBreathing() {
        wear("formed_copper");
        tick(1);
        assertEquals(0, amplifier(MobEffects.NIGHT_VISION));
        assertEquals(-1, amplifier(MobEffects.WATER_BREATHING));
        wear("compressed_copper");
        tick(1);
        assertEquals(0, amplifier(MobEffects.WATER_BREATHING));
    }

    /**
     * Brass effects here come from single pieces with no full set: the compressed helmet gives
     * water breathing II and the hyperdense leggings give jump boost III.
     */
    @Test
    void brassHelmetLeggingsAndBootsWorkOnTheirOwn() {
        player.setItemSlot(EquipmentSlot.HEAD, stack("compressed_brass_helmet"));
        player.setItemSlot(EquipmentSlot.LEGS, stack("hyperdense_brass_leggings"));
        tick(1);
        assertEquals(1, amplifier(MobEffects.WATER_BREATHING));
        assertEquals(2, amplifier(MobEffects.JUMP));
        for (String boots : List.of("formed", "compressed")) {
            player.setItemSlot(EquipmentSlot.FEET, stack(boots + "_brass_boots"));
            // For a 10-block fall, formed boots leave a multiplier of 0.65 (the tooltip's 35% cut)
            // and compressed boots leave 0.35.
            assertEquals(boots.equals("formed") ? 0.65F : 0.35F, post(new LivingFallEvent(player, 10.0F, 1.0F)).getDamageMultiplier(), 1e-6);
        }
    }

    /**
     * Gliding needs the full hyperdense copper set and more than one durability point left; at max
     * damage minus one it is refused.
     */
    @Test
    void hyperdenseCopperChestplateGlidesOnlyInTheFullSetWhileNotNearlyBroken() {
        wear("hyperdense_copper");
        ItemStack chestplate = player.getItemBySlot(EquipmentSlot.CHEST);
        assertTrue(chestplate.getItem().canElytraFly(chestplate, player));
        // Flight tick 9 costs nothing and tick 19 costs one point, so wear falls on some flight
        // ticks only.
        chestplate.getItem().elytraFlightTick(chestplate, player, 9);
        assertEquals(0, chestplate.getDamageValue());
        chestplate.getItem().elytraFlightTick(chestplate, player, 19);
        assertEquals(1, chestplate.getDamageValue());
        chestplate.setDamageValue(chestplate.getMaxDamage() - 1);
        assertFalse(chestplate.getItem().canElytraFly(chestplate, player));
        chestplate.setDamageValue(0);
        // Taking off the helmet breaks the set, and that alone stops gliding even at full
        // durability.
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        assertFalse(chestplate.getItem().canElytraFly(chestplate, player));
        ItemStack compressed = stack("compressed_copper_chestplate");
        assertFalse(compressed.getItem().canElytraFly(compressed, player));
        // A player in a level built with true is treated as client side, where this flight tick
        // leaves the chestplate undamaged.
        Player clientPlayer = new Player(new Level(true));
        chestplate.getItem().elytraFlightTick(chestplate, clientPlayer, 19);
        assertEquals(0, chestplate.getDamageValue());
    }

    @Test
    void zincSetAdaptsEachWindowToWhatItsWearerDid() {
        wear("hyperdense_zinc");
        tick(1);
        assertEquals(2, amplifier(MobEffects.REGENERATION));
        Monster monster = spawn(new Monster(level));
        player.hurt(new DamageSource(monster, monster), 3.0F);
        player.hurt(new DamageSource(monster, monster), 3.0F);
        tick(599);
        assertEquals(1, amplifier(MobEffects.DAMAGE_RESISTANCE));
        assertEquals(0, amplifier(MobEffects.ABSORPTION));

        // A 20-damage hit followed by 30 healing just before the 1200-tick boundary gives
        // absorption III. Breaking 20 blocks during the next window gives haste III at 1800.
        player.hurt(new DamageSource(monster, monster), 20.0F);
        tick(599);
        player.heal(30.0F);
        tick(1);
        assertEquals(2, amplifier(MobEffects.ABSORPTION));
        for (int i = 0; i < 20; i++) {
            player.destroyBlock(place(Blocks.DIRT, 2, 0, 0));
        }
        tick(600);
        assertEquals(2, amplifier(MobEffects.DIG_SPEED));
    }

    /**
     * Zinc state lives in the player's persistent data under compression_crafting_zinc and is gone
     * one tick after a piece comes off.
     */
    @Test
    void takingOffAZincPieceClearsItsState() {
        wear("formed_zinc");
        tick(1);
        assertTrue(player.getPersistentData().contains("compression_crafting_zinc"));
        player.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
        tick(1);
        assertFalse(player.getPersistentData().contains("compression_crafting_zinc"));
    }

    /**
     * Mending spends 1 XP per 2 durability and goes head before feet. A 5-XP orb clears the
     * helmet's 4 damage for 2 XP and mends 6 of the boots' 10 with the other 3. The orb is removed
     * and the event is cancelled.
     */
    @Test
    void zincPiecesMendFromPickedUpExperienceHeadToFeet() {
        wear("formed_zinc");
        player.getItemBySlot(EquipmentSlot.HEAD).setDamageValue(4);
        player.getItemBySlot(EquipmentSlot.FEET).setDamageValue(10);
        ExperienceOrb orb = spawn(new ExperienceOrb(level, 0, 0, 0, 5));
        assertTrue(post(new PlayerXpEvent.PickupXp(player, orb)).isCanceled());
        assertEquals(0, player.getItemBySlot(EquipmentSlot.HEAD).getDamageValue());
        assertEquals(4, player.getItemBySlot(EquipmentSlot.FEET).getDamageValue());
        assertTrue(orb.isRemoved());
        assertEquals(0, player.totalExperience);
        ExperienceOrb large = spawn(new ExperienceOrb(level, 0, 0, 0, 10));
        // The 10-XP orb spends 2 XP on the boots' last 4 damage and adds the other 8 to the
        // player.
        post(new PlayerXpEvent.PickupXp(player, large));
        assertEquals(0, player.getItemBySlot(EquipmentSlot.FEET).getDamageValue());
        assertEquals(8, player.totalExperience);
        player.getItemBySlot(EquipmentSlot.CHEST).setDamageValue(10);
        ExperienceOrb merged = spawn(new ExperienceOrb(level, 0, 0, 0, 5));
        // Both merged orbs are paid out: 5 XP mends the chest's 10 damage and the remaining 5
        // raise total experience from 8 to 13.
        merged.merge(spawn(new ExperienceOrb(level, 0, 0, 0, 5)));
        post(new PlayerXpEvent.PickupXp(player, merged));
        assertEquals(0, player.getItemBySlot(EquipmentSlot.CHEST).getDamageValue());
        assertEquals(13, player.totalExperience);
        // With nothing damaged, the pickup event stays uncancelled and the orb is left for normal
        // collection.
        ExperienceOrb untouched = spawn(new ExperienceOrb(level, 0, 0, 0, 10));
        assertFalse(post(new PlayerXpEvent.PickupXp(player, untouched)).isCanceled());
        assertFalse(untouched.isRemoved());
    }

    /**
     * Copies the stack's current enchantments, sets one level and writes them back, so it changes
     * and returns the given stack. It is used on armour and on enchanted books alike.
     */
    private static ItemStack enchanted(ItemStack stack, ResourceKey<Enchantment> enchantment, int level) {
        ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(EnchantmentHelper.getEnchantmentsForCrafting(stack));
        enchantments.set(Enchantments.get(enchantment), level);
        EnchantmentHelper.setEnchantments(stack, enchantments.toImmutable());
        return stack;
    }

    /**
     * Pairs the left item with a freshly made enchanted book and gives the event 5 as its starting
     * cost.
     */
    private AnvilUpdateEvent anvil(ItemStack left, ResourceKey<Enchantment> book, int level, String name) {
        return post(new AnvilUpdateEvent(left, enchanted(new ItemStack(Items.ENCHANTED_BOOK), book, level), name, 5, player));
    }

    /**
     * Equal protection levels, 3 and 3, merge to 4, while fire protection 3 stays beside it. The
     * output also carries the new name, repair cost 7, one book consumed and a cost of 30.
     */
    @Test
    void zincAnvilMergesBooksAndStacksProtectionAtAHigherCost() {
        ItemStack chestplate = enchanted(stack("formed_zinc_chestplate"), Enchantments.FIRE_PROTECTION, 3);
        AnvilUpdateEvent event = anvil(enchanted(chestplate, Enchantments.PROTECTION, 3), Enchantments.PROTECTION, 3, "Shell");
        ItemEnchantments result = EnchantmentHelper.getEnchantmentsForCrafting(event.getOutput());
        assertEquals(4, result.getLevel(Enchantments.get(Enchantments.PROTECTION)));
        assertEquals(3, result.getLevel(Enchantments.get(Enchantments.FIRE_PROTECTION)));
        assertEquals("Shell", event.getOutput().getHoverName().getString());
        assertEquals(7, event.getOutput().get(DataComponents.REPAIR_COST));
        assertEquals(1, event.getMaterialCost());
        assertEquals(30, event.getCost());

        ItemStack named = stack("hyperdense_zinc_helmet");
        named.set(DataComponents.CUSTOM_NAME, Component.literal("Old"));
        named.set(DataComponents.REPAIR_COST, 7);
        // A blank name clears the old custom name. A prior repair cost of 7 becomes 35, and the
        // expected cost builds on the event's base of 5.
        AnvilUpdateEvent hyperdense = anvil(named, Enchantments.FIRE_PROTECTION, 4, " ");
        assertNull(hyperdense.getOutput().get(DataComponents.CUSTOM_NAME));
        assertEquals(35, hyperdense.getOutput().get(DataComponents.REPAIR_COST));
        assertEquals(5 + 6 * 2 * 4, hyperdense.getCost());
    }

    /**
     * An empty output means the handler left the event alone. Protection already at 4 gains
     * nothing, fortune does not apply to boots, and non-zinc boots are ignored.
     */
    @Test
    void zincAnvilLeavesTheEventAloneWhenNothingRises() {
        ItemStack capped = enchanted(stack("formed_zinc_boots"), Enchantments.PROTECTION, 4);
        assertSame(ItemStack.EMPTY, anvil(capped, Enchantments.PROTECTION, 4, null).getOutput());
        assertSame(ItemStack.EMPTY, anvil(stack("formed_zinc_boots"), Enchantments.FORTUNE, 1, null).getOutput());
        assertSame(ItemStack.EMPTY, anvil(stack("formed_iron_boots"), Enchantments.PROTECTION, 1, null).getOutput());
        // In creative mode even the non-applicable fortune book is merged.
        player.getAbilities().instabuild = true;
        ItemStack forced = anvil(stack("formed_zinc_boots"), Enchantments.FORTUNE, 1, null).getOutput();
        assertEquals(1, EnchantmentHelper.getEnchantmentsForCrafting(forced).getLevel(Enchantments.get(Enchantments.FORTUNE)));
    }
}
