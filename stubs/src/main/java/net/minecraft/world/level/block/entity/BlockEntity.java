// Stand-in for Minecraft's BlockEntity: the stand-in level keeps none.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
