// Stand-in for Minecraft's Blocks: the game's blocks that the mod and the tests use, with their
// strength, tool changes, loot and tags.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.neoforged.neoforge.common.ItemAbilities;

public final class Blocks {
    public static final Block AIR = register("air", Properties.of());
    /**
     * Water gets a destroy time of -1 here, because strength keeps only its first argument, while
     * the game gives water strength 100.
     */
    public static final Block WATER = register("water", Properties.of().strength(-1.0F, 100.0F));
    public static final Block BEDROCK = register("bedrock", Properties.of().strength(-1.0F, 3600000.0F));
    public static final Block STONE = register("stone", Properties.of().strength(1.5F, 6.0F).requiresCorrectToolForDrops());
    public static final Block OBSIDIAN = register("obsidian", Properties.of().strength(50.0F, 1200.0F).requiresCorrectToolForDrops());
    public static final Block FARMLAND = register("farmland", Properties.of().strength(0.6F, 0.6F));
    public static final Block DIRT_PATH = register("dirt_path", Properties.of().strength(0.65F, 0.65F));
    public static final Block DIRT = register("dirt", Properties.of().strength(0.5F, 0.5F).toolModifies(ItemAbilities.HOE_TILL, FARMLAND));
    public static final Block GRASS_BLOCK = register("grass_block", Properties.of().strength(0.6F, 0.6F)
            .toolModifies(ItemAbilities.SHOVEL_FLATTEN, DIRT_PATH).toolModifies(ItemAbilities.HOE_TILL, FARMLAND));
    public static final Block STRIPPED_OAK_LOG = register("stripped_oak_log", Properties.of().strength(2.0F, 2.0F));
    public static final Block OAK_LOG = register("oak_log", Properties.of().strength(2.0F, 2.0F).toolModifies(ItemAbilities.AXE_STRIP, STRIPPED_OAK_LOG));
    public static final Block OAK_LEAVES = register("oak_leaves", Properties.of().strength(0.2F, 0.2F));
    public static final Block CHEST = register("chest", Properties.of().strength(2.5F, 2.5F).withBlockEntity());
    /**
     * Coal ore has no drops here, while the game's loot table gives coal.
     */
    public static final Block COAL_ORE = ore("coal_ore", null);
    public static final Block COPPER_ORE = ore("copper_ore", Items.RAW_COPPER);
    public static final Block IRON_ORE = ore("iron_ore", Items.RAW_IRON);
    public static final Block GOLD_ORE = ore("gold_ore", Items.RAW_GOLD);
    /**
     * Each crop drops its one item at any age, while the game's loot tables add seeds and drop the
     * crop only when fully grown.
     */
    public static final CropBlock WHEAT = crop("wheat", 7, Items.WHEAT);
    public static final CropBlock CARROTS = crop("carrots", 7, Items.CARROT);
    public static final CropBlock POTATOES = crop("potatoes", 7, Items.POTATO);
    public static final CropBlock BEETROOTS = crop("beetroots", 3, Items.BEETROOT);

    static {
        tag(BlockTags.MINEABLE_WITH_PICKAXE, STONE, OBSIDIAN, COAL_ORE, COPPER_ORE, IRON_ORE, GOLD_ORE);
        tag(BlockTags.MINEABLE_WITH_AXE, OAK_LOG, STRIPPED_OAK_LOG, CHEST);
        tag(BlockTags.MINEABLE_WITH_SHOVEL, DIRT, GRASS_BLOCK, DIRT_PATH, FARMLAND);
        tag(BlockTags.MINEABLE_WITH_HOE, OAK_LEAVES);
        tag(BlockTags.LEAVES, OAK_LEAVES);
        tag(BlockTags.INCORRECT_FOR_IRON_TOOL, OBSIDIAN);
        tag(BlockTags.COAL_ORES, COAL_ORE);
        tag(BlockTags.COPPER_ORES, COPPER_ORE);
        tag(BlockTags.IRON_ORES, IRON_ORE);
        tag(BlockTags.GOLD_ORES, GOLD_ORE);
    }

    private static <T extends Block> T register(String name, T block) {
        BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
        return block;
    }

    private static Block register(String name, Properties properties) {
        return register(name, new Block(properties));
    }

    private static Block ore(String name, Item drop) {
        Block block = register(name, Properties.of().strength(3.0F, 3.0F).requiresCorrectToolForDrops());
        block.setDrops(drop == null ? List.of() : List.of(drop));
        return block;
    }

    private static CropBlock crop(String name, int maxAge, Item drop) {
        CropBlock block = register(name, new CropBlock(Properties.of(), maxAge));
        block.setDrops(List.of(drop));
        return block;
    }

    private static void tag(TagKey<Block> tag, Block... blocks) {
        for (Block block : blocks) {
            tag.bind(block);
        }
    }
}
