/*
 * Defines the orca class skill tree as a fixed, ordered list of nodes, with each icon path built
 * by a shared helper. Nodes link to each other through prerequisite id strings. Those links form
 * branches that all grow from orca_killer_whale, the only node with no prerequisites. getNode
 * finds a node by id with a linear search of that list.
 */
package com.galvinix.skill;

import java.util.List;

import net.minecraft.class_2960;

public class OrcaSkillTree {

    /**
     * Builds a resource id under the galvinix namespace. For example, "nom" gives
     * textures/gui/skills/nom.png.
     */
    private static class_2960 icon(String name) {
        return new class_2960("galvinix", "textures/gui/skills/" + name + ".png");
    }

    /**
     * The arguments go in constructor order: id, name, description, icon, x, y, maxRank, then
     * prerequisite ids. The list is immutable. All 19 ids are unique, and every prerequisite
     * refers to a node listed earlier. Nodes with two prerequisites, such as
     * orca_left_cooldown_up, join two branches. Several nodes reuse the same icon.
     */
    public static final List<SkillNode> NODES = List.of(
            new SkillNode("orca_killer_whale", "Killer Whale", "Bite nearby Shrimpys to restore hunger.", icon("killer_whale"), -32, -260, 1, List.of()),
            new SkillNode("orca_hunger_up", "Deep Appetite", "+0.5 hunger to Killer Whale.", icon("killer_whale_hunger"), -260, -140, 4, List.of("orca_killer_whale")),
            new SkillNode("orca_absorption_on_bite", "Thick Blubber", "Gain 0.5 hearts of absorption when using Killer Whale.", icon("killer_whale_absorption"), -390, 0, 4, List.of("orca_hunger_up")),
            new SkillNode("orca_saturation_up", "Efficient Feeding", "+0.5 saturation to Killer Whale.", icon("killer_whale_saturation"), -140, 10, 4, List.of("orca_hunger_up")),
            new SkillNode("orca_left_cooldown_up", "Quick Bite", "-0.5 second cooldown on Killer Whale", icon("killer_whale_cooldown"), -240, 150, 4, List.of("orca_absorption_on_bite", "orca_saturation_up")),
            new SkillNode("orca_damage_top", "Sharper Bite", "+0.5 damage to Killer Whale.", icon("killer_whale_damage"), -20, -130, 1, List.of("orca_killer_whale")),
            new SkillNode("orca_damage_mid", "Crushing Bite", "+0.5 damage to Killer Whale.", icon("killer_whale_damage"), 40, 20, 1, List.of("orca_damage_top")),
            new SkillNode("orca_nom", "NOM!", "If hunger is 0, Killer Whale instantly kills the target, doubling the hunger and saturation gained.", icon("nom"), 70, 150, 1, List.of("orca_damage_mid")),
            new SkillNode("orca_damage_bottom", "Savage Bite", "+0.5 damage to Killer Whale.", icon("killer_whale_damage"), -50, 290, 1, List.of("orca_nom", "orca_left_cooldown_up")),
            new SkillNode("orca_bottom_cooldown_up", "Feeding Frenzy", "-0.5 second cooldown on Killer Whale.", icon("killer_whale_cooldown"), -50, 410, 2, List.of("orca_damage_bottom")),
            new SkillNode("orca_bloodlust", "Bloodlust", "-1 second cooldown. Can be toggled to have a 5% chance of randomly proccing when a Shrimpy is within range.", icon("bloodlust"), -50, 550, 1, List.of("orca_bottom_cooldown_up")),
            new SkillNode("orca_water_speed_1", "Ocean Stalker", "Increased speed while underwater.", icon("swim_speed"), 260, -130, 1, List.of("orca_killer_whale")),
            new SkillNode("orca_swim_speed_2", "Swift Current", "Increase swim speed.", icon("swim_speed"), 280, 20, 1, List.of("orca_water_speed_1")),
            new SkillNode("orca_water_night_vision", "Deep Sight", "Gain night vision while underwater.", icon("underwater_night_vision"), 330, 160, 1, List.of("orca_swim_speed_2")),
            new SkillNode("orca_water_breathing_up", "Deep Breath", "Increase water breathing by 1 second.", icon("water_breathing"), 470, -120, 4, List.of("orca_killer_whale")),
            new SkillNode("orca_water_damage", "Apex Predator", "+0.5 damage to Killer Whale.", icon("killer_whale_damage"), 530, 40, 1, List.of("orca_water_breathing_up")),
            new SkillNode("orca_water_regen", "Ocean Recovery", "Gain health regen while underwater.", icon("underwater_regen"), 530, 180, 1, List.of("orca_water_damage")),
            new SkillNode("orca_water_cooldown_up", "Rushing Tide", "-0.5 second cooldown on Killer Whale.", icon("killer_whale_cooldown"), 410, 330, 2, List.of("orca_water_night_vision", "orca_water_regen")),
            new SkillNode("orca_tail_swipe", "Tail Swipe", "Default keybind: Hold Shift + V. will knock all nearby Shrimpys back by 5 blocks.", icon("tail_swipe"), 410, 470, 1, List.of("orca_water_cooldown_up"))
    );

    /**
     * Returns the first node whose id matches, or null if none does. A null skillId also gives
     * null, because equals(null) is false. Since the ids are unique, the first match is the only
     * one.
     */
    public static SkillNode getNode(String skillId) {
        for (SkillNode node : NODES) {
            if (node.id().equals(skillId)) {
                return node;
            }
        }

        return null;
    }
}
