// Stand-in for Minecraft's PathNavigation: where a mob is walking to, if anywhere.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private Vec3 destination;

    public void moveTo(double x, double y, double z) {
        destination = new Vec3(x, y, z);
    }

    public void stop() {
        destination = null;
    }

    public boolean isDone() {
        return destination == null;
    }
}
