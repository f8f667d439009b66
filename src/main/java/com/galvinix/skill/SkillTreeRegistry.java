/*
 * Maps each PlayerClass to its skill-node list and looks up nodes by id, either within one class
 * or across all classes.
 */
package com.galvinix.skill;

import com.galvinix.PlayerClass;

import java.util.List;

public class SkillTreeRegistry {
    public static List<SkillNode> getNodesForClass(PlayerClass playerClass) {
        // The switch covers the enum's constants. SHRIMPY has no nodes, so any lookup for that
        // class returns null.
        return switch (playerClass) {
            case ORCA -> OrcaSkillTree.NODES;
            case SHRIMPY -> List.of();
        };
    }

    public static SkillNode getNodeForClass(PlayerClass playerClass, String skillId) {
        for (SkillNode node : getNodesForClass(playerClass)) {
            if (node.id().equals(skillId)) {
                return node;
            }
        }

        return null;
    }

    /**
     * Searches classes in enum declaration order and returns the first match, or null.
     */
    public static SkillNode getAnyNode(String skillId) {
        for (PlayerClass playerClass : PlayerClass.values()) {
            SkillNode node = getNodeForClass(playerClass, skillId);
            
            if (node != null) {
                return node;
            }
        }

        return null;
    }
}
