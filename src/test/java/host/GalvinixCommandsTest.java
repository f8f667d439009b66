/*
 * End-to-end tests that feed command lines to the host through Script, against a fresh temporary
 * world folder, and search the printed transcript. They cover the /galvinix class, progress and
 * skill commands: who may run them, their suggestions, feedback and errors, and their XP and point
 * arithmetic. The last test makes two runs on the same folder, so what the first run saves must be
 * loaded by the second and reach the client on join.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GalvinixCommandsTest {
    @TempDir
    Path world;

    @Test
    void operatorsSetClassesAndAnyoneReadsThem() throws Exception {
        // Lines without "as" run from the console. Bob's own set command is reported as unknown,
        // while his get command works.
        String out = Script.run(world, "join Alice", "join Bob",
                "suggest /galvinix class set Alice ",
                "as Bob /galvinix class set Bob orca",
                "/galvinix class set Alice orca",
                "as Bob /galvinix class get Alice",
                "/galvinix class get Bob",
                "/galvinix class get Carol");

        assertTrue(out.contains("suggestions: orca, shrimpy\n"), out);
        assertTrue(out.contains("[error to Bob] Unknown or incomplete command: galvinix class set Bob orca"), out);
        assertTrue(out.contains("[feedback to console] Alice is now orca\n[to Alice] Your Galvinix class is now: orca"), out);
        assertTrue(out.contains("[feedback to Bob] Alice's class is orca"), out);
        assertTrue(out.contains("[feedback to console] Bob's class is shrimpy"), out);
        // Carol never joined, so get finds no player.
        assertTrue(out.contains("[error to console] No player was found"), out);
    }

    @Test
    void progressAndSkillCommandsChangeAndShowProgress() throws Exception {
        String out = Script.run(world, "join Alice",
                "/galvinix progress addxp Alice 0",
                "/galvinix progress addxp Alice 250",
                "/galvinix progress addpoints Alice 2",
                "/galvinix skill unlock Alice killer_whale",
                "/galvinix skill unlock Alice killer_whale",
                "/galvinix progress get Alice",
                "as Alice /galvinix skill reset Alice",
                "/galvinix skill reset Alice",
                "/galvinix progress get Alice");

        // addxp's minimum of 1 rejects 0 while the line is parsed, before the command runs.
        assertTrue(out.contains("[error to console] Integer must not be less than 1, found 0"), out);
        assertTrue(out.contains("Added 250 Galvinix XP to Alice"), out);
        assertTrue(out.contains("Added 2 skill point(s) to Alice"), out);
        assertTrue(out.contains("Alice unlocked Killer Whale."), out);
        assertTrue(out.contains("[error to console] Could not unlock Killer Whale."), out);
        // 250 XP pays 100 and then 150, which leaves level 3 at 0/225. Points are 1 to start, plus
        // 2 for the levels, plus 2 added, minus 1 for Killer Whale: 4. The second unlock fails
        // because the skill is already held.
        assertTrue(out.contains("Alice | Level: 3 | XP: 0/225 | Skill Points: 4 | Skills: {orca_killer_whale=1}"), out);
        assertTrue(out.contains("[error to Alice] Unknown or incomplete command"), out);
        assertTrue(out.contains("Reset Galvinix skills/progress for Alice"), out);
        // After the reset the player is back at level 1 with the single starting point and no
        // ranks.
        assertTrue(out.contains("Alice | Level: 1 | XP: 0/100 | Skill Points: 1 | Skills: {}"), out);
    }

    @Test
    void classesAndProgressOutliveARestartAndReachTheClientOnJoin() throws Exception {
        // This first run only writes the world; its transcript is not checked.
        Script.run(world, "join Alice", "/galvinix class set Alice orca", "/galvinix progress addxp Alice 120");

        String out = Script.run(world, "join Alice", "client", "/galvinix class get Alice", "/galvinix progress get Alice");

        // 120 XP saved in the first run gives level 2 with 20/150 and 2 points once loaded, and
        // the client line shows the same on join.
        assertTrue(out.contains("client: player Alice, class orca, level 2, xp 20/150, points 2,"), out);
        assertTrue(out.contains("Alice's class is orca"), out);
        assertTrue(out.contains("Alice | Level: 2 | XP: 20/150 | Skill Points: 2"), out);
    }
}
