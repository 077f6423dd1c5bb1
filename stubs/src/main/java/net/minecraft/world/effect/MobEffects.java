// Stand-in for Minecraft's MobEffects: the game's effects that the mod gives.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SPEED = effect();
    public static final Holder<MobEffect> DIG_SPEED = effect();
    public static final Holder<MobEffect> DAMAGE_BOOST = effect();
    public static final Holder<MobEffect> JUMP = effect();
    public static final Holder<MobEffect> REGENERATION = effect();
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = effect();
    public static final Holder<MobEffect> WATER_BREATHING = effect();
    public static final Holder<MobEffect> NIGHT_VISION = effect();
    public static final Holder<MobEffect> ABSORPTION = effect();
    public static final Holder<MobEffect> DOLPHINS_GRACE = effect();

    /**
     * The colour is left 0, as only the game's client draws it.
     */
    private static Holder<MobEffect> effect() {
        return Holder.direct(new MobEffect(MobEffectCategory.BENEFICIAL, 0));
    }
}
