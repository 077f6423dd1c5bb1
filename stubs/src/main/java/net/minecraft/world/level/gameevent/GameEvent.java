// Stand-in for Minecraft's GameEvent: a vibration that listeners such as sculk sensors hear.
package net.minecraft.world.level.gameevent;

public final class GameEvent {
    public static final GameEvent ELYTRA_GLIDE = new GameEvent();
}
