// Stand-in for Minecraft's ItemEnchantments: enchantments and their levels.
package net.minecraft.world.item.enchantment;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import java.util.Set;
import net.minecraft.core.Holder;

/**
 * This has no tooltip visibility flag, unlike the game's.
 */
public class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(new Object2IntOpenHashMap<>());
    private final Object2IntOpenHashMap<Holder<Enchantment>> levels;

    private ItemEnchantments(Object2IntOpenHashMap<Holder<Enchantment>> levels) {
        this.levels = levels;
    }

    public boolean isEmpty() {
        return levels.isEmpty();
    }

    public int getLevel(Holder<Enchantment> enchantment) {
        return levels.getInt(enchantment);
    }

    public Set<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() {
        return levels.object2IntEntrySet();
    }

    public static class Mutable {
        private final Object2IntOpenHashMap<Holder<Enchantment>> levels;

        public Mutable(ItemEnchantments enchantments) {
            this.levels = new Object2IntOpenHashMap<>(enchantments.levels);
        }

        public int getLevel(Holder<Enchantment> enchantment) {
            return levels.getInt(enchantment);
        }

        /**
         * A level of 0 or less removes the enchantment.
         */
        public void set(Holder<Enchantment> enchantment, int level) {
            // Levels above 255 are stored as given here, while the game's set caps them at 255.
            if (level > 0) {
                levels.put(enchantment, level);
            } else {
                levels.removeInt(enchantment);
            }
        }

        public ItemEnchantments toImmutable() {
            return new ItemEnchantments(new Object2IntOpenHashMap<>(levels));
        }
    }
}
