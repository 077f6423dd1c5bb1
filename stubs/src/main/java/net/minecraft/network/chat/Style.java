// Stand-in for Minecraft's Style.
package net.minecraft.network.chat;

/**
 * Keeps only colour and italics, where the game's Style also holds bold, font, click and hover.
 */
public record Style(TextColor color, Boolean italic) {
    public static final Style EMPTY = new Style(null, null);

    public Style withColor(TextColor color) {
        return new Style(color, italic);
    }

    public Style withItalic(Boolean italic) {
        return new Style(color, italic);
    }
}
