// Stand-in for Minecraft's ExperienceOrb: one entity holding count units of the same value once
// orbs have merged.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class ExperienceOrb extends Entity {
    private final int value;
    private int count = 1;

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        super(level);
        setPos(x, y, z);
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getCount() {
        return count;
    }

    /**
     * Takes in the other orb's units; the other orb is gone.
     */
    public void merge(ExperienceOrb other) {
        count += other.count;
        other.discard();
    }
}
