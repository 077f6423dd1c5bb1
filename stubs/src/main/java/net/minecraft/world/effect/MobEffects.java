// Stand-in for Minecraft's MobEffects: the game's effects that the mod gives.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SPEED = effect(8171462);
    public static final Holder<MobEffect> DIG_SPEED = effect(14270531);
    public static final Holder<MobEffect> DAMAGE_BOOST = effect(16762624);
    public static final Holder<MobEffect> JUMP = effect(16646020);
    public static final Holder<MobEffect> REGENERATION = effect(13458603);
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = effect(9520880);
    public static final Holder<MobEffect> WATER_BREATHING = effect(10017472);
    public static final Holder<MobEffect> NIGHT_VISION = effect(12779366);
    public static final Holder<MobEffect> ABSORPTION = effect(2445989);
    public static final Holder<MobEffect> DOLPHINS_GRACE = effect(8954814);

    private static Holder<MobEffect> effect(int color) {
        return Holder.direct(new MobEffect(MobEffectCategory.BENEFICIAL, color));
    }
}
