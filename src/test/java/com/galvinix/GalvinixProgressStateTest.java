/*
 * Unit tests for GalvinixProgressState, each run on a fresh state and a random player UUID. They
 * check that one XP gain can roll over several levels, paying one skill point per level gained.
 * They check that a rank is refused, without spending, at max rank or with no points, and that a
 * node with several prerequisites needs only one of them. The last test writes the state with
 * method_75 into a new class_2487, passes that to load, and expects every per-player field back.
 */
package com.galvinix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvinix.skill.OrcaSkillTree;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2487;

import org.junit.jupiter.api.Test;

class GalvinixProgressStateTest {
    private final GalvinixProgressState state = new GalvinixProgressState();
    private final UUID player = UUID.randomUUID();

    @Test
    void oneLargeXpGainCrossesSeveralLevelsWithAPointEach() {
        // 300 XP pays 100 to leave level 1 and 150 to leave level 2, the costs the command tests
        // print, which leaves 50 at level 3; the two levels gained add two points.
        state.addXp(player, 300);

        GalvinixProgressState.PlayerProgress progress = state.getProgress(player);
        assertEquals(3, progress.level);
        assertEquals(50, progress.xp);
        assertEquals(GalvinixProgressState.STARTING_SKILL_POINTS + 2, progress.skillPoints);
        assertTrue(state.isDirty());
    }

    @Test
    void aRankIsRefusedAtMaxRankOrWithoutPointsAndSpendsNothing() {
        // This first rank is paid from the starting points, so the point added next is the only
        // one left.
        assertTrue(state.addSkillRank(player, "orca_damage_top", 1));
        state.addSkillPoints(player, 1);

        // A second rank of the same node is refused even with a point available, and that point is
        // still there afterwards.
        assertFalse(state.addSkillRank(player, "orca_damage_top", 1));
        assertEquals(1, state.getProgress(player).skillPoints);

        // This spends the last point, so the repeat on the next line fails for lack of points and
        // the rank stays at 1.
        assertTrue(state.addSkillRank(player, "orca_hunger_up", 4));
        assertFalse(state.addSkillRank(player, "orca_hunger_up", 4));
        assertEquals(1, state.getSkillRank(player, "orca_hunger_up"));
    }

    @Test
    void anyOnePrerequisiteIsEnough() {
        // Killer Whale has no prerequisite, so a fresh player already satisfies it, while the
        // joined node needs a rank in some other node first.
        var joined = OrcaSkillTree.getNode("orca_left_cooldown_up");
        assertTrue(state.hasPrerequisites(player, OrcaSkillTree.getNode("orca_killer_whale")));
        assertFalse(state.hasPrerequisites(player, joined));

        // Writing a rank straight into skillRanks spends no points; one rank in orca_saturation_up
        // alone then satisfies the joined node.
        state.getProgress(player).skillRanks.put("orca_saturation_up", 1);
        assertTrue(state.hasPrerequisites(player, joined));
    }

    @Test
    void writtenStateLoadsBackWithEveryField() {
        // 120 XP is 100 to leave level 1 plus 20 carried, so level 2; points are the starting 1,
        // plus 1 for the level, minus 1 for Killer Whale.
        state.addXp(player, 120);
        state.unlockSkill(player, "orca_killer_whale");
        GalvinixProgressState.PlayerProgress saved = state.getProgress(player);
        saved.rewardedAdvancements.add("minecraft:story/mine_stone");
        saved.bloodlustEnabled = true;

        GalvinixProgressState.PlayerProgress loaded =
                GalvinixProgressState.load(state.method_75(new class_2487())).getProgress(player);

        assertEquals(2, loaded.level);
        assertEquals(20, loaded.xp);
        assertEquals(1, loaded.skillPoints);
        assertEquals(Map.of("orca_killer_whale", 1), loaded.skillRanks);
        assertEquals(Set.of("minecraft:story/mine_stone"), loaded.rewardedAdvancements);
        assertTrue(loaded.bloodlustEnabled);
    }
}
