// Stand-in for Minecraft's Foods: the game's figures for the foods that the mod compresses.
package net.minecraft.world.food;

import java.util.List;
import java.util.Optional;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class Foods {
    public static final FoodProperties APPLE = food(4, 0.3F, 1.6F, Optional.empty());
    public static final FoodProperties BAKED_POTATO = food(5, 0.6F, 1.6F, Optional.empty());
    public static final FoodProperties BEETROOT = food(1, 0.6F, 1.6F, Optional.empty());
    public static final FoodProperties BREAD = food(5, 0.6F, 1.6F, Optional.empty());
    public static final FoodProperties CARROT = food(3, 0.6F, 1.6F, Optional.empty());
    public static final FoodProperties COOKIE = food(2, 0.1F, 1.6F, Optional.empty());
    public static final FoodProperties DRIED_KELP = food(1, 0.3F, 0.8F, Optional.empty());
    public static final FoodProperties GLOW_BERRIES = food(2, 0.1F, 1.6F, Optional.empty());
    public static final FoodProperties MELON_SLICE = food(2, 0.3F, 1.6F, Optional.empty());
    public static final FoodProperties MUSHROOM_STEW = food(6, 0.6F, 1.6F, Optional.of(new ItemStack(Items.BOWL)));
    public static final FoodProperties PUMPKIN_PIE = food(8, 0.3F, 1.6F, Optional.empty());
    public static final FoodProperties SWEET_BERRIES = food(2, 0.1F, 1.6F, Optional.empty());

    /**
     * Saturation is nutrition times the modifier times 2.
     */
    private static FoodProperties food(int nutrition, float saturationModifier, float eatSeconds, Optional<ItemStack> leftover) {
        return new FoodProperties(nutrition, nutrition * saturationModifier * 2.0F, false, eatSeconds, leftover, List.of());
    }
}
