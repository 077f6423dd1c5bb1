// Stand-in for Minecraft's SoundType: sounds are played by the game's client alone.
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType STONE = new SoundType();
}
