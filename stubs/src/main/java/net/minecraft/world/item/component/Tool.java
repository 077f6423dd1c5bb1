// Stand-in for Minecraft's Tool component: mining speed and drops by rule, first match wins.
package net.minecraft.world.item.component;

import java.util.List;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public record Tool(List<Rule> rules, float defaultMiningSpeed, int damagePerBlock) {
    public float getMiningSpeed(BlockState state) {
        for (Rule rule : rules) {
            if (rule.speed() != null && state.is(rule.blocks())) {
                return rule.speed();
            }
        }
        return defaultMiningSpeed;
    }

    public boolean isCorrectForDrops(BlockState state) {
        for (Rule rule : rules) {
            if (rule.correctForDrops() != null && state.is(rule.blocks())) {
                return rule.correctForDrops();
            }
        }
        return false;
    }

    public record Rule(TagKey<Block> blocks, Float speed, Boolean correctForDrops) {
        public static Rule deniesDrops(TagKey<Block> blocks) {
            return new Rule(blocks, null, false);
        }

        public static Rule minesAndDrops(TagKey<Block> blocks, float speed) {
            return new Rule(blocks, speed, true);
        }
    }
}
