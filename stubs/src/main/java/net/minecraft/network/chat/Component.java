// Stand-in for Minecraft's Component: a literal or translatable text with a style.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public class Component {
    private final String text;
    private final boolean translatable;
    private Style style = Style.EMPTY;

    private Component(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public static Component literal(String text) {
        return new Component(text, false);
    }

    public static Component translatable(String key) {
        return new Component(key, true);
    }

    public Component withStyle(Style style) {
        this.style = style;
        return this;
    }

    /**
     * A translatable text reads from the language file when it holds the key, else as the key.
     */
    public String getString() {
        return translatable ? Language.getOrDefault(text) : text;
    }
}
