/*
 * Gives each test class the loaded mod and each test a fresh server level and spawned player, with
 * helpers to build stacks by registry name, equip them, place blocks, tick, read tooltips, use
 * items and post events. Only the static helpers work without an instance's level and player.
 */
package com.valdedor.compressioncrafting;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The mod, loaded once through the launcher, and for each test a new server level with a player
 * standing at the origin.
 */
abstract class WorldFixture {
    static {
        try {
            // Runs once, when the class is first initialised; a load failure becomes
            // ExceptionInInitializerError and fails every test that uses the fixture.
            ModLoader.load(CompressionCrafting.class.getName());
        } catch (ReflectiveOperationException | IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * JUnit Jupiter creates a new instance for each test method by default, so these fields give
     * each test its own level and player.
     */
    final ServerLevel level = new ServerLevel();
    final Player player = spawn(new Player(level));

    <T extends Entity> T spawn(T entity) {
        level.addFreshEntity(entity);
        return entity;
    }

    static ItemStack stack(String name) {
        // Searches material, then gear, then food items; the first map holding the name wins, and
        // a name found in none throws IllegalArgumentException carrying the name.
        for (Map<String, ? extends Supplier<? extends Item>> items
                : List.of(CompressionCrafting.MATERIAL_ITEMS, CompressionCrafting.GEAR_ITEMS, CompressionCrafting.FOOD_ITEMS)) {
            if (items.containsKey(name)) {
                return new ItemStack(items.get(name).get());
            }
        }
        throw new IllegalArgumentException(name);
    }

    ItemStack hold(String name) {
        ItemStack stack = stack(name);
        player.setItemSlot(EquipmentSlot.MAINHAND, stack);
        return stack;
    }

    void wear(String set) {
        for (ArmorItem.Type type : List.of(ArmorItem.Type.HELMET, ArmorItem.Type.CHESTPLATE, ArmorItem.Type.LEGGINGS, ArmorItem.Type.BOOTS)) {
            // Names are built as set + "_" + type name, so the set hyperdense_brass gives
            // hyperdense_brass_boots in the feet slot.
            player.setItemSlot(type.getSlot(), stack(set + "_" + type.getName()));
        }
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }

    BlockPos place(Block block, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        level.setBlockAndUpdate(pos, block.defaultBlockState());
        return pos;
    }

    static List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        // Lines are flattened to strings, so translatable text reads from the loaded language
        // texts or falls back to its key.
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }

    InteractionResult useOn(ItemStack stack, BlockPos pos) {
        return stack.getItem().useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, stack, pos));
    }

    static <E extends Event> E post(E event) {
        // Returns the event after its listeners run, so callers can read fields the handlers
        // changed.
        return NeoForge.EVENT_BUS.post(event);
    }
}
