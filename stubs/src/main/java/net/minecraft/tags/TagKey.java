// Stand-in for Minecraft's TagKey: a named tag of a registry, which knows the values bound to it.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    /**
     * Tag membership lives in this static map, filled by bind; Minecraft's TagKey holds no values,
     * since tags resolve through registry holders.
     */
    private static final Map<TagKey<?>, Set<Object>> VALUES = new LinkedHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        TagKey<T> key = new TagKey<>(registry, location);
        VALUES.putIfAbsent(key, new HashSet<>());
        return key;
    }

    public static List<TagKey<?>> all() {
        return List.copyOf(VALUES.keySet());
    }

    public void bind(T value) {
        VALUES.get(this).add(value);
    }

    public boolean contains(T value) {
        return VALUES.get(this).contains(value);
    }
}
