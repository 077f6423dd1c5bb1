/*
 * Collects translation keys for the mod's creative tab, every block and item in the mod namespace
 * and every registered mob effect, then asserts that the language table has each one. Each
 * hyperdense food must also show exactly one tooltip line. That line must not still begin with
 * tooltip., which is how a key that never resolved would appear.
 */
package com.valdedor.compressioncrafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class LangTest extends WorldFixture {
    @Test
    void everyBlockItemAndEffectIsNamedAndEachHyperdenseFoodTooltipReadsAsText() {
        List<String> keys = new ArrayList<>(List.of("itemGroup.compression_crafting"));
        for (ResourceLocation id : BuiltInRegistries.BLOCK.keySet()) {
            if (id.namespace().equals(CompressionCrafting.MOD_ID)) {
                keys.add(BuiltInRegistries.BLOCK.get(id).getDescriptionId());
            }
        }
        for (ResourceLocation id : BuiltInRegistries.ITEM.keySet()) {
            if (id.namespace().equals(CompressionCrafting.MOD_ID)) {
                keys.add(BuiltInRegistries.ITEM.get(id).getDescriptionId());
            }
        }
        // Effects are not filtered by namespace, so vanilla effect names must resolve as well.
        for (ResourceLocation id : BuiltInRegistries.MOB_EFFECT.keySet()) {
            keys.add(BuiltInRegistries.MOB_EFFECT.get(id).getDescriptionId());
        }
        assertEquals(List.of(), keys.stream().filter(key -> !Language.has(key)).toList());

        CompressionCrafting.FOOD_ITEMS.forEach((name, food) -> {
            if (name.startsWith("hyperdense_")) {
                List<String> tooltip = tooltip(new ItemStack(food.get()));
                assertEquals(1, tooltip.size());
                assertFalse(tooltip.getFirst().startsWith("tooltip."), name);
            }
        });
    }
}
