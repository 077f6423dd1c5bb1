// Stand-in for Minecraft's ServerLevel: the server's side of a level.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel() {
        super(false);
    }

    /**
     * Returns how many players the particles were sent to. The stand-in has no clients to draw
     * them, so none.
     */
    public int sendParticles(String type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        return 0;
    }
}
