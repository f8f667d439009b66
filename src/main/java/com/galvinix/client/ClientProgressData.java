/*
 * Keeps the client's copy of level, XP, XP needed, skill points and skill ranks in static fields.
 * setProgress replaces all of them at once, and the getters read them back, with any unknown skill
 * id reading as rank 0.
 */
package com.galvinix.client;

import com.galvinix.GalvinixProgressState;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ClientProgressData {
    private static int level = 1;
    private static int xp = 0;
    private static int xpNeeded = 100;
    /**
     * Starts at the shared starting count so the screen has a value before the first update
     * arrives.
     */
    private static int skillPoints = GalvinixProgressState.STARTING_SKILL_POINTS;
    private static final Map<String, Integer> skillRanks = new HashMap<>();

    public static void setProgress(
            int newLevel,
            int newXp,
            int newXpNeeded,
            int newSkillPoints,
            Map<String, Integer> newSkillRanks
    ) {
        level = newLevel;
        xp = newXp;
        xpNeeded = newXpNeeded;
        skillPoints = newSkillPoints;

        // Clearing before copying makes the map match the new ranks exactly, so a skill missing
        // from an update drops back to rank 0.
        skillRanks.clear();
        skillRanks.putAll(newSkillRanks);
    }

    public static int getLevel() {
        return level;
    }

    public static int getXp() {
        return xp;
    }

    public static int getXpNeeded() {
        return xpNeeded;
    }

    public static int getSkillPoints() {
        return skillPoints;
    }

    public static int getSkillRank(String skillId) {
        return skillRanks.getOrDefault(skillId, 0);
    }

    public static boolean hasSkill(String skillId) {
        return getSkillRank(skillId) > 0;
    }
}
