/*
 * Keeps each player's levelling record in one saved object and offers the operations the rest of
 * the mod uses to change it: adding XP, adding points, raising skill ranks and resetting. XP rolls
 * over into levels along a curve that grows by 1.5x per level, each level gained gives one skill
 * point, and each skill rank costs one point. Every mutator that changes data finishes with
 * method_80, while method_75 and load turn the map into a tag keyed by UUID string and back again.
 */
package com.galvinix;

import com.galvinix.skill.SkillNode;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_26;
import net.minecraft.server.MinecraftServer;

/**
 * Persistent per-player progress (level, XP, skill points, ranks, rewarded advancements, bloodlust
 * flag) stored under "galvinix_progress" in the overworld's storage.
 */
public class GalvinixProgressState extends class_18 {

    public static final int ADVANCEMENT_XP = 50;
    public static final int MC_XP_CONVERSION_RATE = 50;
    /**
     * Both brand-new records and reset records start with this many points, so a fresh player can
     * buy one rank right away.
     */
    public static final int STARTING_SKILL_POINTS = 1;

    /**
     * Entries are created on demand by getProgress; a player who is never looked up has no entry
     * and is not written out.
     */
    private final Map<UUID, PlayerProgress> playerProgress = new HashMap<>();


    public static class PlayerProgress {
        public int level = 1;
        public int xp = 0;
        public int skillPoints = STARTING_SKILL_POINTS;
        /**
         * Keyed by skill id; a missing key counts as rank 0, which is how getSkillRank and
         * hasPrerequisites both read it.
         */
        public Map<String, Integer> skillRanks = new HashMap<>();
        public Set<String> rewardedAdvancements = new HashSet<>();
        public boolean bloodlustEnabled = false;
    }

    public PlayerProgress getProgress(UUID uuid) {
        // computeIfAbsent stores the new default record, so plain reads also add entries, and that
        // insertion is not followed by method_80.
        return playerProgress.computeIfAbsent(uuid, id -> new PlayerProgress());
    }

    public void addXp(UUID uuid, int amount) {
        PlayerProgress progress = getProgress(uuid);
        progress.xp += amount;

        // The threshold is recomputed on each pass because it grows with the level. Starting at
        // level 1 with 0 XP and adding 300: 300 >= 100 leaves 200 at level 2; 200 >= 150 leaves 50
        // at level 3; 50 < 225 stops, with two points gained.
        while (progress.xp >= getXpNeededForNextLevel(progress.level)) {
            progress.xp -= getXpNeededForNextLevel(progress.level);
            progress.level++;
            progress.skillPoints += 1;
        }

        this.method_80();
    }

    // Any single unlocked prerequisite is enough.
    public boolean hasPrerequisites(UUID uuid, SkillNode node) {
        PlayerProgress progress = getProgress(uuid);

        // A node with an empty prerequisite list is always allowed.
        if (node.prerequisites().isEmpty()) {
            return true;
        }

        for (String prerequisiteId : node.prerequisites()) {
            if (progress.skillRanks.getOrDefault(prerequisiteId, 0) > 0) {
                return true;
            }
        }

        return false;
    }

    public void addSkillPoints(UUID uuid, int amount) {
        getProgress(uuid).skillPoints += amount;
        this.method_80();
    }

    public int getSkillRank(UUID uuid, String skillId) {
        return getProgress(uuid).skillRanks.getOrDefault(skillId, 0);
    }

    public boolean hasSkill(UUID uuid, String skillId) {
        return getSkillRank(uuid, skillId) > 0;
    }

    public boolean unlockSkill(UUID uuid, String skillId) {
        return addSkillRank(uuid, skillId, 1);
    }

    public boolean addSkillRank(UUID uuid, String skillId, int maxRank) {
        PlayerProgress progress = getProgress(uuid);
        int currentRank = progress.skillRanks.getOrDefault(skillId, 0);
        // The cap is checked before the points, so a skill already at its maximum never costs a
        // point; a maxRank of 0 or less blocks every rank.
        if (currentRank >= maxRank) return false;
        if (progress.skillPoints <= 0) return false;

        progress.skillPoints--;
        progress.skillRanks.put(skillId, currentRank + 1);
        this.method_80();
        return true;
    }

    public void reset(UUID uuid) {
        // The record is replaced rather than cleared field by field, so every field, including
        // rewarded advancements and the bloodlust flag, returns to its default.
        playerProgress.put(uuid, new PlayerProgress());
        this.method_80();
    }

    public static int getXpNeededForNextLevel(int level) {
        // Level 1 gives 100, level 2 gives 150, level 3 gives 225 and level 4 gives floor(337.5) =
        // 337. For very large levels the double exceeds int range and the cast yields
        // Integer.MAX_VALUE, which keeps the loop in addXp finite.
        return (int) Math.floor(100 * Math.pow(1.5, level - 1));
    }


    @Override
    public class_2487 method_75(class_2487 tag) {
        class_2487 playersTag = new class_2487();

        for (Map.Entry<UUID, PlayerProgress> entry : playerProgress.entrySet()) {
            PlayerProgress progress = entry.getValue();
            class_2487 playerTag = new class_2487();

            playerTag.method_10569("level", progress.level);
            playerTag.method_10569("xp", progress.xp);
            playerTag.method_10569("skillPoints", progress.skillPoints);

            class_2487 skillRanksTag = new class_2487();
            playerTag.method_10556("bloodlustEnabled", progress.bloodlustEnabled);
            for (Map.Entry<String, Integer> skillEntry : progress.skillRanks.entrySet()) {
                skillRanksTag.method_10569(skillEntry.getKey(), skillEntry.getValue());
            }
            playerTag.method_10566("skillRanks", skillRanksTag);

            class_2487 rewardedAdvancementsTag = new class_2487();
            for (String advancementId : progress.rewardedAdvancements) {
                // Only the key matters; load reads back the key set and ignores the stored true.
                rewardedAdvancementsTag.method_10556(advancementId, true);
            }
            playerTag.method_10566("rewardedAdvancements", rewardedAdvancementsTag);

            playersTag.method_10566(entry.getKey().toString(), playerTag);
        }

        tag.method_10566("players", playersTag);
        return tag;
    }

    public static GalvinixProgressState load(class_2487 tag) {
        GalvinixProgressState state = new GalvinixProgressState();

        class_2487 playersTag = tag.method_10562("players");

        for (String uuidString : playersTag.method_10541()) {
            // UUID.fromString throws on a key that is not a UUID, which stops the whole load.
            UUID uuid = UUID.fromString(uuidString);
            class_2487 playerTag = playersTag.method_10562(uuidString);

            PlayerProgress progress = new PlayerProgress();
            progress.level = playerTag.method_10550("level");
            progress.xp = playerTag.method_10550("xp");
            progress.skillPoints = playerTag.method_10550("skillPoints");
            progress.bloodlustEnabled = playerTag.method_10577("bloodlustEnabled");

            class_2487 skillRanksTag = playerTag.method_10562("skillRanks");
            for (String skillId : skillRanksTag.method_10541()) {
                progress.skillRanks.put(skillId, skillRanksTag.method_10550(skillId));
            }

            class_2487 rewardedAdvancementsTag = playerTag.method_10562("rewardedAdvancements");
            for (String advancementId : rewardedAdvancementsTag.method_10541()) {
                progress.rewardedAdvancements.add(advancementId);
            }

            state.playerProgress.put(uuid, progress);
        }

        return state;
    }

    public static GalvinixProgressState getServerState(MinecraftServer server) {
        class_26 storage = server.method_30002().method_17983();
        return storage.method_17924(
                GalvinixProgressState::load,
                GalvinixProgressState::new,
                "galvinix_progress"
        );
    }
}
