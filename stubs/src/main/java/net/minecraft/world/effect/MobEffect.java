// Stand-in for Minecraft's MobEffect: a kind of status effect.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;

public class MobEffect {
    /**
     * The category and colour matter only to the game's client, which draws the effect.
     */
    protected MobEffect(MobEffectCategory category, int color) {
    }

    public String getDescriptionId() {
        return BuiltInRegistries.MOB_EFFECT.getKey(this).toLanguageKey("effect");
    }
}
