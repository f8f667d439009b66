/*
 * Tests, through the host transcript, how vanilla XP gains and completed advancements become
 * Galvinix XP, and that the result reaches the client and is saved.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProgressMixinsTest {
    @TempDir
    Path world;

    @Test
    void vanillaXpPaysOneGalvinixXpPerFiftyAndCarriesTheRest() throws Exception {
        // The -10 pays nothing and takes nothing away. 30 plus 75 is 105, which pays 2 with 5
        // carried. The later 45 makes 50 and pays 1 more, so 3; had -10 been subtracted, the first
        // total would be 95 and pay only 1.
        String out = Script.run(world, "join Alice",
                "xp Alice 30", "xp Alice -10", "xp Alice 75", "/galvinix progress get Alice", "client",
                "xp Alice 45", "/galvinix progress get Alice");

        assertTrue(out.contains("Alice | Level: 1 | XP: 2/100"), out);
        assertTrue(out.contains("client: player Alice, class shrimpy, level 1, xp 2/100,"), out);
        assertTrue(out.contains("Alice | Level: 1 | XP: 3/100"), out);
    }

    @Test
    void aCompletedAdvancementPaysFiftyOnceButNotRecipesOrRoots() throws Exception {
        // Bob's completion pays only Bob. Alice's partial kill_all_mobs pays nothing until
        // skeleton completes it. mine_stone and kill_all_mobs pay 50 each, which takes her to
        // level 2. Completing kill_all_mobs again after the revoke pays nothing, nor do the recipe
        // and the root advancement.
        String out = Script.run(world, "join Alice", "join Bob",
                "advancement Bob adventure/kill_all_mobs zombie skeleton",
                "advancement Alice adventure/kill_all_mobs zombie",
                "advancement Alice story/mine_stone mined", "/galvinix progress get Alice",
                "advancement Alice adventure/kill_all_mobs skeleton", "/galvinix progress get Alice",
                "revoke Alice adventure/kill_all_mobs", "advancement Alice adventure/kill_all_mobs zombie skeleton",
                "advancement Alice minecraft:recipes/misc/bread has_wheat",
                "advancement Alice story/root crafting_table",
                "/galvinix progress get Alice");

        assertTrue(out.contains("Alice | Level: 1 | XP: 50/100"), out);
        assertTrue(out.contains("Alice | Level: 2 | XP: 0/150"), out);
        // endsWith also checks that this is the last output before the run saves, with 2 points:
        // the starting 1 plus 1 for level 2.
        assertTrue(out.endsWith("Alice | Level: 2 | XP: 0/150 | Skill Points: 2 | Skills: {}\nsaved\n"), out);
    }
}
