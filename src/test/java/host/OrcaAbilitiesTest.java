/*
 * Drives Alice as an Orca against Bob as a Shrimpy with key presses, ticks, teleports and skill
 * tree clicks. The tests check the transcript and status lines for three active abilities: the
 * Killer Whale bite on V, Tail Swipe on shift+C and the Bloodlust toggle on B. They also check her
 * passives in water. Most tests start from Script's ORCA_AND_SHRIMPY lines, which put Alice at z 0
 * and Bob at z 2. Skills are unlocked by command or by clicking nodes on the tree that key N
 * opens, and ESC closes the tree before the ability keys are pressed.
 */
package host;

import static host.Script.ORCA_AND_SHRIMPY;
import static host.Script.clicks;
import static host.Script.treeWithPoints;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OrcaAbilitiesTest {
    @TempDir
    Path world;

    @Test
    void killerWhaleBitesTheShrimpyInSightThenCoolsDown() throws Exception {
        // The first V comes before the unlock and is refused. The real bite takes Bob from 20 to
        // 16 health and raises Alice's food from 10 to 12. After 185 ticks the bite is still
        // cooling down. After 200 ticks Bob at z 4 is out of range, and at z 2 he is bitten again.
        String out = Script.run(world, ORCA_AND_SHRIMPY,
                "key V",
                "/galvinix skill unlock Alice killer_whale",
                "food Alice 10",
                "key V", "status Bob", "status Alice",
                "tick 185", "key V",
                "tick 15", "tp Bob 0 64 4 0 0", "key V",
                "tp Bob 0 64 2 0 0", "key V");

        assertTrue(out.contains("[to Alice] You have not unlocked Killer Whale yet."), out);
        assertTrue(out.contains("[to Alice] You used Killer Whale on Bob!\n[to Bob] An Orca used Killer Whale on you!"), out);
        assertTrue(out.contains("Bob: health 16.0,"), out);
        assertTrue(out.contains("Alice: health 20.0, food 12, saturation 5.3,"), out);
        assertTrue(out.contains("[to Alice] Killer Whale is on cooldown: 1s"), out);
        assertTrue(out.contains("[to Alice] No Shrimpy player in range."), out);
        // Splitting on the message with limit -1 gives one more piece than there are matches, so
        // this counts exactly two bites.
        assertEquals(2, out.split("You used Killer Whale on Bob!", -1).length - 1, out);
    }

    @Test
    void onlyAnOrcaBitesAndOnlyAShrimpyIsBitten() throws Exception {
        // Alice is not yet an Orca at her first V. Once Bob is also an Orca there is no Shrimpy
        // left to bite.
        String out = Script.run(world, "join Alice", "join Bob", "tp Bob 0 0 2 0 0",
                "/galvinix skill unlock Alice killer_whale", "key V",
                "/galvinix class set Alice orca", "/galvinix class set Bob orca", "key V");

        assertTrue(out.contains("[to Alice] Only Orcas can use Killer Whale."), out);
        assertTrue(out.contains("[to Alice] No Shrimpy player in range."), out);
    }

    @Test
    void nomKillsAtFoodZeroForDoubleFoodAndBlubberGivesAbsorption() throws Exception {
        // Five points buy the five clicked nodes in order, each one after its prerequisite. With
        // the two damage nodes the first bite takes Bob from 20 to 15 and gives Alice 1.0
        // absorption. From food 0 the killing bite leaves her at 6, against +2 for the plain bite
        // in the Killer Whale test.
        String out = Script.run(world, ORCA_AND_SHRIMPY,
                treeWithPoints(5),
                clicks(0, "orca_damage_top", "orca_damage_mid", "orca_nom", "orca_hunger_up", "orca_absorption_on_bite"),
                "key ESC",
                "key V", "status Bob", "status Alice",
                "food Alice 0", "tick 200", "key V", "status Alice");

        assertTrue(out.contains("Bob: health 15.0,"), out);
        assertTrue(out.contains("Alice: health 20.0, food 20, saturation 5.3, absorption 1.0,"), out);
        assertTrue(out.contains("Bob died"), out);
        assertTrue(out.contains("Alice: health 20.0, food 6, saturation 5.9, absorption 1.0,"), out);
    }

    @Test
    void tailSwipeNeedsShiftAndKnocksShrimpysAway() throws Exception {
        // Shift+C before the unlock is refused. The drag lifts the view 150 pixels, so Tail Swipe
        // is clicked with panY -150. A plain C leaves Bob's status unchanged, while shift+C gives
        // him velocity 2.00 along +z, away from Alice at z 0, and 0.40 upward.
        String out = Script.run(world, ORCA_AND_SHRIMPY,
                "key shift+C",
                treeWithPoints(5),
                clicks(0, "orca_water_breathing_up", "orca_water_damage", "orca_water_regen", "orca_water_cooldown_up"),
                "drag 400 400 0 -150", clicks(-150, "orca_tail_swipe"),
                "key ESC", "key C", "status Bob", "key shift+C", "status Bob");

        assertTrue(out.contains("[to Alice] You have not unlocked Tail Swipe yet."), out);
        assertTrue(out.contains("Bob: health 20.0, food 20, saturation 5.0, absorption 0.0, air 300/300, position (0.00, 64.00, 2.00), velocity (0.00, 0.00, 0.00)"), out);
        assertTrue(out.contains("[to Alice] Tail Swipe!"), out);
        assertTrue(out.contains("velocity (0.00, 0.40, 2.00)"), out);
    }

    @Test
    void bloodlustTogglesAndBitesOnItsOwn() throws Exception {
        // The first B comes before Bloodlust is unlocked and prints nothing containing
        // "Bloodlust". No bite happens before it is enabled. After enabling, the ticks alone
        // produce a bite, and the second B disables it.
        String out = Script.run(world, ORCA_AND_SHRIMPY,
                "key B",
                treeWithPoints(6),
                clicks(0, "orca_damage_top", "orca_damage_mid", "orca_nom", "orca_damage_bottom"),
                "drag 400 400 0 -150", clicks(-150, "orca_bottom_cooldown_up", "orca_bloodlust"),
                "key ESC", "tick 2000", "key B", "tick 2000", "key B");

        String beforeEnabled = out.substring(0, out.indexOf("Bloodlust Enabled"));
        assertFalse(beforeEnabled.contains("Bloodlust"), out);
        assertFalse(beforeEnabled.contains("You used Killer Whale"), out);
        assertTrue(out.indexOf("You used Killer Whale on Bob!") > out.indexOf("Bloodlust Enabled"), out);
        assertTrue(out.contains("[to Alice] Bloodlust Disabled"), out);
    }

    @Test
    void waterGivesAnOrcaItsPassives() throws Exception {
        // Out of water Alice has full air and no effects. After 20 ticks in water she has 281 air
        // and the three listed effects, while Bob, also in water but a Shrimpy, has 280 air and
        // none.
        String out = Script.run(world, ORCA_AND_SHRIMPY,
                treeWithPoints(6),
                clicks(0, "orca_water_speed_1", "orca_swim_speed_2", "orca_water_night_vision",
                        "orca_water_breathing_up", "orca_water_damage", "orca_water_regen"),
                "key ESC", "tick 20", "status Alice",
                "water Alice on", "water Bob on", "tick 20", "status Alice", "status Bob");

        assertTrue(out.contains("air 300/300, position (0.00, 64.00, 0.00), velocity (0.00, 0.00, 0.00), effects []"), out);
        assertTrue(out.contains("air 281/300, position (0.00, 64.00, 0.00), velocity (0.00, 0.00, 0.00), effects "
                + "[night_vision 1 (381 ticks), regeneration 1 (41 ticks), dolphins_grace 2 (41 ticks)]"), out);
        assertTrue(out.contains("Bob: health 20.0, food 20, saturation 5.0, absorption 0.0, air 280/300, position (0.00, 64.00, 2.00), velocity (0.00, 0.00, 0.00), effects []"), out);
    }
}
