package com.valdedor.compressioncrafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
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
        for (ResourceLocation id : BuiltInRegistries.MOB_EFFECT.keySet()) {
            keys.add(BuiltInRegistries.MOB_EFFECT.get(id).getDescriptionId());
        }
        assertEquals(List.of(), keys.stream().filter(key -> !Language.has(key)).toList());

        CompressionCrafting.FOOD_ITEMS.forEach((name, food) -> {
            if (name.startsWith("hyperdense_")) {
                ItemStack stack = new ItemStack(food.get());
                List<Component> tooltip = new ArrayList<>();
                stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
                assertEquals(1, tooltip.size());
                assertTrue(Language.has("tooltip.compression_crafting." + name.replace("hyperdense_", "hyperdense_food.")), name);
                assertTrue(!tooltip.getFirst().getString().startsWith("tooltip."), name);
            }
        });
    }
}
