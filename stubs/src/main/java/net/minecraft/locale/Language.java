// Stand-in for Minecraft's Language: the texts of the loaded language files.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> TEXTS = new HashMap<>();

    public static void load(Map<String, String> texts) {
        TEXTS.putAll(texts);
    }

    public static boolean has(String key) {
        return TEXTS.containsKey(key);
    }

    public static String getOrDefault(String key) {
        return TEXTS.getOrDefault(key, key);
    }
}
