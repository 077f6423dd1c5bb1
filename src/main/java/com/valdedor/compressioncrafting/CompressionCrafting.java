/*
 * Registers compressed stone and metal blocks, three tiers of metal tools and armor, and three
 * tiers of concentrated foods, then gives that gear and food special behaviour through game
 * events. A static initializer fills deferred registers and name-keyed maps, and the constructor
 * attaches those registers to the mod event bus. Gear is recognised again later by looking its
 * item up in GEAR_ITEMS under the name pattern tier_material_piece, so tooltips, set bonuses and
 * tool perks all depend on that naming. Server-side tick and event handlers keep per-player state
 * in the player's persistent NBT under two compound keys: one for zinc adaptation counters and one
 * for food-buff cooldowns and markers. Stat tables are switches on the material name and on a tier
 * index from 1 to 3.
 */
package com.valdedor.compressioncrafting;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.food.Foods;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ElytraItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.common.SimpleTier;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import net.neoforged.neoforge.event.enchanting.GetEnchantmentLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds every registry, stat table, item subclass and event handler in one class. The nested item
 * classes call its private static helpers directly, and the handlers read the static maps built
 * during class initialization.
 */
@Mod(CompressionCrafting.MOD_ID)
public class CompressionCrafting {
    /**
     * Used as the namespace for every registered object and as the prefix of the NBT keys kept on
     * players and stacks, so changing it orphans saved data.
     */
    public static final String MOD_ID = "compression_crafting";

    /**
     * Deferred registers collect suppliers now and create the objects only when the constructor
     * attaches them to the mod bus and registry events fire.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MOD_ID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MOD_ID);
    public static final DeferredRegister<ArmorMaterial> ARMOR_MATERIALS =
            DeferredRegister.create(Registries.ARMOR_MATERIAL, MOD_ID);
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, MOD_ID);

    /**
     * Insertion-ordered, so the creative tab lists materials in registration order. Keys are
     * registry names such as "formed_copper_ingot", and block items share their block's key.
     */
    public static final Map<String, DeferredItem<? extends Item>> MATERIAL_ITEMS = new LinkedHashMap<>();
    /**
     * Keyed by full registry name, for example "hyperdense_steel_pickaxe". wornTier and
     * goldToolKind find a worn or held item's tier and material by scanning these keys for a
     * "tier_material_" prefix.
     */
    public static final Map<String, DeferredItem<Item>> GEAR_ITEMS = new LinkedHashMap<>();
    public static final Map<String, DeferredItem<? extends Item>> FOOD_ITEMS = new LinkedHashMap<>();
    public static final Map<String, DeferredBlock<Block>> MATERIAL_BLOCKS = new LinkedHashMap<>();
    /**
     * Keyed by tier_material, for example "compressed_brass". It is filled in registerGear just
     * before the matching tool set is built from it.
     */
    private static final Map<String, Tier> TOOL_TIERS = new LinkedHashMap<>();
    private static final Map<String, Holder<ArmorMaterial>> ARMOR_TIERS = new LinkedHashMap<>();

    /**
     * The position of each entry in COMPRESSION_TIERS gives the tier index as position plus one:
     * formed is 1, compressed is 2 and hyperdense is 3. Every stat switch expects that numbering.
     */
    private static final List<String> STONE_MATERIALS = List.of("cobblestone", "deepslate");
    private static final List<String> METAL_MATERIALS = List.of("copper", "iron", "gold", "brass", "zinc", "steel");
    private static final List<String> COMPRESSION_TIERS = List.of("formed", "compressed", "hyperdense");
    /**
     * Food tiers are numbered separately. Their position selects the multiplier in registerFoods,
     * and only the entry named "hyperdense" gets the timed effect.
     */
    private static final List<String> FOOD_TIERS = List.of("compacted", "compressed", "hyperdense");

    /**
     * Static fields initialize in textual order, so these effect holders exist before
     * VANILLA_FOODS captures them below. Each holds a TimedFoodEffect created only when the effect
     * registry fires, with the hex argument as its color.
     */
    public static final DeferredHolder<MobEffect, MobEffect> CRISP_LANDING = registerFoodEffect("crisp_landing", 0x9ED36A);
    public static final DeferredHolder<MobEffect, MobEffect> SPOREGUARD = registerFoodEffect("sporeguard", 0x8D9861);
    public static final DeferredHolder<MobEffect, MobEffect> BAKERS_RHYTHM = registerFoodEffect("bakers_rhythm", 0xE2B267);
    public static final DeferredHolder<MobEffect, MobEffect> FORTUNE_COOKIE = registerFoodEffect("fortune_cookie", 0xD49A48);
    public static final DeferredHolder<MobEffect, MobEffect> COOLING_SPLASH = registerFoodEffect("cooling_splash", 0x42D9EA);
    public static final DeferredHolder<MobEffect, MobEffect> ROOTED_HARVEST = registerFoodEffect("rooted_harvest", 0xE27732);
    public static final DeferredHolder<MobEffect, MobEffect> HOT_HANDS = registerFoodEffect("hot_hands", 0xEE6938);
    public static final DeferredHolder<MobEffect, MobEffect> HARVEST_FEAST = registerFoodEffect("harvest_feast", 0xF29A34);
    public static final DeferredHolder<MobEffect, MobEffect> CRIMSON_PULSE = registerFoodEffect("crimson_pulse", 0xA52342);
    public static final DeferredHolder<MobEffect, MobEffect> TIDAL_GRIP = registerFoodEffect("tidal_grip", 0x258FA8);
    public static final DeferredHolder<MobEffect, MobEffect> BRAMBLE_SKIN = registerFoodEffect("bramble_skin", 0xB33350);
    public static final DeferredHolder<MobEffect, MobEffect> CAVEGLINT = registerFoodEffect("caveglint", 0xD7F46C);

    // Must be initialized before registerFoods() runs in the static block below.
    private static final List<FoodDefinition> VANILLA_FOODS = List.of(
            new FoodDefinition("apple", Foods.APPLE, FoodKind.NORMAL, CRISP_LANDING, 20 * 30),
            new FoodDefinition("mushroom_stew", Foods.MUSHROOM_STEW, FoodKind.STEW, SPOREGUARD, 20 * 30),
            new FoodDefinition("bread", Foods.BREAD, FoodKind.NORMAL, BAKERS_RHYTHM, 20 * 30),
            new FoodDefinition("cookie", Foods.COOKIE, FoodKind.NORMAL, FORTUNE_COOKIE, 20 * 45),
            new FoodDefinition("melon_slice", Foods.MELON_SLICE, FoodKind.NORMAL, COOLING_SPLASH, 20 * 35),
            new FoodDefinition("carrot", Foods.CARROT, FoodKind.NORMAL, ROOTED_HARVEST, 20 * 45),
            new FoodDefinition("baked_potato", Foods.BAKED_POTATO, FoodKind.NORMAL, HOT_HANDS, 20 * 35),
            new FoodDefinition("pumpkin_pie", Foods.PUMPKIN_PIE, FoodKind.NORMAL, HARVEST_FEAST, 20 * 45),
            new FoodDefinition("beetroot", Foods.BEETROOT, FoodKind.NORMAL, CRIMSON_PULSE, 20 * 30),
            new FoodDefinition("dried_kelp", Foods.DRIED_KELP, FoodKind.NORMAL, TIDAL_GRIP, 20 * 40),
            new FoodDefinition("sweet_berries", Foods.SWEET_BERRIES, FoodKind.NORMAL, BRAMBLE_SKIN, 20 * 30),
            new FoodDefinition("glow_berries", Foods.GLOW_BERRIES, FoodKind.NORMAL, CAVEGLINT, 20 * 45)
    );

    static {
        // registerCompressedMaterials must run first, because registerGear looks up each tier's
        // "_ingot" entry in MATERIAL_ITEMS as the repair item. If the order were reversed, that
        // lookup would return null and the repair ingredient supplier would fail with a
        // NullPointerException once it is used.
        registerCompressedMaterials();
        registerGear();
        registerFoods();
    }

    /**
     * The icon looks up the key "hyperdense_iron_ingot", which exists only because
     * registerCompressedMaterials combines the tier "hyperdense" with the metal "iron". Renaming
     * either list entry breaks the tab icon at runtime.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN_TAB = CREATIVE_TABS.register("main", () ->
            CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.compression_crafting"))
                    .withTabsBefore(CreativeModeTabs.INGREDIENTS)
                    .icon(() -> MATERIAL_ITEMS.get("hyperdense_iron_ingot").get().getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        // Runs when the tab contents are built, long after registration, so every
                        // deferred entry can be resolved with get() at that point. The tab shows
                        // materials first, then gear, then food, in map insertion order.
                        MATERIAL_ITEMS.values().forEach(item -> output.accept(item.get()));
                        GEAR_ITEMS.values().forEach(output::accept);
                        FOOD_ITEMS.values().forEach(item -> output.accept(item.get()));
                    })
                    .build());

    /**
     * NeoForge injects the mod bus. Registers attached here create their entries during the
     * registry phase, while the gameplay handlers below go on the game bus, and each listener's
     * event type is inferred from the method reference's parameter.
     */
    public CompressionCrafting(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        ARMOR_MATERIALS.register(modEventBus);
        CREATIVE_TABS.register(modEventBus);
        EFFECTS.register(modEventBus);
        NeoForge.EVENT_BUS.addListener(this::onPlayerTick);
        NeoForge.EVENT_BUS.addListener(this::onPlayerDamage);
        NeoForge.EVENT_BUS.addListener(this::onPlayerAttack);
        NeoForge.EVENT_BUS.addListener(this::onBlockBreak);
        NeoForge.EVENT_BUS.addListener(this::onBlockDrops);
        NeoForge.EVENT_BUS.addListener(this::onLivingFall);
        NeoForge.EVENT_BUS.addListener(this::onGetEnchantmentLevel);
        NeoForge.EVENT_BUS.addListener(this::onBreakSpeed);
        NeoForge.EVENT_BUS.addListener(this::onPlayerPickupXp);
        NeoForge.EVENT_BUS.addListener(this::onAnvilUpdate);
    }

    /**
     * Produces, for each of the three tiers, two stone blocks plus an ingot and a block for each
     * of the six metals: 14 entries per tier, 42 in total, plus the single alloy block, giving 43
     * entries in MATERIAL_ITEMS.
     */
    private static void registerCompressedMaterials() {
        for (String tier : COMPRESSION_TIERS) {
            for (String stone : STONE_MATERIALS) {
                registerMaterialBlock(tier + "_" + stone);
            }

            for (String metal : METAL_MATERIALS) {
                registerMaterial(tier + "_" + metal + "_ingot");
                registerMaterialBlock(tier + "_" + metal + "_block");
            }
        }

        registerMaterialBlock("compressed_andesite_alloy_block");
    }

    private static void registerMaterial(String name) {
        MATERIAL_ITEMS.put(name, ITEMS.registerSimpleItem(name));
    }

    /**
     * Every compressed block shares one set of properties and needs the correct tool to drop
     * anything. The block goes into MATERIAL_BLOCKS and its block item goes into MATERIAL_ITEMS
     * under the same name.
     */
    private static void registerMaterialBlock(String name) {
        DeferredBlock<Block> block = BLOCKS.register(name,
                () -> new Block(BlockBehaviour.Properties.of()
                        .strength(2.0F, 6.0F)
                        .requiresCorrectToolForDrops()
                        .sound(SoundType.STONE)));

        MATERIAL_BLOCKS.put(name, block);
        MATERIAL_ITEMS.put(name, ITEMS.registerSimpleBlockItem(name, block));
    }

    /**
     * For each of the 18 tier and material pairs, creates the tool tier and armor material first,
     * then builds the gear sets from them. Zinc gets one copycat tool and non-zinc metals get five
     * tools, so each tier adds 50 gear items and the loop adds 150 in total.
     */
    private static void registerGear() {
        for (String tierName : COMPRESSION_TIERS) {
            // indexOf gives 0 to 2, and the +1 turns that into the 1 to 3 tier index that every
            // stat table uses.
            int tierIndex = COMPRESSION_TIERS.indexOf(tierName) + 1;
            for (String material : METAL_MATERIALS) {
                String materialKey = tierName + "_" + material;
                Supplier<? extends Item> repairItem = MATERIAL_ITEMS.get(materialKey + "_ingot");
                TOOL_TIERS.put(materialKey, createToolTier(material, tierIndex, repairItem));
                ARMOR_TIERS.put(materialKey, registerArmorMaterial(materialKey, material, tierIndex, repairItem));
                registerToolSet(materialKey, material, tierIndex, TOOL_TIERS.get(materialKey));
                registerArmorSet(materialKey, material, tierIndex, ARMOR_TIERS.get(materialKey));
            }
        }
    }

    /**
     * Formed tools of every metal except steel use iron's incorrect-block tag. Compressed and
     * hyperdense tools, and steel at every tier, use diamond's tag, so they can harvest anything
     * diamond can. The repair ingredient is resolved lazily because the ingot item is not built
     * yet when this runs.
     */
    private static Tier createToolTier(String material, int tier, Supplier<? extends Item> repairItem) {
        ToolStats stats = toolStats(material, tier);
        return new SimpleTier(
                tier < 2 && !material.equals("steel") ? BlockTags.INCORRECT_FOR_IRON_TOOL : BlockTags.INCORRECT_FOR_DIAMOND_TOOL,
                stats.uses(),
                stats.speed(),
                stats.tierDamage(),
                stats.enchantability(),
                () -> Ingredient.of(repairItem.get()));
    }

    /**
     * The material is registered under the tier_material key, which also becomes the texture layer
     * id, for example "compression_crafting:formed_copper". The BODY slot reuses the chestplate
     * defense value.
     */
    private static Holder<ArmorMaterial> registerArmorMaterial(String key, String material, int tier, Supplier<? extends Item> repairItem) {
        ArmorStats stats = armorStats(material, tier);
        return ARMOR_MATERIALS.register(key, () -> new ArmorMaterial(
                Util.make(new EnumMap<>(ArmorItem.Type.class), map -> {
                    map.put(ArmorItem.Type.BOOTS, stats.boots());
                    map.put(ArmorItem.Type.LEGGINGS, stats.leggings());
                    map.put(ArmorItem.Type.CHESTPLATE, stats.chestplate());
                    map.put(ArmorItem.Type.HELMET, stats.helmet());
                    map.put(ArmorItem.Type.BODY, stats.chestplate());
                }),
                armorEnchantability(material, tier),
                SoundEvents.ARMOR_EQUIP_IRON,
                () -> Ingredient.of(repairItem.get()),
                List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath(MOD_ID, key))),
                stats.toughness(),
                stats.knockbackResistance()));
    }

    /**
     * Each tool's damage is given as the total wanted, and attackDamageArgument turns it into
     * createAttributes' bonus. For a formed iron sword, the sword damage is 6 and the tier damage
     * is 2, so the bonus is 3. The attack speed of 1.6 becomes a modifier of -2.4.
     */
    private static void registerToolSet(String key, String material, int tierIndex, Tier tier) {
        ToolStats stats = toolStats(material, tierIndex);
        // Zinc returns early with a single copycat tool, so no zinc sword, pickaxe, axe, shovel or
        // hoe entries ever exist in GEAR_ITEMS.
        if (material.equals("zinc")) {
            registerGearItem(key + "_copycat_tool", () -> new CopycatToolItem(
                    tierIndex,
                    tier,
                    new Item.Properties()
                            .durability(stats.uses())
                            .component(DataComponents.TOOL, copycatToolProperties(tier))));
            return;
        }

        registerGearItem(key + "_sword", () -> new LoreSwordItem(
                material,
                tierIndex,
                tier,
                new Item.Properties().attributes(toolAttributes(material, tierIndex, "sword", SwordItem.createAttributes(
                        tier,
                        attackDamageArgument(stats.swordDamage(), stats.tierDamage()),
                        attackSpeedModifier(stats.swordAttackSpeed()))))));

        registerGearItem(key + "_pickaxe", () -> new LorePickaxeItem(
                material,
                tierIndex,
                tier,
                new Item.Properties().attributes(toolAttributes(material, tierIndex, "pickaxe", PickaxeItem.createAttributes(
                        tier,
                        attackDamageArgument(stats.pickaxeDamage(), stats.tierDamage()),
                        attackSpeedModifier(stats.pickaxeAttackSpeed()))))));

        registerGearItem(key + "_axe", () -> new LoreAxeItem(
                material,
                tierIndex,
                tier,
                new Item.Properties().attributes(toolAttributes(material, tierIndex, "axe", AxeItem.createAttributes(
                        tier,
                        attackDamageArgument(stats.axeDamage(), stats.tierDamage()),
                        attackSpeedModifier(stats.axeAttackSpeed()))))));

        registerGearItem(key + "_shovel", () -> new LoreShovelItem(
                material,
                tierIndex,
                tier,
                new Item.Properties().attributes(toolAttributes(material, tierIndex, "shovel", ShovelItem.createAttributes(
                        tier,
                        attackDamageArgument(stats.shovelDamage(), stats.tierDamage()),
                        attackSpeedModifier(stats.shovelAttackSpeed()))))));

        registerGearItem(key + "_hoe", () -> new LoreHoeItem(
                material,
                tierIndex,
                tier,
                new Item.Properties().attributes(toolAttributes(material, tierIndex, "hoe", HoeItem.createAttributes(
                        tier,
                        attackDamageArgument(stats.hoeDamage(), stats.tierDamage()),
                        attackSpeedModifier(stats.hoeAttackSpeed()))))));
    }

    /**
     * All four pieces share one armor material holder, and only their durability differs per slot.
     * Their attribute modifiers are computed later, on demand, by CompressedArmorItem.
     */
    private static void registerArmorSet(String key, String material, int tier, Holder<ArmorMaterial> armorMaterial) {
        DurabilityStats durability = armorDurability(material, tier);
        registerGearItem(key + "_helmet", () -> new CompressedArmorItem(
                material,
                tier,
                armorMaterial,
                ArmorItem.Type.HELMET,
                new Item.Properties().durability(durability.helmet())));

        registerGearItem(key + "_chestplate", () -> new CompressedArmorItem(
                material,
                tier,
                armorMaterial,
                ArmorItem.Type.CHESTPLATE,
                new Item.Properties().durability(durability.chestplate())));

        registerGearItem(key + "_leggings", () -> new CompressedArmorItem(
                material,
                tier,
                armorMaterial,
                ArmorItem.Type.LEGGINGS,
                new Item.Properties().durability(durability.leggings())));

        registerGearItem(key + "_boots", () -> new CompressedArmorItem(
                material,
                tier,
                armorMaterial,
                ArmorItem.Type.BOOTS,
                new Item.Properties().durability(durability.boots())));
    }

    /**
     * Keeps the returned holder so later lookups by name can resolve the item once it exists.
     */
    private static void registerGearItem(String name, Supplier<? extends Item> factory) {
        GEAR_ITEMS.put(name, ITEMS.register(name, factory));
    }

    /**
     * The multiplier is 1 shifted left by tier+1, giving 2, 4 and 8. A base nutrition of 5 becomes
     * 10, 20 and 40. Twelve foods across three tiers register 36 items, and each lambda captures
     * that iteration's food, multiplier and flag.
     */
    private static void registerFoods() {
        for (int tier = 0; tier < FOOD_TIERS.size(); tier++) {
            String tierName = FOOD_TIERS.get(tier);
            int multiplier = 1 << (tier + 1);
            for (FoodDefinition food : VANILLA_FOODS) {
                String name = tierName + "_" + food.name();
                boolean hyperdense = tierName.equals("hyperdense");
                FOOD_ITEMS.put(name, ITEMS.register(name, () -> createCompressedFood(food, multiplier, hyperdense)));
            }
        }
    }

    /**
     * The effect carries no behaviour of its own. The handlers below test for its holder with
     * hasEffect and act on that.
     */
    private static DeferredHolder<MobEffect, MobEffect> registerFoodEffect(String name, int color) {
        return EFFECTS.register(name, () -> new TimedFoodEffect(color));
    }

    /**
     * Stews are capped at one per stack. Only the hyperdense tier gets HyperdenseFoodItem with its
     * timed effect, while the lower tiers are plain items with scaled food values.
     */
    private static Item createCompressedFood(FoodDefinition food, int multiplier, boolean hyperdense) {
        Item.Properties properties = new Item.Properties().food(scaleFood(food.properties(), multiplier));
        if (food.kind() == FoodKind.STEW) {
            properties.stacksTo(1);
        }
        return hyperdense
                ? new HyperdenseFoodItem(properties, food.name(), food.effect(), food.durationTicks())
                : new Item(properties);
    }

    /**
     * Only nutrition and saturation are scaled. Eating time, the always-edible flag, the item left
     * after eating and any vanilla food effects are copied from the base unchanged.
     */
    private static FoodProperties scaleFood(FoodProperties base, int multiplier) {
        return new FoodProperties(
                base.nutrition() * multiplier,
                base.saturation() * multiplier,
                base.canAlwaysEat(),
                base.eatSeconds(),
                base.usingConvertsTo(),
                base.effects());
    }

    /**
     * Arguments are helmet, chestplate, leggings and boots defense, then toughness and knockback
     * resistance. Any tier other than 1 or 2 uses the default branch, and an unknown material gets
     * the final default row.
     */
    private static ArmorStats armorStats(String material, int tier) {
        return switch (material) {
            case "iron" -> switch (tier) {
                case 1 -> new ArmorStats(2, 6, 5, 2, 0.0F, 0.0F);
                case 2 -> new ArmorStats(2, 6, 5, 2, 0.0F, 0.0F);
                default -> new ArmorStats(2, 6, 5, 2, 0.0F, 0.0F);
            };
            case "copper" -> switch (tier) {
                case 1 -> new ArmorStats(2, 5, 4, 2, 0.0F, 0.0F);
                case 2 -> new ArmorStats(2, 6, 5, 2, 0.0F, 0.0F);
                default -> new ArmorStats(2, 6, 5, 2, 1.0F, 0.0F);
            };
            case "steel" -> switch (tier) {
                case 1 -> new ArmorStats(3, 7, 6, 3, 1.0F, 0.025F);
                case 2 -> new ArmorStats(3, 8, 6, 3, 2.0F, 0.05F);
                default -> new ArmorStats(4, 9, 7, 4, 3.0F, 0.0875F);
            };
            case "brass", "zinc" -> switch (tier) {
                case 1 -> new ArmorStats(1, 4, 3, 1, 0.0F, 0.0F);
                case 2 -> new ArmorStats(2, 4, 3, 2, 0.0F, 0.0F);
                default -> new ArmorStats(2, 5, 4, 2, 1.0F, 0.0F);
            };
            case "gold" -> switch (tier) {
                case 1 -> new ArmorStats(2, 5, 3, 1, 0.0F, 0.0F);
                case 2 -> new ArmorStats(2, 5, 3, 1, 0.0F, 0.0F);
                default -> new ArmorStats(2, 5, 3, 1, 0.0F, 0.0F);
            };
            default -> new ArmorStats(2, 6, 5, 2, 0.0F, 0.0F);
        };
    }

    /**
     * Arguments are durability for the helmet, chestplate, leggings and boots. Gold has a single
     * row for all tiers, and an unlisted material falls back to the last row.
     */
    private static DurabilityStats armorDurability(String material, int tier) {
        return switch (material) {
            case "iron" -> switch (tier) {
                case 1 -> new DurabilityStats(330, 480, 450, 390);
                case 2 -> new DurabilityStats(814, 1184, 1110, 962);
                default -> new DurabilityStats(1628, 2368, 2220, 1924);
            };
            case "copper" -> switch (tier) {
                case 1 -> new DurabilityStats(198, 288, 270, 234);
                case 2 -> new DurabilityStats(286, 416, 390, 338);
                default -> new DurabilityStats(385, 560, 525, 455);
            };
            case "gold" -> new DurabilityStats(77, 112, 105, 91);
            case "steel" -> switch (tier) {
                case 1 -> new DurabilityStats(550, 800, 750, 650);
                case 2 -> new DurabilityStats(825, 1200, 1125, 975);
                default -> new DurabilityStats(1210, 1760, 1650, 1430);
            };
            case "brass" -> switch (tier) {
                case 1 -> new DurabilityStats(220, 320, 300, 260);
                case 2 -> new DurabilityStats(352, 512, 480, 416);
                default -> new DurabilityStats(550, 800, 750, 650);
            };
            case "zinc" -> switch (tier) {
                case 1 -> new DurabilityStats(209, 304, 285, 247);
                case 2 -> new DurabilityStats(330, 480, 450, 390);
                default -> new DurabilityStats(495, 720, 675, 585);
            };
            default -> new DurabilityStats(165, 240, 225, 195);
        };
    }

    /**
     * Gold doubles its enchantability per tier, giving 50, 100 and 200. The other metals use fixed
     * values whatever the tier.
     */
    private static int armorEnchantability(String material, int tier) {
        if (material.equals("gold")) {
            return switch (tier) {
                case 1 -> 50;
                case 2 -> 100;
                default -> 200;
            };
        }
        return switch (material) {
            case "copper" -> 10;
            case "steel" -> 10;
            case "zinc" -> 1;
            case "brass" -> 14;
            default -> 9;
        };
    }

    /**
     * Field order follows ToolStats: uses, mining speed, tier damage, enchantability, five
     * per-tool damages, then five attack speeds. The tier scale multiplies mining speed and
     * damages but not attack speeds. Gold enchantability is 22 times 2 to the tier, giving 44, 88
     * and 176.
     */
    private static ToolStats toolStats(String material, int tier) {
        float scale = tierPowerScale(tier);
        return switch (material) {
            case "iron" -> ironToolStats(tier, scale);
            case "gold" -> new ToolStats(32, 12.0F * scale, 0.0F, 22 * (1 << tier), 4.0F * scale, 2.0F * scale, 7.0F * scale, 2.5F * scale, 1.0F * scale, 1.6F, 1.2F, 1.0F, 1.0F, 1.0F);
            case "copper" -> new ToolStats(switch (tier) {
                case 1 -> 300;
                case 2 -> 450;
                default -> 675;
            }, 4.0F * scale, 1.0F, 8, 5.0F * scale, 3.0F * scale, 9.0F * scale, 3.5F * scale, 1.0F * scale, 2.0F, 1.5F, 1.0F, 1.25F, 2.5F);
            case "brass" -> new ToolStats(switch (tier) {
                case 1 -> 320;
                case 2 -> 512;
                default -> 800;
            }, 6.0F * scale, 2.0F, 14, 6.0F * scale, 4.0F * scale, 9.0F * scale, 4.5F * scale, 1.0F * scale, 1.6F, 1.2F, 0.9F, 1.0F, 3.0F);
            // Zinc reuses the iron numbers, and so does any unknown material through the default
            // branch. CopycatToolItem depends on this when it reads its stats as "zinc".
            case "zinc" -> ironToolStats(tier, scale);
            case "steel" -> new ToolStats(switch (tier) {
                case 1 -> 800;
                case 2 -> 1200;
                default -> 1760;
            }, 6.0F * scale, 4.0F, 5, 12.0F * scale, 6.0F * scale, 15.0F * scale, 6.5F * scale, 3.0F * scale, 1.2F, 1.2F, 0.6F, 1.0F, 3.0F);
            default -> ironToolStats(tier, scale);
        };
    }

    private static ToolStats ironToolStats(int tier, float scale) {
        return new ToolStats(switch (tier) {
            case 1 -> 2000;
            case 2 -> 4000;
            default -> 8000;
        }, 6.0F * scale, 2.0F, 14, 6.0F * scale, 4.0F * scale, 9.0F * scale, 4.5F * scale, 1.0F * scale, 1.6F, 1.2F, 0.9F, 1.0F, 3.0F);
    }

    /**
     * Each tier multiplies by 1.35 over the last: 1.35 squared is 1.8225. A formed steel sword's
     * 12 damage becomes 16.2 when compressed and 21.87 when hyperdense.
     */
    private static float tierPowerScale(int tier) {
        return switch (tier) {
            case 1 -> 1.0F;
            case 2 -> 1.35F;
            default -> 1.8225F;
        };
    }

    // Converts a desired total damage into the bonus argument expected by createAttributes.
    private static float attackDamageArgument(float targetDamage, float tierDamage) {
        // Subtracts the tier damage and the player's base damage of 1, which createAttributes adds
        // back. For a hyperdense steel sword, 21.87 minus 4 minus 1 gives an argument of 16.87.
        return targetDamage - tierDamage - 1.0F;
    }

    // Converts attacks per second into a modifier relative to the base attack speed of 4.
    private static float attackSpeedModifier(float attacksPerSecond) {
        // The clamp keeps the resulting speed above zero. A request for 0 attacks per second would
        // give -4, is clamped to -3.99, and leaves 0.01.
        return Math.max(-3.99F, attacksPerSecond - 4.0F);
    }

    /**
     * The base armor and toughness modifiers use the default-namespace id "armor.<piece>", which
     * differs for each slot. Knockback resistance is added only when positive. The per-material
     * extras that follow are per piece, except that brass adds them to the chestplate alone.
     */
    private static ItemAttributeModifiers armorModifiers(String material, int tier, ArmorItem.Type type, ArmorMaterial armorMaterial) {
        ItemAttributeModifiers.Builder builder = ItemAttributeModifiers.builder();
        EquipmentSlotGroup slot = EquipmentSlotGroup.bySlot(type.getSlot());
        ResourceLocation baseId = ResourceLocation.withDefaultNamespace("armor." + type.getName());
        builder.add(Attributes.ARMOR, new AttributeModifier(baseId, armorMaterial.getDefense(type), AttributeModifier.Operation.ADD_VALUE), slot);
        builder.add(Attributes.ARMOR_TOUGHNESS, new AttributeModifier(baseId, armorMaterial.toughness(), AttributeModifier.Operation.ADD_VALUE), slot);
        if (armorMaterial.knockbackResistance() > 0.0F) {
            builder.add(Attributes.KNOCKBACK_RESISTANCE, new AttributeModifier(baseId, armorMaterial.knockbackResistance(), AttributeModifier.Operation.ADD_VALUE), slot);
        }

        String piece = type.getName();
        if (material.equals("copper")) {
            add(builder, Attributes.MOVEMENT_SPEED, "copper_move_" + piece, switch (tier) {
                case 1 -> 0.01;
                case 2 -> 0.02;
                default -> 0.025;
            }, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, slot);
            add(builder, NeoForgeMod.SWIM_SPEED, "copper_swim_" + piece, switch (tier) {
                case 1 -> 0.04;
                case 2 -> 0.08;
                default -> 0.125;
            }, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, slot);
        } else if (material.equals("gold")) {
            // Luck equal to the tier on every piece, so a full hyperdense gold set adds 12 Luck
            // before the gold set multiplier is applied.
            add(builder, Attributes.LUCK, "gold_luck_" + piece, tier, AttributeModifier.Operation.ADD_VALUE, slot);
        } else if (material.equals("brass") && type == ArmorItem.Type.CHESTPLATE) {
            add(builder, Attributes.BLOCK_INTERACTION_RANGE, "brass_block_reach", tier, AttributeModifier.Operation.ADD_VALUE, slot);
            add(builder, Attributes.ENTITY_INTERACTION_RANGE, "brass_entity_reach", tier, AttributeModifier.Operation.ADD_VALUE, slot);
        } else if (material.equals("zinc")) {
            addZincAllStatModifiers(builder, tier, piece, slot);
        } else if (material.equals("steel")) {
            add(builder, Attributes.MOVEMENT_SPEED, "steel_weight_" + piece, switch (tier) {
                case 1 -> -0.025;
                case 2 -> -0.0625;
                default -> -0.125;
            }, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, slot);
        }
        return builder.build();
    }

    /**
     * Applies the same multiplier to 13 attributes. ADD_MULTIPLIED_TOTAL modifiers multiply one
     * after another, so four hyperdense pieces at 0.08 give about 1.08 to the fourth power,
     * roughly 1.36. Putting the piece name in each id keeps the four pieces' modifiers separate on
     * the player instead of replacing one another.
     */
    private static void addZincAllStatModifiers(ItemAttributeModifiers.Builder builder, int tier, String piece, EquipmentSlotGroup slot) {
        double amount = switch (tier) {
            case 1 -> 0.02;
            case 2 -> 0.04;
            default -> 0.08;
        };
        add(builder, Attributes.MAX_HEALTH, "zinc_all_health_" + piece, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, slot);
        add(builder, Attributes.ATTACK_DAMAGE, "zinc_all_damage_" + piece, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, slot);
        add(builder, Attributes.ATTACK_SPEED, "zinc_all_attack_speed_" + piece, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, slot);
        add(builder, Attributes.MOVEMENT_SPEED, "zinc_all_move_" + piece, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, slot);
        add(builder, Attributes.BLOCK_BREAK_SPEED, "zinc_all_break_speed_" + piece, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, slot);
        add(builder, Attributes.MINING_EFFICIENCY, "zinc_all_mining_" + piece, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, slot);
        add(builder, Attributes.LUCK, "zinc_all_luck_" + piece, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, slot);
        add(builder, Attributes.ARMOR, "zinc_all_armor_" + piece, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, slot);
        add(builder, Attributes.ARMOR_TOUGHNESS, "zinc_all_toughness_" + piece, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, slot);
        add(builder, Attributes.KNOCKBACK_RESISTANCE, "zinc_all_knockback_" + piece, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, slot);
        add(builder, Attributes.BLOCK_INTERACTION_RANGE, "zinc_all_block_reach_" + piece, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, slot);
        add(builder, Attributes.ENTITY_INTERACTION_RANGE, "zinc_all_entity_reach_" + piece, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, slot);
        add(builder, NeoForgeMod.SWIM_SPEED, "zinc_all_swim_" + piece, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, slot);
    }

    /**
     * Namespaces every extra modifier id under the mod, keeping them apart from the
     * vanilla-namespace base armor ids.
     */
    private static void add(ItemAttributeModifiers.Builder builder, Holder<Attribute> attribute, String name, double amount, AttributeModifier.Operation operation, EquipmentSlotGroup slot) {
        builder.add(attribute, new AttributeModifier(ResourceLocation.fromNamespaceAndPath(MOD_ID, name), amount, operation), slot);
    }

    /**
     * Copper and every material other than brass return the vanilla attributes unchanged. A brass
     * sword adds entity reach of 0.35, 0.7 and 1.0. Other brass tools add block reach of tier
     * times 0.5, giving 0.5, 1.0 and 1.5. Both apply only in the main hand.
     */
    private static ItemAttributeModifiers toolAttributes(String material, int tier, String kind, ItemAttributeModifiers base) {
        if (material.equals("copper")) {
            return base;
        }

        if (material.equals("brass")) {
            EquipmentSlotGroup slot = EquipmentSlotGroup.MAINHAND;
            if (kind.equals("sword")) {
                base = base.withModifierAdded(
                        Attributes.ENTITY_INTERACTION_RANGE,
                        new AttributeModifier(ResourceLocation.fromNamespaceAndPath(MOD_ID, "brass_tool_entity_reach_" + tier), switch (tier) {
                            case 1 -> 0.35;
                            case 2 -> 0.7;
                            default -> 1.0;
                        }, AttributeModifier.Operation.ADD_VALUE),
                        slot);
            } else {
                base = base.withModifierAdded(
                        Attributes.BLOCK_INTERACTION_RANGE,
                        new AttributeModifier(ResourceLocation.fromNamespaceAndPath(MOD_ID, "brass_tool_block_reach_" + tier), tier * 0.5, AttributeModifier.Operation.ADD_VALUE),
                        slot);
            }
        }

        return base;
    }

    /**
     * Rules are checked in order, so the tier's incorrect-block tag denies drops before any mining
     * rule can grant them. Blocks in none of the four mineable tags fall through to the default
     * speed of 1.0, and every mined block costs one point of durability.
     */
    private static Tool copycatToolProperties(Tier tier) {
        return new Tool(
                List.of(
                        Tool.Rule.deniesDrops(tier.getIncorrectBlocksForDrops()),
                        Tool.Rule.minesAndDrops(BlockTags.MINEABLE_WITH_PICKAXE, tier.getSpeed()),
                        Tool.Rule.minesAndDrops(BlockTags.MINEABLE_WITH_AXE, tier.getSpeed()),
                        Tool.Rule.minesAndDrops(BlockTags.MINEABLE_WITH_SHOVEL, tier.getSpeed()),
                        Tool.Rule.minesAndDrops(BlockTags.MINEABLE_WITH_HOE, tier.getSpeed())),
                1.0F,
                1);
    }

    /**
     * Defense values per slot plus toughness and knockback resistance, as used by
     * registerArmorMaterial.
     */
    private record ArmorStats(int helmet, int chestplate, int leggings, int boots, float toughness, float knockbackResistance) {
    }

    private record DurabilityStats(int helmet, int chestplate, int leggings, int boots) {
    }

    /**
     * The constructor is purely positional with 14 parameters, so toolStats calls must keep
     * exactly this order or values land in the wrong slot silently.
     */
    private record ToolStats(
            int uses,
            float speed,
            float tierDamage,
            int enchantability,
            float swordDamage,
            float pickaxeDamage,
            float axeDamage,
            float shovelDamage,
            float hoeDamage,
            float swordAttackSpeed,
            float pickaxeAttackSpeed,
            float axeAttackSpeed,
            float shovelAttackSpeed,
            float hoeAttackSpeed
    ) {
    }

    /**
     * Armor that carries its metal name and tier so tooltips, attribute extras and elytra flight
     * can branch on them. The material holder is kept so the attribute modifiers can be built on
     * first request.
     */
    private static class CompressedArmorItem extends ArmorItem {
        private final String materialName;
        private final int tier;
        private final Holder<ArmorMaterial> armorMaterial;
        /**
         * Starts null and is filled once by getDefaultAttributeModifiers. It is never invalidated
         * afterwards.
         */
        private ItemAttributeModifiers modifiers;

        CompressedArmorItem(String materialName, int tier, Holder<ArmorMaterial> armorMaterial, ArmorItem.Type type, Item.Properties properties) {
            super(armorMaterial, type, properties);
            this.materialName = materialName;
            this.tier = tier;
            this.armorMaterial = armorMaterial;
        }

        @Override
        public ItemAttributeModifiers getDefaultAttributeModifiers() {
            // Computed once per item on first use, as the armour material is bound only after
            // items are registered.
            if (this.modifiers == null) {
                this.modifiers = armorModifiers(this.materialName, this.tier, this.type, this.armorMaterial.value());
            }
            return this.modifiers;
        }

        /**
         * Only a hyperdense copper chestplate can glide, and only while a Player wears a full
         * matching hyperdense copper set. ElytraItem.isFlyEnabled also refuses once the stack is
         * one use from breaking.
         */
        @Override
        public boolean canElytraFly(ItemStack stack, LivingEntity entity) {
            return this.materialName.equals("copper")
                    && this.tier >= 3
                    && this.type == ArmorItem.Type.CHESTPLATE
                    && entity instanceof Player player
                    && matchingArmorSetTier(player, "copper") >= 3
                    && ElytraItem.isFlyEnabled(stack);
        }

        /**
         * Counts flight from the next tick. When it reaches a multiple of 10 the glide game event
         * fires, and on multiples of 20 the chestplate also takes one damage. Moving from tick 19
         * to 20 does both, while 9 to 10 only fires the event. Returning true keeps the flight
         * going.
         */
        @Override
        public boolean elytraFlightTick(ItemStack stack, LivingEntity entity, int flightTicks) {
            if (!entity.level().isClientSide) {
                int nextFlightTick = flightTicks + 1;
                if (nextFlightTick % 10 == 0) {
                    if (nextFlightTick % 20 == 0) {
                        stack.hurtAndBreak(1, entity, EquipmentSlot.CHEST);
                    }
                    entity.gameEvent(GameEvent.ELYTRA_GLIDE);
                }
            }
            return true;
        }

        /**
         * Adds the lore lines without calling the superclass, so the tooltip shows exactly
         * armorLore's lines for this material.
         */
        @Override
        public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
            tooltipComponents.addAll(armorLore(this.materialName, this.tier, this.type));
        }
    }

    /**
     * The five tool subclasses keep the metal name and tier only to choose tooltip lines and the
     * copper or steel perks. Their combat and mining stats come entirely from the Tier and
     * attributes passed in.
     */
    private static class LoreSwordItem extends SwordItem {
        private final String materialName;
        private final int tier;

        LoreSwordItem(String materialName, int tier, Tier toolTier, Item.Properties properties) {
            super(toolTier, properties);
            this.materialName = materialName;
            this.tier = tier;
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
            tooltipComponents.addAll(toolLore(this.materialName, this.tier, "Sword"));
        }
    }

    private static class LorePickaxeItem extends PickaxeItem {
        private final String materialName;
        private final int tier;

        LorePickaxeItem(String materialName, int tier, Tier toolTier, Item.Properties properties) {
            super(toolTier, properties);
            this.materialName = materialName;
            this.tier = tier;
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
            tooltipComponents.addAll(toolLore(this.materialName, this.tier, "Pickaxe"));
        }

        /**
         * Grants copper Haste before the superclass mining logic, which still applies the normal
         * durability loss.
         */
        @Override
        public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miningEntity) {
            applyCopperToolHaste(level, miningEntity, this.materialName, this.tier);
            return super.mineBlock(stack, level, state, pos, miningEntity);
        }

        /**
         * A hyperdense steel pickaxe used while sneaking on bedrock removes it without a drop and
         * costs one durability. Both sides report success so the hand swings, but only the server
         * changes the world. Every other case falls back to normal pickaxe behaviour.
         */
        @Override
        public InteractionResult useOn(UseOnContext context) {
            Player player = context.getPlayer();
            if (this.materialName.equals("steel")
                    && this.tier >= 3
                    && player != null
                    && player.isShiftKeyDown()
                    && context.getLevel().getBlockState(context.getClickedPos()).is(Blocks.BEDROCK)) {
                if (!context.getLevel().isClientSide) {
                    context.getLevel().destroyBlock(context.getClickedPos(), false, player);
                    context.getItemInHand().hurtAndBreak(1, player, LivingEntity.getSlotForHand(context.getHand()));
                }
                return InteractionResult.sidedSuccess(context.getLevel().isClientSide);
            }
            return super.useOn(context);
        }
    }

    private static class LoreAxeItem extends AxeItem {
        private final String materialName;
        private final int tier;

        LoreAxeItem(String materialName, int tier, Tier toolTier, Item.Properties properties) {
            super(toolTier, properties);
            this.materialName = materialName;
            this.tier = tier;
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
            tooltipComponents.addAll(toolLore(this.materialName, this.tier, "Axe"));
        }

        @Override
        public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miningEntity) {
            applyCopperToolHaste(level, miningEntity, this.materialName, this.tier);
            return super.mineBlock(stack, level, state, pos, miningEntity);
        }
    }

    private static class LoreShovelItem extends ShovelItem {
        private final String materialName;
        private final int tier;

        LoreShovelItem(String materialName, int tier, Tier toolTier, Item.Properties properties) {
            super(toolTier, properties);
            this.materialName = materialName;
            this.tier = tier;
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
            tooltipComponents.addAll(toolLore(this.materialName, this.tier, "Shovel"));
        }

        @Override
        public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miningEntity) {
            applyCopperToolHaste(level, miningEntity, this.materialName, this.tier);
            return super.mineBlock(stack, level, state, pos, miningEntity);
        }
    }

    private static class LoreHoeItem extends HoeItem {
        private final String materialName;
        private final int tier;

        LoreHoeItem(String materialName, int tier, Tier toolTier, Item.Properties properties) {
            super(toolTier, properties);
            this.materialName = materialName;
            this.tier = tier;
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
            tooltipComponents.addAll(toolLore(this.materialName, this.tier, "Hoe"));
        }

        @Override
        public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miningEntity) {
            applyCopperToolHaste(level, miningEntity, this.materialName, this.tier);
            return super.mineBlock(stack, level, state, pos, miningEntity);
        }
    }

    /**
     * One tool that takes pickaxe, axe, shovel, hoe or sword form. The form lives in the stack's
     * custom model data, and the next allowed switch tick lives in the stack's custom data, so
     * each stack keeps its own form and cooldown.
     */
    private static class CopycatToolItem extends Item {
        /**
         * A game-time tick stored in the stack's custom data. A stack without the key reads as 0,
         * which allows an immediate switch.
         */
        private static final String NEXT_SWITCH_TICK = MOD_ID + "_copycat_next_switch_tick";
        private final int tier;
        private final Tier toolTier;
        /**
         * Read as "zinc" stats, which resolve to the iron numbers, for the per-form attack damage
         * and speed.
         */
        private final ToolStats stats;

        CopycatToolItem(int tier, Tier toolTier, Item.Properties properties) {
            super(properties);
            this.tier = tier;
            this.toolTier = toolTier;
            this.stats = toolStats("zinc", tier);
        }

        /**
         * Mines at the tier's full speed only when the current form matches the block's form. In
         * pickaxe form, a log, whose form is AXE, mines at 1.0 until the form changes. Blocks
         * whose form is SWORD always mine at 1.0.
         */
        @Override
        public float getDestroySpeed(ItemStack stack, BlockState state) {
            CopycatMode targetMode = modeForBlock(state);
            return targetMode != CopycatMode.SWORD && targetMode == mode(stack) ? this.toolTier.getSpeed() : 1.0F;
        }

        /**
         * Drops need the matching form, a block that is not in the SWORD fallback, and a block
         * outside the tier's incorrect tag, mirroring getDestroySpeed.
         */
        @Override
        public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
            CopycatMode targetMode = modeForBlock(state);
            return targetMode != CopycatMode.SWORD && targetMode == mode(stack) && !state.is(this.toolTier.getIncorrectBlocksForDrops());
        }

        /**
         * Tries to switch to the block's form after the break, which can fail during a cooldown.
         * Durability is lost only on the server and only for blocks with nonzero hardness, so
         * instantly broken blocks cost nothing.
         */
        @Override
        public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miningEntity) {
            trySwitchMode(stack, modeForBlock(state), level.getGameTime());
            if (!level.isClientSide && state.getDestroySpeed(level, pos) != 0.0F) {
                stack.hurtAndBreak(1, miningEntity, EquipmentSlot.MAINHAND);
            }
            return true;
        }

        /**
         * Hitting an entity asks for sword form. postHurtEnemy then takes two durability per hit,
         * as vanilla weapons do for non-sword tools.
         */
        @Override
        public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
            trySwitchMode(stack, CopycatMode.SWORD, attacker.level().getGameTime());
            return true;
        }

        @Override
        public void postHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
            stack.hurtAndBreak(2, attacker, EquipmentSlot.MAINHAND);
        }

        /**
         * Tries each ability in ModeAbility.VALUES order: axe first, then shovel, then hoe. The
         * first ability that both changes the clicked block and manages to switch form decides the
         * result.
         */
        @Override
        public InteractionResult useOn(UseOnContext context) {
            for (ModeAbility ability : ModeAbility.VALUES) {
                InteractionResult result = tryModeUse(context, ability.ability(), ability.mode());
                if (result.consumesAction()) {
                    return result;
                }
            }

            return InteractionResult.PASS;
        }

        /**
         * Checks that the ability would change the block before trying to switch form, so clicks
         * that do nothing never start a cooldown. A blocked switch returns PASS, which lets the
         * caller try the next ability.
         */
        private InteractionResult tryModeUse(UseOnContext context, ItemAbility ability, CopycatMode mode) {
            Level level = context.getLevel();
            BlockPos pos = context.getClickedPos();
            BlockState changed = level.getBlockState(pos).getToolModifiedState(context, ability, false);
            if (changed == null) {
                return InteractionResult.PASS;
            }

            if (!trySwitchMode(context.getItemInHand(), mode, level.getGameTime())) {
                return InteractionResult.PASS;
            }

            if (!level.isClientSide) {
                // Writes the modified state only on the server. Durability is charged only when a
                // player is known, since the hand slot comes from that player's context.
                level.setBlock(pos, changed, 11);
                if (context.getPlayer() != null) {
                    context.getItemInHand().hurtAndBreak(1, context.getPlayer(), LivingEntity.getSlotForHand(context.getHand()));
                }
            }

            return InteractionResult.sidedSuccess(level.isClientSide);
        }

        /**
         * Claims every default pickaxe, axe, shovel, hoe and sword action whatever the current
         * form. useOn enforces form switching separately.
         */
        @Override
        public boolean canPerformAction(ItemStack stack, ItemAbility itemAbility) {
            return ItemAbilities.DEFAULT_PICKAXE_ACTIONS.contains(itemAbility)
                    || ItemAbilities.DEFAULT_AXE_ACTIONS.contains(itemAbility)
                    || ItemAbilities.DEFAULT_SHOVEL_ACTIONS.contains(itemAbility)
                    || ItemAbilities.DEFAULT_HOE_ACTIONS.contains(itemAbility)
                    || ItemAbilities.DEFAULT_SWORD_ACTIONS.contains(itemAbility);
        }

        /**
         * Attributes follow the current form, so the attack damage and speed shown and used change
         * with each switch. The default branch covers PICKAXE.
         */
        @Override
        public ItemAttributeModifiers getDefaultAttributeModifiers(ItemStack stack) {
            return switch (mode(stack)) {
                case AXE -> DiggerItem.createAttributes(this.toolTier, attackDamageArgument(this.stats.axeDamage(), this.stats.tierDamage()), attackSpeedModifier(this.stats.axeAttackSpeed()));
                case SHOVEL -> DiggerItem.createAttributes(this.toolTier, attackDamageArgument(this.stats.shovelDamage(), this.stats.tierDamage()), attackSpeedModifier(this.stats.shovelAttackSpeed()));
                case HOE -> DiggerItem.createAttributes(this.toolTier, attackDamageArgument(this.stats.hoeDamage(), this.stats.tierDamage()), attackSpeedModifier(this.stats.hoeAttackSpeed()));
                case SWORD -> SwordItem.createAttributes(this.toolTier, attackDamageArgument(this.stats.swordDamage(), this.stats.tierDamage()), attackSpeedModifier(this.stats.swordAttackSpeed()));
                default -> DiggerItem.createAttributes(this.toolTier, attackDamageArgument(this.stats.pickaxeDamage(), this.stats.tierDamage()), attackSpeedModifier(this.stats.pickaxeAttackSpeed()));
            };
        }

        @Override
        public int getEnchantmentValue() {
            return this.toolTier.getEnchantmentValue();
        }

        /**
         * Accepts the tier's ingot as repair material in addition to whatever the superclass
         * allows, since this plain Item has no tier of its own.
         */
        @Override
        public boolean isValidRepairItem(ItemStack toRepair, ItemStack repair) {
            return this.toolTier.getRepairIngredient().test(repair) || super.isValidRepairItem(toRepair, repair);
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
            tooltipComponents.add(Component.literal(tierName(this.tier) + " Zinc Copycat Tool: adapts to current use.").withStyle(LORE_STYLE));
            tooltipComponents.add(Component.literal("Current Form: " + mode(stack).displayName + ".").withStyle(LORE_STYLE));
            tooltipComponents.add(Component.literal("Transformation Cooldown: " + switchCooldownText() + ".").withStyle(LORE_STYLE));
            tooltipComponents.add(Component.literal("Roughly iron-equivalent; compressed+ mines obsidian.").withStyle(LORE_STYLE));
        }

        // The current form is stored in the custom model data so the item model can follow it.
        private static CopycatMode mode(ItemStack stack) {
            // A stack without custom model data, or with a value no form uses, reads as PICKAXE
            // through byModelData's fallback.
            return CopycatMode.byModelData(stack.getOrDefault(DataComponents.CUSTOM_MODEL_DATA, CustomModelData.DEFAULT).value());
        }

        private static void setMode(ItemStack stack, CopycatMode mode) {
            stack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(mode.modelData));
        }

        /**
         * Returns true without changes when already in the requested form, so callers can treat
         * "already there" and "switched" the same. Forms switch freely on any tick where the
         * cooldown has passed.
         */
        private boolean trySwitchMode(ItemStack stack, CopycatMode nextMode, long gameTime) {
            if (mode(stack) == nextMode) {
                return true;
            }

            // Formed waits 300 ticks and compressed waits 150 ticks. Hyperdense has no cooldown
            // and clears any stored tick, so a stack that came from a lower tier cannot stay
            // blocked.
            int cooldown = switchCooldownTicks();
            long nextSwitch = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getLong(NEXT_SWITCH_TICK);
            // Switching at tick 1000 with the formed cooldown stores 1300, so requests before tick
            // 1300 return false and the form stays put.
            if (cooldown > 0 && gameTime < nextSwitch) {
                return false;
            }

            setMode(stack, nextMode);
            CustomData.update(DataComponents.CUSTOM_DATA, stack, data -> {
                if (cooldown > 0) {
                    data.putLong(NEXT_SWITCH_TICK, gameTime + cooldown);
                } else {
                    data.remove(NEXT_SWITCH_TICK);
                }
            });
            return true;
        }

        /**
         * 20 ticks make a second, so 300 ticks is 15 s and 150 ticks is 7.5 s. switchCooldownText
         * shows the same values and must be kept in step with these.
         */
        private int switchCooldownTicks() {
            return switch (this.tier) {
                case 1 -> 20 * 15;
                case 2 -> 20 * 7 + 10;
                default -> 0;
            };
        }

        private String switchCooldownText() {
            return switch (this.tier) {
                case 1 -> "15s";
                case 2 -> "7.5s";
                default -> "None";
            };
        }

        /**
         * Tag checks run in this order, so a block tagged for both axe and pickaxe counts as AXE.
         * A block in none of the four mineable tags counts as SWORD, which the speed and drop
         * checks treat as no matching tool.
         */
        private static CopycatMode modeForBlock(BlockState state) {
            if (state.is(BlockTags.MINEABLE_WITH_AXE)) {
                return CopycatMode.AXE;
            }
            if (state.is(BlockTags.MINEABLE_WITH_SHOVEL)) {
                return CopycatMode.SHOVEL;
            }
            if (state.is(BlockTags.MINEABLE_WITH_HOE)) {
                return CopycatMode.HOE;
            }
            if (state.is(BlockTags.MINEABLE_WITH_PICKAXE)) {
                return CopycatMode.PICKAXE;
            }
            return CopycatMode.SWORD;
        }
    }

    /**
     * Each form's modelData value is written into custom model data, so item model overrides can
     * pick a texture per form. The values must stay distinct for byModelData to read them back.
     */
    private enum CopycatMode {
        PICKAXE(1, "Pickaxe"),
        AXE(2, "Axe"),
        SHOVEL(3, "Shovel"),
        HOE(4, "Hoe"),
        SWORD(5, "Sword");

        private final int modelData;
        private final String displayName;

        CopycatMode(int modelData, String displayName) {
            this.modelData = modelData;
            this.displayName = displayName;
        }

        /**
         * A linear scan over five forms. Any value it does not know, including an absent component
         * read as the default, returns PICKAXE.
         */
        private static CopycatMode byModelData(int modelData) {
            for (CopycatMode mode : values()) {
                if (mode.modelData == modelData) {
                    return mode;
                }
            }
            return PICKAXE;
        }
    }

    /**
     * Maps each right-click block ability to the form it needs. The list order sets the priority
     * in CopycatToolItem.useOn.
     */
    private record ModeAbility(ItemAbility ability, CopycatMode mode) {
        private static final List<ModeAbility> VALUES = List.of(
                new ModeAbility(ItemAbilities.AXE_STRIP, CopycatMode.AXE),
                new ModeAbility(ItemAbilities.AXE_SCRAPE, CopycatMode.AXE),
                new ModeAbility(ItemAbilities.AXE_WAX_OFF, CopycatMode.AXE),
                new ModeAbility(ItemAbilities.SHOVEL_FLATTEN, CopycatMode.SHOVEL),
                new ModeAbility(ItemAbilities.SHOVEL_DOUSE, CopycatMode.SHOVEL),
                new ModeAbility(ItemAbilities.HOE_TILL, CopycatMode.HOE));
    }

    /**
     * Hyperdense food that grants one of the mod's timed effects after eating, alongside its
     * eight-times food values.
     */
    private static class HyperdenseFoodItem extends Item {
        private final String foodName;
        private final Holder<MobEffect> effect;
        private final int durationTicks;

        HyperdenseFoodItem(Item.Properties properties, String foodName, Holder<MobEffect> effect, int durationTicks) {
            super(properties);
            this.foodName = foodName;
            this.effect = effect;
            this.durationTicks = durationTicks;
        }

        /**
         * Calls the superclass first so eating completes normally, then adds the effect only on
         * the server and only for players. The effect has amplifier 0 and shows particles and an
         * icon.
         */
        @Override
        public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity livingEntity) {
            ItemStack result = super.finishUsingItem(stack, level, livingEntity);
            if (!level.isClientSide && livingEntity instanceof Player) {
                livingEntity.addEffect(new MobEffectInstance(this.effect, this.durationTicks, 0, false, true, true));
            }
            return result;
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
            // Builds a per-food translation key such as
            // "tooltip.compression_crafting.hyperdense_food.apple", so each food needs a matching
            // lang entry.
            tooltipComponents.add(Component.translatable("tooltip." + MOD_ID + ".hyperdense_food." + this.foodName).withStyle(LORE_STYLE));
        }
    }

    /**
     * Only STEW changes behaviour: it caps the stack size at 1 in createCompressedFood.
     */
    private enum FoodKind {
        NORMAL,
        STEW
    }

    /**
     * One vanilla food to compress: its registry suffix, base food values, kind, the effect
     * granted by its hyperdense tier, and that effect's duration in ticks.
     */
    private record FoodDefinition(String name, FoodProperties properties, FoodKind kind, Holder<MobEffect> effect, int durationTicks) {
    }

    /**
     * A beneficial effect with only a color. Everything it does comes from the event handlers
     * checking for it.
     */
    private static class TimedFoodEffect extends MobEffect {
        TimedFoodEffect(int color) {
            super(MobEffectCategory.BENEFICIAL, color);
        }
    }

    /**
     * Compound key in the player's persistent data for zinc adaptation counters and the current
     * adaptation.
     */
    private static final String ZINC_DATA = MOD_ID + "_zinc";
    /**
     * Compound key for food-buff cooldown ticks, streak data and caveglint marker ids.
     */
    private static final String FOOD_BUFF_DATA = MOD_ID + "_food_buffs";
    private static final String CAVEGLINT_MARKERS = "caveglint_markers";
    /**
     * Radius of the sphere around the player scanned for ores, in blocks.
     */
    private static final int CAVEGLINT_RADIUS = 5;
    private static final int CAVEGLINT_MARKER_LIMIT = 12;
    /**
     * Fixed ids let each tick update one transient modifier per bonus in place, and let the
     * handlers remove it by id when the set comes off.
     */
    private static final ResourceLocation IRON_SET_ATTACK_DAMAGE = ResourceLocation.fromNamespaceAndPath(MOD_ID, "iron_set_attack_damage");
    private static final ResourceLocation GOLD_SET_LUCK_MULTIPLIER = ResourceLocation.fromNamespaceAndPath(MOD_ID, "gold_set_luck_multiplier");
    private static final ResourceLocation BRASS_SET_BLOCK_REACH = ResourceLocation.fromNamespaceAndPath(MOD_ID, "brass_set_block_reach");
    private static final ResourceLocation BRASS_SET_ENTITY_REACH = ResourceLocation.fromNamespaceAndPath(MOD_ID, "brass_set_entity_reach");
    private static final ResourceLocation STEEL_SET_MAX_HEALTH = ResourceLocation.fromNamespaceAndPath(MOD_ID, "steel_set_max_health");
    /**
     * The shared "c:ores" tag, so ores from other mods that use this convention also light up.
     */
    private static final TagKey<Block> COMMON_ORES = TagKey.create(Registries.BLOCK,
            ResourceLocation.fromNamespaceAndPath("c", "ores"));
    /**
     * Length of one zinc adaptation window: 600 ticks is 30 s.
     */
    private static final int ADAPTATION_WINDOW_TICKS = 600;

    /**
     * Runs once per player per tick on the server only. Zinc counters are reset in applyZincTick
     * before updateZincActivity records this tick's movement, so a new window starts with that
     * tick counted.
     */
    private void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide) {
            return;
        }

        applyBrassTick(player);
        applyArmorSetBonuses(player);
        applyZincTick(player);
        updateZincActivity(player);
        applyFoodBuffTick(player);
    }

    /**
     * Reads the food-buff compound, mutates it, and writes it back at the end. The final put is
     * needed because a missing key yields a fresh compound that the player does not yet hold.
     */
    private void applyFoodBuffTick(Player player) {
        ServerLevel level = (ServerLevel) player.level();
        CompoundTag data = player.getPersistentData().getCompound(FOOD_BUFF_DATA);
        long now = level.getGameTime();

        // Extinguishes the player on every tick that they are burning while the effect lasts, with
        // a splash of particles each time.
        if (player.hasEffect(COOLING_SPLASH) && player.isOnFire()) {
            player.clearFire();
            level.sendParticles(ParticleTypes.SPLASH, player.getX(), player.getY() + 1.0,
                    player.getZ(), 16, 0.45, 0.7, 0.45, 0.08);
        }

        // Every fourth tick, pulls item entities within 6 blocks toward a point half a block above
        // the player's feet. Horizontal pull is 0.10 and vertical is 0.05 per step. The 0.4 floor
        // on distance stops the direction vector from blowing up for items almost on the player.
        if (player.hasEffect(TIDAL_GRIP) && player.isInWater() && now % 4 == 0) {
            for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(6.0))) {
                double dx = player.getX() - item.getX();
                double dy = player.getY() + 0.5 - item.getY();
                double dz = player.getZ() - item.getZ();
                double distance = Math.max(0.4, Math.sqrt(dx * dx + dy * dy + dz * dz));
                item.setDeltaMovement(item.getDeltaMovement().add(dx / distance * 0.10, dy / distance * 0.05,
                        dz / distance * 0.10));
            }
        }

        // Markers are rebuilt once per second while the effect lasts. After the effect ends, the
        // remaining markers are removed once, the first tick the stored list is still present.
        if (player.hasEffect(CAVEGLINT) && now % 20 == 0) {
            showNearbyCaveglint(level, player, data);
        } else if (!player.hasEffect(CAVEGLINT) && data.contains(CAVEGLINT_MARKERS)) {
            clearCaveglintMarkers(level, data);
        }

        // Keeps dazing monsters on every tick until spore_daze_until, which triggerSporeguard sets
        // 40 ticks after each trigger.
        if (player.hasEffect(SPOREGUARD) && now < data.getLong("spore_daze_until")) {
            dazeNearbyMonsters(level, player);
        }

        player.getPersistentData().put(FOOD_BUFF_DATA, data);
    }

    /**
     * Removes the previous markers, then scans an 11 by 11 by 11 cube but keeps only positions
     * within the radius-5 sphere. An offset of (3,4,0) gives 25 and is kept, while (3,4,1) gives
     * 26 and is skipped. Ores are sorted nearest first and capped at 12 markers.
     */
    private void showNearbyCaveglint(ServerLevel level, Player player, CompoundTag data) {
        clearCaveglintMarkers(level, data);
        BlockPos center = player.blockPosition();
        List<BlockPos> ores = new ArrayList<>();
        for (int x = -CAVEGLINT_RADIUS; x <= CAVEGLINT_RADIUS; x++) {
            for (int y = -CAVEGLINT_RADIUS; y <= CAVEGLINT_RADIUS; y++) {
                for (int z = -CAVEGLINT_RADIUS; z <= CAVEGLINT_RADIUS; z++) {
                    if (x * x + y * y + z * z > CAVEGLINT_RADIUS * CAVEGLINT_RADIUS) {
                        continue;
                    }
                    BlockPos pos = center.offset(x, y, z);
                    BlockState state = level.getBlockState(pos);
                    if (isOre(state)) {
                        ores.add(pos);
                    }
                }
            }
        }
        ores.sort(Comparator.comparingInt(ore -> {
            int dx = ore.getX() - center.getX();
            int dy = ore.getY() - center.getY();
            int dz = ore.getZ() - center.getZ();
            return dx * dx + dy * dy + dz * dz;
        }));

        ListTag markerIds = new ListTag();
        for (int index = 0; index < Math.min(CAVEGLINT_MARKER_LIMIT, ores.size()); index++) {
            BlockPos pos = ores.get(index);
            // Temporary glowing copy of the ore; never written to disk.
            Display.BlockDisplay marker = new Display.BlockDisplay(EntityType.BLOCK_DISPLAY, level) {
                @Override
                public boolean shouldBeSaved() {
                    return false;
                }
            };
            // The display is configured by loading NBT with the ore's current block state and a
            // glow color, then placed at the block's minimum corner, so the glowing copy covers
            // the ore.
            CompoundTag markerData = new CompoundTag();
            markerData.put("block_state", NbtUtils.writeBlockState(level.getBlockState(pos)));
            markerData.putInt("glow_color_override", 0xD7F46C);
            marker.load(markerData);
            marker.setPos(pos.getX(), pos.getY(), pos.getZ());
            marker.setGlowingTag(true);
            level.addFreshEntity(marker);
            // Stores the marker's UUID as an int-array tag, which is why clearCaveglintMarkers
            // reads the list as TAG_INT_ARRAY.
            markerIds.add(NbtUtils.createUUID(marker.getUUID()));
        }

        // With no ores found, the key stays removed and a faint glow shows on about one refresh in
        // three.
        if (!markerIds.isEmpty()) {
            data.put(CAVEGLINT_MARKERS, markerIds);
        } else if (level.random.nextInt(3) == 0) {
            level.sendParticles(ParticleTypes.GLOW, player.getX(), player.getY() + 0.3,
                    player.getZ(), 2, 2.0, 0.5, 2.0, 0.01);
        }
    }

    /**
     * Matches the shared ore tag or any vanilla ore tag, so ores from other mods count when they
     * are in either.
     */
    private static boolean isOre(BlockState state) {
        return state.is(COMMON_ORES)
                || state.is(BlockTags.COAL_ORES)
                || state.is(BlockTags.COPPER_ORES)
                || state.is(BlockTags.IRON_ORES)
                || state.is(BlockTags.GOLD_ORES)
                || state.is(BlockTags.REDSTONE_ORES)
                || state.is(BlockTags.LAPIS_ORES)
                || state.is(BlockTags.EMERALD_ORES)
                || state.is(BlockTags.DIAMOND_ORES);
    }

    /**
     * Discards each marker still present in this level and skips ids that no longer resolve, then
     * drops the list in every case.
     */
    private static void clearCaveglintMarkers(ServerLevel level, CompoundTag data) {
        ListTag markerIds = data.getList(CAVEGLINT_MARKERS, Tag.TAG_INT_ARRAY);
        for (Tag markerId : markerIds) {
            UUID uuid = NbtUtils.loadUUID(markerId);
            Entity marker = level.getEntity(uuid);
            if (marker != null) {
                marker.discard();
            }
        }
        data.remove(CAVEGLINT_MARKERS);
    }

    /**
     * Checks each piece on its own, so no full set is needed. Effects last 240 ticks but are
     * refreshed every tick, and the amplifier is tier minus 1. They have no particles but do show
     * an icon.
     */
    private void applyBrassTick(Player player) {
        int helmet = wornTier(player, EquipmentSlot.HEAD, "brass");
        int leggings = wornTier(player, EquipmentSlot.LEGS, "brass");

        if (helmet > 0) {
            player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 240, Math.max(0, helmet - 1), true, false, true));
        }

        if (leggings > 0) {
            player.addEffect(new MobEffectInstance(MobEffects.JUMP, 240, Math.max(0, leggings - 1), true, false, true));
        }
    }

    /**
     * Every bonus is recomputed each tick. A full compressed iron set multiplies attack damage by
     * 1.5, while anything less than a full matching set removes the modifier.
     */
    private void applyArmorSetBonuses(Player player) {
        applyCopperSetBonus(player);
        applyAttributeSetBonus(player, "iron", Attributes.ATTACK_DAMAGE, IRON_SET_ATTACK_DAMAGE,
                setBonusValue(matchingArmorSetTier(player, "iron"), 0.25, 0.50, 1.00),
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        applyAttributeSetBonus(player, "gold", Attributes.LUCK, GOLD_SET_LUCK_MULTIPLIER,
                setBonusValue(matchingArmorSetTier(player, "gold"), 0.50, 1.00, 2.00),
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        applyAttributeSetBonus(player, "brass", Attributes.BLOCK_INTERACTION_RANGE, BRASS_SET_BLOCK_REACH,
                setBonusValue(matchingArmorSetTier(player, "brass"), 2.0, 4.0, 8.0),
                AttributeModifier.Operation.ADD_VALUE);
        applyAttributeSetBonus(player, "brass", Attributes.ENTITY_INTERACTION_RANGE, BRASS_SET_ENTITY_REACH,
                setBonusValue(matchingArmorSetTier(player, "brass"), 2.0, 4.0, 8.0),
                AttributeModifier.Operation.ADD_VALUE);
        applyAttributeSetBonus(player, "steel", Attributes.MAX_HEALTH, STEEL_SET_MAX_HEALTH,
                setBonusValue(matchingArmorSetTier(player, "steel"), 0.50, 1.00, 2.00),
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    /**
     * Night vision from a full set of any tier, plus water breathing from compressed up. Both are
     * refreshed each tick with 260 ticks, so after the set comes off they remain until they run
     * out.
     */
    private void applyCopperSetBonus(Player player) {
        int tier = matchingArmorSetTier(player, "copper");
        if (tier <= 0) {
            return;
        }

        player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 260, 0, true, false, true));
        if (tier >= 2) {
            player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 260, 0, true, false, true));
        }
    }

    /**
     * Transient modifiers are not saved with the player, and addOrUpdate replaces the one with the
     * same id instead of stacking, so calling this every tick is stable. Without a full set, or
     * with zero amount, the modifier is removed.
     */
    private void applyAttributeSetBonus(Player player, String material, Holder<Attribute> attribute,
                                        ResourceLocation id, double amount, AttributeModifier.Operation operation) {
        AttributeInstance instance = player.getAttribute(attribute);
        if (instance == null) {
            return;
        }

        if (matchingArmorSetTier(player, material) > 0 && amount > 0.0) {
            instance.addOrUpdateTransientModifier(new AttributeModifier(id, amount, operation));
        } else {
            instance.removeModifier(id);
        }
    }

    /**
     * Tier 0 returns 0, which applyAttributeSetBonus treats as "remove".
     */
    private static double setBonusValue(int tier, double formed, double compressed, double hyperdense) {
        return switch (tier) {
            case 1 -> formed;
            case 2 -> compressed;
            case 3 -> hyperdense;
            default -> 0.0;
        };
    }

    /**
     * Without a full zinc set, all zinc state is deleted, so re-equipping starts a fresh window
     * with the regeneration adaptation. When the tick count reaches 600, the next adaptation is
     * chosen from this window's counters, and then the counters and tick count reset.
     */
    private void applyZincTick(Player player) {
        int tier = matchingArmorSetTier(player, "zinc");
        CompoundTag data = player.getPersistentData();
        if (tier <= 0) {
            data.remove(ZINC_DATA);
            return;
        }

        CompoundTag zinc = data.getCompound(ZINC_DATA);
        if (!zinc.getBoolean("initialized")) {
            zinc.putBoolean("initialized", true);
            zinc.putString("adaptation", "regeneration");
            zinc.putDouble("last_x", player.getX());
            zinc.putDouble("last_z", player.getZ());
        }

        int ticks = zinc.getInt("ticks") + 1;
        zinc.putInt("ticks", ticks);
        if (ticks >= ADAPTATION_WINDOW_TICKS) {
            selectZincAdaptation(player, zinc, tier);
            zinc.putInt("ticks", 0);
            clearZincCounters(zinc);
        }

        applyCurrentZincAdaptation(player, zinc, tier);
        data.put(ZINC_DATA, zinc);
    }

    /**
     * Records activity for the current window. The player counts as low on health at 35% of max
     * health or below: with 20 max health, that means 7 or less. Movement sums the horizontal
     * distance moved each tick, so a teleport adds its full jump.
     */
    private void updateZincActivity(Player player) {
        int tier = matchingArmorSetTier(player, "zinc");
        if (tier <= 0) {
            return;
        }

        CompoundTag zinc = player.getPersistentData().getCompound(ZINC_DATA);
        if (!zinc.getBoolean("initialized")) {
            zinc.putBoolean("initialized", true);
            zinc.putString("adaptation", "regeneration");
            zinc.putDouble("last_x", player.getX());
            zinc.putDouble("last_z", player.getZ());
        }

        if (player.getHealth() <= player.getMaxHealth() * 0.35F) {
            zinc.putBoolean("low_health", true);
        }
        if (player.isUnderWater()) {
            zinc.putInt("underwater", zinc.getInt("underwater") + 1);
        }

        double dx = player.getX() - zinc.getDouble("last_x");
        double dz = player.getZ() - zinc.getDouble("last_z");
        zinc.putDouble("movement", zinc.getDouble("movement") + Math.sqrt(dx * dx + dz * dz));
        zinc.putDouble("last_x", player.getX());
        zinc.putDouble("last_z", player.getZ());
        player.getPersistentData().put(ZINC_DATA, zinc);
    }

    // Picks the adaptation for the next window from activity recorded during the last one.
    private void selectZincAdaptation(Player player, CompoundTag zinc, int tier) {
        // The first match in this order wins. A window with 3 hits taken and 30 blocks mined
        // becomes defense, because damage is checked before mining. Underwater needs 160 ticks,
        // which is 8 s, within the window.
        String adaptation;
        if (zinc.getBoolean("low_health")) {
            adaptation = "emergency";
        } else if (zinc.getFloat("damage_taken") >= 4.0F || zinc.getInt("hits_taken") >= 2) {
            adaptation = "defense";
        } else if (zinc.getInt("underwater") >= 20 * 8) {
            adaptation = "aquatic";
        } else if (zinc.getInt("attacks") >= 3 || zinc.getFloat("damage_dealt") >= 10.0F) {
            adaptation = "combat";
        } else if (zinc.getInt("blocks_mined") >= 20) {
            adaptation = "mining";
        } else if (zinc.getDouble("movement") >= 80.0) {
            adaptation = "movement";
        } else {
            adaptation = "regeneration";
        }

        zinc.putString("adaptation", adaptation);
    }

    /**
     * Every effect lasts 80 ticks and is refreshed each tick, so the chosen adaptation holds for
     * the whole window. After a switch, the previous effect can linger up to 80 ticks. Defense and
     * combat reach amplifier 1 only at tier 3, and the others use tier minus 1.
     */
    private void applyCurrentZincAdaptation(Player player, CompoundTag zinc, int tier) {
        String adaptation = zinc.getString("adaptation");
        int amplifier = Math.max(0, tier - 1);
        switch (adaptation) {
            case "emergency" -> {
                player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 80, amplifier, true, false, true));
            }
            case "defense" -> {
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 80, tier >= 3 ? 1 : 0, true, false, true));
                if (tier >= 2) {
                    player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 80, 0, true, false, true));
                }
            }
            case "aquatic" -> {
                player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 80, 0, true, false, true));
                player.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, 80, amplifier, true, false, true));
            }
            case "combat" -> {
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 80, tier >= 3 ? 1 : 0, true, false, true));
                if (tier >= 2) {
                    player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 80, 0, true, false, true));
                }
            }
            case "mining" -> {
                player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 80, amplifier, true, false, true));
            }
            case "movement" -> {
                player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 80, amplifier, true, false, true));
            }
            case "regeneration" -> {
                player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 80, amplifier, true, false, true));
            }
            default -> {
            }
        }
    }

    /**
     * Removing low_health makes later reads return false. The numeric counters are explicitly
     * zeroed.
     */
    private void clearZincCounters(CompoundTag zinc) {
        zinc.remove("low_health");
        zinc.putFloat("damage_taken", 0.0F);
        zinc.putInt("hits_taken", 0);
        zinc.putInt("underwater", 0);
        zinc.putInt("attacks", 0);
        zinc.putFloat("damage_dealt", 0.0F);
        zinc.putInt("blocks_mined", 0);
        zinc.putDouble("movement", 0.0);
    }

    /**
     * Three independent reactions. Zinc counts hits and post-reduction damage taken. A damaged
     * player can trigger sporeguard and bramble skin. An attacking player with crimson pulse heals
     * 1 health at most once per 20 ticks, and since the attacker is taken from the source entity,
     * hits made through projectiles also count.
     */
    private void onPlayerDamage(LivingDamageEvent.Post event) {
        if (event.getEntity() instanceof Player player && matchingArmorSetTier(player, "zinc") > 0) {
            CompoundTag zinc = player.getPersistentData().getCompound(ZINC_DATA);
            zinc.putInt("hits_taken", zinc.getInt("hits_taken") + 1);
            zinc.putFloat("damage_taken", zinc.getFloat("damage_taken") + event.getNewDamage());
            player.getPersistentData().put(ZINC_DATA, zinc);
        }

        if (event.getEntity() instanceof Player damagedPlayer && event.getNewDamage() > 0.0F) {
            triggerSporeguard(damagedPlayer);
            triggerBrambleSkin(damagedPlayer, event);
        }

        if (event.getSource().getEntity() instanceof Player attackingPlayer
                && attackingPlayer.hasEffect(CRIMSON_PULSE)
                && event.getNewDamage() > 0.0F
                && !attackingPlayer.level().isClientSide) {
            CompoundTag data = attackingPlayer.getPersistentData().getCompound(FOOD_BUFF_DATA);
            long now = attackingPlayer.level().getGameTime();
            if (now >= data.getLong("crimson_ready")) {
                attackingPlayer.heal(1.0F);
                data.putLong("crimson_ready", now + 20);
                attackingPlayer.getPersistentData().put(FOOD_BUFF_DATA, data);
            }
        }
    }

    /**
     * Dazes nearby monsters at once, then starts a 5 s cooldown and a 40-tick window in which the
     * tick handler keeps dazing.
     */
    private void triggerSporeguard(Player player) {
        if (!player.hasEffect(SPOREGUARD) || player.level().isClientSide) {
            return;
        }

        CompoundTag data = player.getPersistentData().getCompound(FOOD_BUFF_DATA);
        long now = player.level().getGameTime();
        if (now < data.getLong("sporeguard_ready")) {
            return;
        }

        ServerLevel level = (ServerLevel) player.level();
        dazeNearbyMonsters(level, player);
        level.sendParticles(ParticleTypes.SPORE_BLOSSOM_AIR, player.getX(),
                player.getY() + 1.0, player.getZ(), 36, 2.2, 1.0, 2.2, 0.02);
        data.putLong("sporeguard_ready", now + 20 * 5);
        data.putLong("spore_daze_until", now + 40);
        player.getPersistentData().put(FOOD_BUFF_DATA, data);
    }

    /**
     * Clears each monster's target and stops its path, within a box grown 6 blocks around the
     * player.
     */
    private static void dazeNearbyMonsters(ServerLevel level, Player player) {
        for (Monster monster : level.getEntitiesOfClass(Monster.class, player.getBoundingBox().inflate(6.0))) {
            monster.setTarget(null);
            monster.getNavigation().stop();
        }
    }

    /**
     * Answers only melee-style hits whose direct source is a living entity other than the player,
     * so projectiles do not trigger it. It deals 2 thorns damage and knocks the attacker away, at
     * most once per 20 ticks.
     */
    private void triggerBrambleSkin(Player player, LivingDamageEvent.Post event) {
        if (!player.hasEffect(BRAMBLE_SKIN) || player.level().isClientSide) {
            return;
        }
        if (!(event.getSource().getDirectEntity() instanceof LivingEntity attacker) || attacker == player) {
            return;
        }

        CompoundTag data = player.getPersistentData().getCompound(FOOD_BUFF_DATA);
        long now = player.level().getGameTime();
        if (now < data.getLong("bramble_ready")) {
            return;
        }

        attacker.hurt(player.damageSources().thorns(player), 2.0F);
        attacker.knockback(0.8, player.getX() - attacker.getX(), player.getZ() - attacker.getZ());
        ((ServerLevel) player.level()).sendParticles(ParticleTypes.DAMAGE_INDICATOR, attacker.getX(),
                attacker.getY() + 1.0, attacker.getZ(), 6, 0.2, 0.4, 0.2, 0.05);
        data.putLong("bramble_ready", now + 20);
        player.getPersistentData().put(FOOD_BUFF_DATA, data);
    }

    /**
     * Adds the player's attack damage attribute, not the damage actually dealt, for each attack,
     * so the combat threshold of 10 counts potential damage.
     */
    private void onPlayerAttack(AttackEntityEvent event) {
        Player player = event.getEntity();
        if (matchingArmorSetTier(player, "zinc") > 0) {
            CompoundTag zinc = player.getPersistentData().getCompound(ZINC_DATA);
            zinc.putInt("attacks", zinc.getInt("attacks") + 1);
            zinc.putFloat("damage_dealt", zinc.getFloat("damage_dealt") + (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE));
            player.getPersistentData().put(ZINC_DATA, zinc);
        }
    }

    /**
     * Each break within 40 ticks of the previous one extends the bakers streak, up to 5. Breaks at
     * ticks 100, 120 and 170 give streaks of 1 and 2, then reset to 1, because 170 is past the
     * deadline of 160.
     */
    private void onBlockBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        if (matchingArmorSetTier(player, "zinc") > 0) {
            CompoundTag zinc = player.getPersistentData().getCompound(ZINC_DATA);
            zinc.putInt("blocks_mined", zinc.getInt("blocks_mined") + 1);
            player.getPersistentData().put(ZINC_DATA, zinc);
        }

        if (player.hasEffect(BAKERS_RHYTHM) && !player.level().isClientSide) {
            CompoundTag data = player.getPersistentData().getCompound(FOOD_BUFF_DATA);
            long now = player.level().getGameTime();
            int streak = now <= data.getLong("bakers_until") ? data.getInt("bakers_streak") + 1 : 1;
            data.putInt("bakers_streak", Math.min(5, streak));
            data.putLong("bakers_until", now + 40);
            player.getPersistentData().put(FOOD_BUFF_DATA, data);
        }
    }

    /**
     * Server-side drop changes for a player breaker. Fortune cookie copies one item of the first
     * drop for blocks without a block entity and then spends the effect. Hot hands smelts raw
     * metals. Fully grown crops are replanted, and if both crop effects are active, rooted harvest
     * wins.
     */
    private void onBlockDrops(BlockDropsEvent event) {
        if (!(event.getBreaker() instanceof Player player) || player.level().isClientSide) {
            return;
        }

        if (player.hasEffect(FORTUNE_COOKIE)
                && !event.getDrops().isEmpty()
                && event.getBlockEntity() == null
                && !event.getState().hasBlockEntity()) {
            // Copies the first drop and sets the copy's count to 1, so a stack of four still
            // yields just one bonus item.
            ItemStack bonus = event.getDrops().getFirst().getItem().copy();
            if (canFortuneCookieDuplicate(bonus)) {
                bonus.setCount(1);
                event.getDrops().add(new ItemEntity(event.getLevel(), event.getPos().getX() + 0.5,
                        event.getPos().getY() + 0.5, event.getPos().getZ() + 0.5, bonus));
                player.removeEffect(FORTUNE_COOKIE);
            }
        }

        if (player.hasEffect(HOT_HANDS)) {
            smeltRawOreDrops(event);
        }

        if (event.getState().getBlock() instanceof CropBlock crop && crop.isMaxAge(event.getState())) {
            if (player.hasEffect(ROOTED_HARVEST)) {
                replantCrop(event, crop);
                growNearbyCrops(event.getLevel(), event.getPos());
            } else if (player.hasEffect(HARVEST_FEAST)) {
                replantCrop(event, crop);
                addBonusProduce(event);
            }
        }
    }

    /**
     * Refuses stacks that carry block-entity data, container contents, container loot or custom
     * data.
     */
    private static boolean canFortuneCookieDuplicate(ItemStack stack) {
        return !stack.isEmpty()
                && !stack.has(DataComponents.BLOCK_ENTITY_DATA)
                && !stack.has(DataComponents.CONTAINER)
                && !stack.has(DataComponents.CONTAINER_LOOT)
                && !stack.has(DataComponents.CUSTOM_DATA);
    }

    /**
     * The ingot is chosen from the block's ore tag. Each raw iron, copper or gold drop is then
     * replaced by that ingot at the same count, so a fortune drop of three raw iron becomes three
     * iron ingots.
     */
    private static void smeltRawOreDrops(BlockDropsEvent event) {
        Item replacement = event.getState().is(BlockTags.IRON_ORES) ? Items.IRON_INGOT
                : event.getState().is(BlockTags.COPPER_ORES) ? Items.COPPER_INGOT
                : event.getState().is(BlockTags.GOLD_ORES) ? Items.GOLD_INGOT
                : null;
        if (replacement == null) {
            return;
        }

        for (ItemEntity drop : event.getDrops()) {
            ItemStack stack = drop.getItem();
            if (stack.is(Items.RAW_IRON) || stack.is(Items.RAW_COPPER) || stack.is(Items.RAW_GOLD)) {
                drop.setItem(new ItemStack(replacement, stack.getCount()));
            }
        }
    }

    /**
     * Resets the crop to age 0 in place while its drops are being handled, so the harvest still
     * drops and the plant is already back.
     */
    private static void replantCrop(BlockDropsEvent event, CropBlock crop) {
        event.getLevel().setBlockAndUpdate(event.getPos(), crop.getStateForAge(0));
    }

    /**
     * Grows every immature crop in the 5 by 5 square at the same height, skipping the harvested
     * block itself: up to 24 crops per harvest.
     */
    private static void growNearbyCrops(ServerLevel level, BlockPos harvestedPos) {
        for (BlockPos pos : BlockPos.betweenClosed(harvestedPos.offset(-2, 0, -2), harvestedPos.offset(2, 0, 2))) {
            if (pos.equals(harvestedPos)) {
                continue;
            }
            BlockState state = level.getBlockState(pos);
            if (state.getBlock() instanceof CropBlock nearby && !nearby.isMaxAge(state)) {
                nearby.growCrops(level, pos, state);
            }
        }
    }

    /**
     * One extra item for wheat, carrots, potatoes or beetroots. Other crop blocks get nothing
     * extra.
     */
    private static void addBonusProduce(BlockDropsEvent event) {
        Item produce = event.getState().is(Blocks.WHEAT) ? Items.WHEAT
                : event.getState().is(Blocks.CARROTS) ? Items.CARROT
                : event.getState().is(Blocks.POTATOES) ? Items.POTATO
                : event.getState().is(Blocks.BEETROOTS) ? Items.BEETROOT
                : null;
        if (produce != null) {
            event.getDrops().add(new ItemEntity(event.getLevel(), event.getPos().getX() + 0.5,
                    event.getPos().getY() + 0.5, event.getPos().getZ() + 0.5, new ItemStack(produce)));
        }
    }

    /**
     * Switches the copycat form as soon as the player starts digging and raises the speed to at
     * least the copycat's own. The bakers multiplier is then applied on top: a streak of 5 gives 1
     * + 5 × 0.12 = 1.6 times. Tidal grip multiplies underwater digging by 5.
     */
    private void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        ItemStack stack = event.getEntity().getMainHandItem();
        if (stack.getItem() instanceof CopycatToolItem copycat) {
            copycat.trySwitchMode(stack, CopycatToolItem.modeForBlock(event.getState()), event.getEntity().level().getGameTime());
            event.setNewSpeed(Math.max(event.getNewSpeed(), copycat.getDestroySpeed(stack, event.getState())));
        }

        Player player = event.getEntity();
        if (player.hasEffect(BAKERS_RHYTHM)) {
            CompoundTag data = player.getPersistentData().getCompound(FOOD_BUFF_DATA);
            if (player.level().getGameTime() <= data.getLong("bakers_until")) {
                event.setNewSpeed(event.getNewSpeed() * (1.0F + Math.min(5, data.getInt("bakers_streak")) * 0.12F));
            }
        }

        if (player.hasEffect(TIDAL_GRIP) && player.isUnderWater()) {
            event.setNewSpeed(event.getNewSpeed() * 5.0F);
        }
    }

    /**
     * Brass boots keep 65%, 35% or none of the fall damage by tier. Crisp landing cancels the
     * whole fall and is spent when the block below the player is leaves, grass or farmland.
     */
    private void onLivingFall(LivingFallEvent event) {
        if (event.getEntity() instanceof Player player) {
            int boots = wornTier(player, EquipmentSlot.FEET, "brass");
            if (boots > 0) {
                float keptFraction = switch (boots) {
                    case 1 -> 0.65F;
                    case 2 -> 0.35F;
                    default -> 0.0F;
                };
                event.setDamageMultiplier(event.getDamageMultiplier() * keptFraction);
            }

            BlockState landing = player.level().getBlockState(player.blockPosition().below());
            if (!player.level().isClientSide
                    && player.hasEffect(CRISP_LANDING)
                    && (landing.is(BlockTags.LEAVES) || landing.is(Blocks.GRASS_BLOCK) || landing.is(Blocks.FARMLAND))) {
                player.removeEffect(CRISP_LANDING);
                event.setCanceled(true);
                ((ServerLevel) player.level()).sendParticles(ParticleTypes.HAPPY_VILLAGER, player.getX(),
                        player.getY(), player.getZ(), 14, 0.55, 0.15, 0.55, 0.05);
            }
        }
    }

    /**
     * Gold swords raise Looting, and other gold tools raise Fortune, by their tier whenever that
     * enchantment's level is read.
     */
    private void onGetEnchantmentLevel(GetEnchantmentLevelEvent event) {
        GoldToolKind goldTool = goldToolKind(event.getStack());
        if (goldTool == GoldToolKind.NONE) {
            return;
        }

        if (goldTool.sword()) {
            addVirtualGoldEnchantLevel(event, Enchantments.LOOTING, goldTool.tier());
        } else {
            addVirtualGoldEnchantLevel(event, Enchantments.FORTUNE, goldTool.tier());
        }
    }

    // Only boosts an enchantment the item already has.
    private static void addVirtualGoldEnchantLevel(GetEnchantmentLevelEvent event,
                                                   ResourceKey<Enchantment> enchantment,
                                                   int bonus) {
        // Skips queries for other enchantments. A compressed gold pickaxe with Fortune III reads
        // as Fortune V, while one without Fortune stays at 0.
        if (!event.isTargetting(enchantment)) {
            return;
        }

        event.getHolder(enchantment).ifPresent(holder -> {
            int currentLevel = event.getEnchantments().getLevel(holder);
            if (currentLevel > 0) {
                event.getEnchantments().set(holder, currentLevel + bonus);
            }
        });
    }

    // Zinc armor mends itself from picked-up experience, returning any leftover to the player.
    private void onPlayerPickupXp(PlayerXpEvent.PickupXp event) {
        Player player = event.getEntity();
        if (player.level().isClientSide) {
            return;
        }

        ExperienceOrb orb = event.getOrb();
        // A merged orb holds count units of its value, and all of them are taken here.
        int total = orb.getValue() * orb.getCount();
        int remaining = total;
        // Repairs damaged zinc pieces from head to feet until the XP runs out.
        for (EquipmentSlot slot : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET)) {
            ItemStack stack = player.getItemBySlot(slot);
            if (!isZincArmor(stack) || !stack.isDamaged() || remaining <= 0) {
                continue;
            }

            // Repair is the smaller of the damage and the floor of remaining XP times the repair
            // ratio, at least 1. XP used is the repair divided by the ratio, rounded up. With a
            // ratio of 2 and 5 XP, a piece with 20 damage repairs 10 for 5 XP, while one with 3
            // damage repairs 3 for 2 XP.
            int repair = Math.min(stack.getDamageValue(), Math.max(1, (int) (remaining * stack.getXpRepairRatio())));
            int xpUsed = Math.max(1, (int) Math.ceil(repair / stack.getXpRepairRatio()));
            stack.setDamageValue(stack.getDamageValue() - repair);
            remaining -= xpUsed;
        }

        // Only when some XP was spent does this take over the pickup, return the leftover as plain
        // experience and remove the orb. Otherwise vanilla pickup proceeds untouched.
        if (remaining != total) {
            event.setCanceled(true);
            if (remaining > 0) {
                player.giveExperiencePoints(remaining);
            }
            orb.discard();
        }
    }

    /**
     * Builds a custom anvil result for zinc armor combined with an enchanted book, replacing the
     * vanilla merge when at least one level rises.
     */
    private void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();
        if (!isZincArmor(left) || right.isEmpty() || !right.has(DataComponents.STORED_ENCHANTMENTS)) {
            return;
        }

        ItemEnchantments incoming = EnchantmentHelper.getEnchantmentsForCrafting(right);
        if (incoming.isEmpty()) {
            return;
        }

        ItemStack output = left.copy();
        ItemEnchantments.Mutable merged = new ItemEnchantments.Mutable(EnchantmentHelper.getEnchantmentsForCrafting(output));
        int enchantCost = 0;
        boolean addedAny = false;
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : incoming.entrySet()) {
            Holder<Enchantment> holder = entry.getKey();
            // Enchantments the armor does not support are skipped unless the player is in creative
            // mode.
            if (!output.supportsEnchantment(holder) && !event.getPlayer().getAbilities().instabuild) {
                continue;
            }

            int current = merged.getLevel(holder);
            int incomingLevel = entry.getIntValue();
            // Equal levels add one, and otherwise the higher level wins, capped at the maximum.
            // Protection III plus a Protection III book gives IV, while a Protection II book on
            // Protection III armor does nothing and is skipped.
            int finalLevel = current == incomingLevel ? incomingLevel + 1 : Math.max(incomingLevel, current);
            finalLevel = Math.min(finalLevel, holder.value().getMaxLevel());
            if (finalLevel <= current) {
                continue;
            }

            merged.set(holder, finalLevel);
            // Each raised enchantment adds its anvil cost, at least 1, times its new level.
            enchantCost += Math.max(1, holder.value().getAnvilCost()) * finalLevel;
            addedAny = true;
        }

        if (!addedAny) {
            return;
        }

        // A non-blank name renames the result and a blank one clears the custom name. A null name
        // leaves the copy's existing name untouched.
        String name = event.getName();
        if (name != null && !name.isBlank()) {
            output.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        } else if (name != null && name.isBlank()) {
            output.remove(DataComponents.CUSTOM_NAME);
        }

        EnchantmentHelper.setEnchantments(output, merged.toImmutable());
        // The stored repair cost grows by ×4+7 from the larger of the two inputs, so 0 becomes 7
        // and 7 becomes 35.
        int repairCost = Math.max(output.getOrDefault(DataComponents.REPAIR_COST, 0), right.getOrDefault(DataComponents.REPAIR_COST, 0));
        output.set(DataComponents.REPAIR_COST, repairCost * 4 + 7);

        int tier = zincArmorTier(left);
        event.setOutput(output);
        event.setMaterialCost(1);
        // The XP cost is the event's current cost plus six times the enchant cost, but never less
        // than 20 + 10 × tier: 30, 40 or 50 levels. One book is consumed.
        event.setCost(Math.max(event.getCost() + enchantCost * 6L, 20L + tier * 10L));
    }

    /**
     * The best tier worn in any armor slot for this material, with no need for the pieces to
     * match.
     */
    private static int highestWornTier(Player player, String material) {
        int best = 0;
        for (EquipmentSlot slot : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET)) {
            best = Math.max(best, wornTier(player, slot, material));
        }
        return best;
    }

    // Returns the tier only when all four armor pieces share the same material and tier.
    private static int matchingArmorSetTier(Player player, String material) {
        // The helmet fixes the tier, and every other piece must match it exactly. A formed helmet
        // with compressed chest, legs and boots returns 0.
        int tier = wornTier(player, EquipmentSlot.HEAD, material);
        if (tier <= 0) {
            return 0;
        }
        for (EquipmentSlot slot : List.of(EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET)) {
            if (wornTier(player, slot, material) != tier) {
                return 0;
            }
        }
        return tier;
    }

    /**
     * Resolves the slot's item against every GEAR_ITEMS entry whose name starts with the tier and
     * material prefix. The trailing underscore in the prefix keeps one material name from matching
     * a longer one. The cost is linear in the number of gear items and is paid on each call.
     */
    private static int wornTier(Player player, EquipmentSlot slot, String material) {
        Item item = player.getItemBySlot(slot).getItem();
        for (String tier : COMPRESSION_TIERS) {
            String prefix = tier + "_" + material + "_";
            for (Map.Entry<String, DeferredItem<Item>> entry : GEAR_ITEMS.entrySet()) {
                if (entry.getKey().startsWith(prefix) && entry.getValue().get() == item) {
                    return COMPRESSION_TIERS.indexOf(tier) + 1;
                }
            }
        }
        return 0;
    }

    /**
     * Matches by item class and material name rather than by registry name.
     */
    private static boolean isZincArmor(ItemStack stack) {
        return stack.getItem() instanceof CompressedArmorItem armor && armor.materialName.equals("zinc");
    }

    /**
     * Returns the zinc armor's tier, or 0 for anything else, which onAnvilUpdate uses for its
     * minimum cost.
     */
    private static int zincArmorTier(ItemStack stack) {
        return stack.getItem() instanceof CompressedArmorItem armor && armor.materialName.equals("zinc") ? armor.tier : 0;
    }

    /**
     * Matches the held item in GEAR_ITEMS under a gold prefix. A "_sword" suffix means a sword and
     * any other tool suffix means a tool, while armor and non-gold items return NONE.
     */
    private static GoldToolKind goldToolKind(ItemStack stack) {
        Item item = stack.getItem();
        for (String tier : COMPRESSION_TIERS) {
            int tierIndex = COMPRESSION_TIERS.indexOf(tier) + 1;
            String prefix = tier + "_gold_";
            for (Map.Entry<String, DeferredItem<Item>> entry : GEAR_ITEMS.entrySet()) {
                if (entry.getValue().get() != item || !entry.getKey().startsWith(prefix)) {
                    continue;
                }
                String key = entry.getKey();
                if (key.endsWith("_sword")) {
                    return new GoldToolKind(tierIndex, true);
                }
                if (key.endsWith("_pickaxe") || key.endsWith("_axe") || key.endsWith("_shovel") || key.endsWith("_hoe")) {
                    return new GoldToolKind(tierIndex, false);
                }
            }
        }
        return GoldToolKind.NONE;
    }

    /**
     * NONE has tier 0, and onGetEnchantmentLevel checks for it first, so its sword flag is never
     * read.
     */
    private record GoldToolKind(int tier, boolean sword) {
        private static final GoldToolKind NONE = new GoldToolKind(0, false);
    }

    /**
     * The bonus numbers shown here repeat the setBonusValue arguments in applyArmorSetBonuses and
     * the zinc per-piece amounts, so changing one side without the other makes tooltips disagree
     * with the real bonus.
     */
    private static List<Component> armorLore(String material, int tier, ArmorItem.Type type) {
        String tierLabel = tierName(tier);
        return switch (material) {
            case "iron" -> List.of(
                    Component.literal(tierLabel + " Iron: reliable baseline armor.").withStyle(LORE_STYLE),
                    Component.literal("Full matching set grants +" + percent(setBonusValue(tier, 0.25, 0.50, 1.00)) + " attack damage.").withStyle(LORE_STYLE));
            case "copper" -> List.of(
                    Component.literal(tierLabel + " Copper: mobile engineer armor.").withStyle(LORE_STYLE),
                    Component.literal("Each piece grants movement and swim speed.").withStyle(LORE_STYLE),
                    Component.literal(copperSetLore(tier)).withStyle(LORE_STYLE));
            case "gold" -> List.of(
                    Component.literal(tierLabel + " Gold: luck and enchanting focus.").withStyle(LORE_STYLE),
                    Component.literal("Each piece grants +" + tier + " Luck.").withStyle(LORE_STYLE),
                    Component.literal("Full matching set grants +" + percent(setBonusValue(tier, 0.50, 1.00, 2.00)) + " total Luck.").withStyle(LORE_STYLE));
            case "brass" -> List.of(
                    Component.literal(tierLabel + " Brass: vertical mobility and reach.").withStyle(LORE_STYLE),
                    Component.literal(brassLore(tier, type)).withStyle(LORE_STYLE),
                    Component.literal("Full matching set grants +" + (int) setBonusValue(tier, 2.0, 4.0, 8.0) + " reach.").withStyle(LORE_STYLE));
            case "zinc" -> List.of(
                    Component.literal(tierLabel + " Zinc: adaptive utility armor.").withStyle(LORE_STYLE),
                    Component.literal("Each piece grants built-in mending and +" + percent(setBonusValue(tier, 0.02, 0.04, 0.08)) + " all stats.").withStyle(LORE_STYLE),
                    Component.literal("Anvils can stack protection books at a much higher XP cost.").withStyle(LORE_STYLE),
                    Component.literal("Full matching set unlocks adaptive effects every 30s.").withStyle(LORE_STYLE));
            case "steel" -> List.of(
                    Component.literal(tierLabel + " Steel: heavy tank armor.").withStyle(LORE_STYLE),
                    Component.literal("High toughness/knockback resist, heavy movement penalty.").withStyle(LORE_STYLE),
                    Component.literal("Full matching set grants +" + percent(setBonusValue(tier, 0.50, 1.00, 2.00)) + " max health.").withStyle(LORE_STYLE));
            default -> List.of();
        };
    }

    /**
     * Any tier other than 1 or 2 gets the elytra line, matching canElytraFly's tier 3 requirement.
     */
    private static String copperSetLore(int tier) {
        return switch (tier) {
            case 1 -> "Full matching set grants night vision.";
            case 2 -> "Full matching set grants night vision and water breathing.";
            default -> "Full matching set grants night vision, water breathing, and elytra flight.";
        };
    }

    /**
     * 0.02 becomes 2% and 1.00 becomes 100%.
     */
    private static String percent(double amount) {
        // Math.round rounds halves up, so a value of 0.025 shows as 3%.
        return Math.round(amount * 100.0) + "%";
    }

    /**
     * The boot lines state the fall-damage reduction that matches the kept fractions in
     * onLivingFall: keeping 65% is a 35% reduction. A body slot gets an empty line.
     */
    private static String brassLore(int tier, ArmorItem.Type type) {
        return switch (type) {
            case HELMET -> tier >= 3 ? "Helmet grants water breathing support." : "Helmet grants respiration support.";
            case CHESTPLATE -> "Chestplate grants +" + tier + " reach.";
            case LEGGINGS -> "Leggings grant Jump Boost " + roman(tier) + ".";
            case BOOTS -> switch (tier) {
                case 1 -> "Boots reduce fall damage by 35%.";
                case 2 -> "Boots reduce fall damage by 65%.";
                default -> "Boots prevent fall damage.";
            };
            default -> "";
        };
    }

    /**
     * The kind passed in is a display word such as "Pickaxe", and the steel bedrock line appears
     * only for a hyperdense steel pickaxe, matching LorePickaxeItem.useOn.
     */
    private static List<Component> toolLore(String material, int tier, String kind) {
        String tierLabel = tierName(tier);
        return switch (material) {
            case "iron" -> List.of(Component.literal(tierLabel + " Iron " + kind + ": reliable, high durability.").withStyle(LORE_STYLE));
            case "copper" -> List.of(
                    Component.literal(tierLabel + " Copper " + kind + ": haste-based work tool.").withStyle(LORE_STYLE),
                    Component.literal("Mining with it grants Haste " + roman(tier) + ".").withStyle(LORE_STYLE));
            case "gold" -> List.of(
                    Component.literal(tierLabel + " Gold " + kind + ": fragile, high enchantability.").withStyle(LORE_STYLE),
                    Component.literal(goldToolLore(tier, kind)).withStyle(LORE_STYLE));
            case "brass" -> List.of(
                    Component.literal(tierLabel + " Brass " + kind + ": reach and precision.").withStyle(LORE_STYLE),
                    Component.literal(kind.equals("Sword") ? "Adds entity reach while held." : "Adds block reach while held.").withStyle(LORE_STYLE));
            case "zinc" -> List.of(Component.literal(tierLabel + " Zinc " + kind + ": light adaptive utility.").withStyle(LORE_STYLE));
            case "steel" -> tier >= 3 && kind.equals("Pickaxe")
                    ? List.of(
                            Component.literal(tierLabel + " Steel " + kind + ": heavy, slow, powerful.").withStyle(LORE_STYLE),
                            Component.literal("Sneak-use on bedrock to fracture it without a drop.").withStyle(LORE_STYLE))
                    : List.of(Component.literal(tierLabel + " Steel " + kind + ": heavy, slow, powerful.").withStyle(LORE_STYLE));
            default -> List.of();
        };
    }

    /**
     * Any tier other than 1 or 2 is labelled Hyperdense.
     */
    private static String tierName(int tier) {
        return switch (tier) {
            case 1 -> "Formed";
            case 2 -> "Compressed";
            default -> "Hyperdense";
        };
    }

    /**
     * The bonus shown equals the tier, the amount onGetEnchantmentLevel adds to an existing
     * Looting or Fortune level.
     */
    private static String goldToolLore(int tier, String kind) {
        String bonus = "+" + tier;
        return "Sword".equals(kind)
                ? "Existing Looting acts " + bonus + " levels stronger."
                : "Existing Fortune acts " + bonus + " levels stronger.";
    }

    /**
     * Each block mined refreshes Haste for 6, 8 or 10 seconds by tier, with amplifier tier minus
     * 1, on the server for players only.
     */
    private static void applyCopperToolHaste(Level level, LivingEntity entity, String materialName, int tier) {
        if (!level.isClientSide && materialName.equals("copper") && entity instanceof Player player) {
            player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, switch (tier) {
                case 1 -> 20 * 6;
                case 2 -> 20 * 8;
                default -> 20 * 10;
            }, Math.max(0, tier - 1), true, false, true));
        }
    }

    /**
     * Initialized during class initialization, which completes before any tooltip can be
     * requested, so its position after the methods that use it is harmless.
     */
    private static final Style LORE_STYLE = Style.EMPTY.withColor(TextColor.fromRgb(0x8FD4FF)).withItalic(true);

    /**
     * Tiers beyond 3 still show III.
     */
    private static String roman(int tier) {
        return switch (tier) {
            case 1 -> "I";
            case 2 -> "II";
            default -> "III";
        };
    }
}
