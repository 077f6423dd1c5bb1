// Stand-in for Minecraft's Monster: a hostile mob with a target and a path.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Monster extends LivingEntity {
    private final PathNavigation navigation = new PathNavigation();
    private LivingEntity target;

    public Monster(Level level) {
        super(level);
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public PathNavigation getNavigation() {
        return navigation;
    }
}
