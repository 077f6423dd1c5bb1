// Stand-in for FML's loader: loads one mod as the game would, then shows its creative tabs as the
// game's inventory does.
package net.neoforged.fml;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static boolean loaded;

    /**
     * Loads the @Mod class once per JVM: the mod must be declared in its neoforge.mods.toml; it is
     * constructed with a new mod bus, the registries' RegisterEvents are posted on that bus, and
     * then its language file, block tags and block loot tables are read.
     */
    public static synchronized void load(String modClassName) throws ReflectiveOperationException, IOException {
        if (loaded) {
            return;
        }
        Class<?> modClass = Class.forName(modClassName);
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) {
            throw new IllegalArgumentException(modClassName + " carries no @Mod");
        }
        String modsToml = new String(open(resources("META-INF/neoforge.mods.toml")), StandardCharsets.UTF_8);
        if (!Pattern.compile("modId\\s*=\\s*\"" + Pattern.quote(mod.value()) + "\"").matcher(modsToml).find()) {
            throw new IllegalStateException("META-INF/neoforge.mods.toml does not declare the mod " + mod.value());
        }

        IEventBus modBus = BusBuilder.builder().build();
        // The mod class must have a public constructor taking only the IEventBus, while FML also
        // accepts other parameters such as the ModContainer or Dist, or none.
        modClass.getConstructor(IEventBus.class).newInstance(modBus);
        BuiltInRegistries.LOADING_ORDER.forEach(registry -> modBus.post(new RegisterEvent(registry)));

        for (URL lang : resources("assets/" + mod.value() + "/lang/en_us.json")) {
            Language.load(new Gson().<Map<String, String>>fromJson(json(lang), Map.class));
        }
        for (TagKey<?> tag : TagKey.all()) {
            if (tag.registry().equals(Registries.BLOCK)) {
                bindBlockTag((TagKey<Block>) tag);
            }
        }
        for (ResourceLocation id : BuiltInRegistries.BLOCK.keySet()) {
            for (URL lootTable : resources("data/" + id.namespace() + "/loot_table/blocks/" + id.path() + ".json")) {
                List<Item> drops = new ArrayList<>();
                for (JsonElement pool : json(lootTable).getAsJsonArray("pools")) {
                    // Only each entry's name is read, so each entry drops one item and the
                    // conditions, functions and counts of a game loot table are ignored.
                    for (JsonElement entry : pool.getAsJsonObject().getAsJsonArray("entries")) {
                        drops.add(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.getAsJsonObject().get("name").getAsString())));
                    }
                }
                BuiltInRegistries.BLOCK.get(id).setDrops(drops);
            }
        }
        loaded = true;
    }

    private static void bindBlockTag(TagKey<Block> tag) throws IOException {
        ResourceLocation id = tag.location();
        for (URL file : resources("data/" + id.namespace() + "/tags/block/" + id.path() + ".json")) {
            // Each value is read as a plain block id, so the game's other forms, such as tags
            // named with a leading # or objects marked optional, are not handled here.
            for (JsonElement value : json(file).getAsJsonArray("values")) {
                Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(value.getAsString()));
                if (block == null) {
                    throw new IllegalStateException(file + " names an unknown block " + value);
                }
                tag.bind(block);
            }
        }
    }

    private static List<URL> resources(String path) throws IOException {
        return Collections.list(ModLoader.class.getClassLoader().getResources(path));
    }

    private static byte[] open(List<URL> urls) throws IOException {
        if (urls.isEmpty()) {
            throw new IOException("missing resource");
        }
        try (InputStream in = urls.getFirst().openStream()) {
            return in.readAllBytes();
        }
    }

    private static JsonObject json(URL url) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: ModLoader <mod class>");
            System.exit(2);
        }
        load(args[0]);
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
            List<ItemStack> items = tab.getDisplayItems();
            System.out.println(tab.getDisplayName().getString() + " (" + items.size() + " items)");
            for (ItemStack stack : items) {
                System.out.println("  " + stack.getHoverName().getString());
                List<Component> tooltip = new ArrayList<>();
                stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
                tooltip.forEach(line -> System.out.println("    " + line.getString()));
            }
        }
    }
}
