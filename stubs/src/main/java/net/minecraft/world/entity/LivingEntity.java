// Stand-in for Minecraft's LivingEntity: health, stats, status effects and equipment.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

public class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final List<ItemAttributeModifiers.Entry> equipmentModifiers = new ArrayList<>();
    private float health;

    public LivingEntity(Level level) {
        super(level);
        health = getMaxHealth();
    }

    /**
     * Any stat is created on first request; Minecraft returns null for stats the entity's type
     * lacks.
     */
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return getAttribute(attribute).getValue();
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        setHealth(health + amount);
    }

    /**
     * Takes the damage on the server and then tells the game bus how much was taken.
     */
    public boolean hurt(DamageSource source, float amount) {
        // The amount comes straight off health, with no armor, resistance or invulnerability ticks
        // as in Minecraft.
        if (level().isClientSide || amount <= 0.0F || health <= 0.0F) {
            return false;
        }
        setHealth(health - amount);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, amount));
        return true;
    }

    /**
     * Pushes the entity away from the direction (x, z), weakened by its knockback resistance.
     */
    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        double length = Math.sqrt(x * x + z * z);
        if (strength <= 0.0 || length == 0.0) {
            return;
        }
        // The vertical push is always applied as if on the ground, whereas Minecraft keeps the
        // vertical motion while airborne.
        Vec3 motion = getDeltaMovement();
        setDeltaMovement(new Vec3(motion.x() / 2.0 - x / length * strength, Math.min(0.4, motion.y() / 2.0 + strength),
                motion.z() / 2.0 - z / length * strength));
    }

    /**
     * A new instance replaces one of the same effect only at a higher amplifier, or at the same
     * amplifier with a longer duration.
     */
    public boolean addEffect(MobEffectInstance instance) {
        // A weaker instance is dropped outright, while Minecraft may keep it hidden under the
        // stronger one.
        MobEffectInstance current = effects.get(instance.getEffect().value());
        if (current != null && (instance.getAmplifier() < current.getAmplifier()
                || instance.getAmplifier() == current.getAmplifier() && instance.getDuration() <= current.getDuration())) {
            return false;
        }
        effects.put(instance.getEffect().value(), instance);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect.value());
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect.value());
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return effects.remove(effect.value()) != null;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
        updateEquipmentModifiers();
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(getSlotForHand(hand));
    }

    public static EquipmentSlot getSlotForHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    /**
     * Eating uses up one of the stack and leaves the food's container, if any, once it is empty.
     */
    public ItemStack eat(Level level, ItemStack stack, FoodProperties food) {
        stack.shrink(1);
        return stack.isEmpty() && food.usingConvertsTo().isPresent() ? food.usingConvertsTo().get().copy() : stack;
    }

    /**
     * Each equipped stack's modifiers for its slot apply to this entity's stats, as they stand
     * now.
     */
    private void updateEquipmentModifiers() {
        equipmentModifiers.forEach(entry -> getAttribute(entry.attribute()).removeModifier(entry.modifier().id()));
        equipmentModifiers.clear();
        equipment.forEach((slot, stack) -> stack.getItem().getDefaultAttributeModifiers(stack).modifiers().forEach(entry -> {
            if (entry.slot().test(slot)) {
                getAttribute(entry.attribute()).addTransientModifier(entry.modifier());
                equipmentModifiers.add(entry);
            }
        }));
    }

    @Override
    public void tick() {
        super.tick();
        updateEquipmentModifiers();
        effects.values().removeIf(effect -> !effect.tick());
    }
}
