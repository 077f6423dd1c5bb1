// Stand-in for Minecraft's BlockBehaviour and its Properties.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.neoforged.neoforge.common.ItemAbility;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        final Map<ItemAbility, Block> toolModifiedStates = new HashMap<>();
        float destroyTime;
        boolean requiresCorrectToolForDrops;
        boolean hasBlockEntity;
        SoundType soundType = SoundType.STONE;

        public static Properties of() {
            return new Properties();
        }

        /**
         * A destroy time of 0 breaks instantly, -1 never.
         */
        public Properties strength(float destroyTime, float explosionResistance) {
            // The explosion resistance is ignored here, while Minecraft's Properties stores it.
            this.destroyTime = destroyTime;
            return this;
        }

        public Properties requiresCorrectToolForDrops() {
            requiresCorrectToolForDrops = true;
            return this;
        }

        public Properties sound(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        public Properties withBlockEntity() {
            hasBlockEntity = true;
            return this;
        }

        /**
         * The block that this one becomes when a tool performs the ability on it.
         */
        public Properties toolModifies(ItemAbility ability, Block result) {
            toolModifiedStates.put(ability, result);
            return this;
        }
    }
}
