// Stand-in for Minecraft's IntArrayTag.
package net.minecraft.nbt;

/**
 * Record equality compares array identity, unlike the game's IntArrayTag, which compares contents.
 */
public record IntArrayTag(int[] data) implements Tag {
    @Override
    public byte getId() {
        return TAG_INT_ARRAY;
    }

    @Override
    public IntArrayTag copy() {
        return new IntArrayTag(data.clone());
    }
}
