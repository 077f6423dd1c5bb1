/*
 * Checks what loading the mod leaves behind: how many ids in the mod's namespace each built-in
 * registry holds, a fall handler on the game event bus, and the creative tab's items and icon.
 * Both tests share the one load done in WorldFixture's static block.
 */
package com.valdedor.compressioncrafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import org.junit.jupiter.api.Test;

class LoadTest extends WorldFixture {
    private static long modEntries(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.namespace().equals(CompressionCrafting.MOD_ID)).count();
    }

    @Test
    void loadingRegistersEverythingAndPutsTheHandlersOnTheGameBus() {
        // Counts are in the order block, item, armour material, mob effect, tab; the 229 items
        // equal the material, gear and food total checked in the tab test below.
        assertEquals(List.of(25L, 229L, 18L, 12L, 1L), Stream.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM,
                BuiltInRegistries.ARMOR_MATERIAL, BuiltInRegistries.MOB_EFFECT, BuiltInRegistries.CREATIVE_MODE_TAB).map(LoadTest::modEntries).toList());
        player.setItemSlot(EquipmentSlot.FEET, stack("hyperdense_brass_boots"));
        // With the boots worn, a 10-block fall posted with multiplier 1 must come back with
        // multiplier 0, which needs a handler listening on the game bus.
        assertEquals(0.0F, post(new LivingFallEvent(player, 10.0F, 1.0F)).getDamageMultiplier());
    }

    @Test
    void creativeTabListsMaterialsThenGearThenFoodsUnderTheHyperdenseIronIngot() {
        CreativeModeTab tab = CompressionCrafting.MAIN_TAB.get();
        // The expected order follows each map's own iteration order: materials first, then gear,
        // then foods.
        List<Item> expected = Stream.of(CompressionCrafting.MATERIAL_ITEMS, CompressionCrafting.GEAR_ITEMS, CompressionCrafting.FOOD_ITEMS)
                .flatMap(items -> items.values().stream()).<Item>map(item -> item.get()).toList();
        assertEquals(229, expected.size());
        assertEquals(expected, tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
        assertSame(CompressionCrafting.MATERIAL_ITEMS.get("hyperdense_iron_ingot").get(), tab.getIconItem().getItem());
    }
}
