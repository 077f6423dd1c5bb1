// Stand-in for Minecraft's NbtUtils: block states and UUIDs to and from saved data.
package net.minecraft.nbt;

import java.util.UUID;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public final class NbtUtils {
    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        // The game stores state properties in a nested Properties tag; this stub writes only age,
        // at the top level.
        tag.putInt("age", state.age());
        return tag;
    }

    public static BlockState readBlockState(CompoundTag tag) {
        return new BlockState(BuiltInRegistries.BLOCK.get(ResourceLocation.parse(tag.getString("Name"))), tag.getInt("age"));
    }

    public static IntArrayTag createUUID(UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        return new IntArrayTag(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public static UUID loadUUID(Tag tag) {
        int[] data = ((IntArrayTag) tag).data();
        return new UUID((long) data[0] << 32 | data[1] & 0xFFFFFFFFL, (long) data[2] << 32 | data[3] & 0xFFFFFFFFL);
    }
}
