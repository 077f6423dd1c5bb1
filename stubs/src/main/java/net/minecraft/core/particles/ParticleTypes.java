// Stand-in for Minecraft's ParticleTypes: particles are named, and only the game's client draws them.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final String SPLASH = "splash";
    public static final String GLOW = "glow";
    public static final String SPORE_BLOSSOM_AIR = "spore_blossom_air";
    public static final String DAMAGE_INDICATOR = "damage_indicator";
    public static final String HAPPY_VILLAGER = "happy_villager";
}
