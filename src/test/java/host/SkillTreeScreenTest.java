/*
 * Tests the client skill tree screen through the host. Keys, clicks, drags and scrolls land at the
 * pixel positions Script.node computes for the 854x480 screen. Screenshots are written as PNGs
 * into the temporary world folder and read back with ImageIO. The tests check which screen the
 * client line reports as open and how unlocked, locked and hovered nodes are drawn. They also
 * check that a click leads to an unlock whose result shows in the client line, and that zoom and
 * pan keep nodes under the expected pixels.
 */
package host;

import static host.Script.ORCA_AND_SHRIMPY;
import static host.Script.clicks;
import static host.Script.node;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SkillTreeScreenTest {
    /**
     * The message expected when a clicked node lacks its prerequisite.
     */
    private static final String NO_PREREQUISITE = "[to Alice] You have not unlocked the required previous skill.";

    @TempDir
    Path world;

    @Test
    void keyNShowsTheTreeWithUnlockedLockedAndHoveredNodes() throws Exception {
        Path shot = world.resolve("tree.png");
        // The screenshot's cursor sits on orca_damage_top, which makes that node the hovered one.
        String out = Script.run(world, "key N", ORCA_AND_SHRIMPY,
                "/galvinix skill unlock Alice killer_whale",
                "client", "key N", "client", "screenshot " + shot + " " + node("orca_damage_top", 0), "key ESC", "client");

        assertTrue(out.contains("ranks {orca_killer_whale=1}, screen none\n"), out);
        assertTrue(out.contains("ranks {orca_killer_whale=1}, screen SkillTreeScreen\n"), out);
        assertTrue(out.endsWith("screen none\nsaved\n"), out);

        BufferedImage image = ImageIO.read(shot.toFile());
        int unlocked = icon("killer_whale");
        // Unlocked Killer Whale shows its icon's top-left colour at its middle, while the still
        // locked orca_damage_top does not show its own icon's colour.
        assertEquals(unlocked, pixel(image, node("orca_killer_whale", 0)));
        assertNotEquals(icon("killer_whale_damage"), pixel(image, node("orca_damage_top", 0)));
        // A key N before joining opened nothing (the first client line). The line from Killer Whale down to Sharper Bite, and the white outline of the hovered node.
        assertEquals(0xFF777777, image.getRGB(430, 150));
        assertEquals(0xFFFFFFFF, image.getRGB(415, 168));
    }

    @Test
    void aShrimpySeesNoNodes() throws Exception {
        Path shot = world.resolve("shrimpy.png");
        Script.run(world, "join Bob", "key N", "screenshot " + shot + " 0 0");

        BufferedImage image = ImageIO.read(shot.toFile());
        // The pixel where Killer Whale would be matches the background at 5, 470, so a Shrimpy's
        // tree draws no node there.
        assertEquals(image.getRGB(5, 470), pixel(image, node("orca_killer_whale", 0)));
    }

    @Test
    void aClickAsksTheServerForARankAndTheAnswerReachesTheClient() throws Exception {
        // In the first pass orca_damage_top lacks its prerequisite and Killer Whale takes the
        // starting point. In the second pass the prerequisite is met but no point is left, and the
        // indexOf order checks these three outcomes in sequence.
        String out = Script.run(world, ORCA_AND_SHRIMPY, "key N",
                clicks(0, "orca_damage_top", "orca_killer_whale"), "client",
                clicks(0, "orca_damage_top", "orca_killer_whale"), "client");

        int refused = out.indexOf(NO_PREREQUISITE);
        int unlocked = out.indexOf("client: player Alice, class orca, level 1, xp 0/100, points 0, ranks {orca_killer_whale=1}");
        int noPoints = out.indexOf("[to Alice] Could not unlock Skill.");
        assertTrue(refused > 0 && unlocked > refused && noPoints > unlocked, out);
    }

    @Test
    void theWheelZoomsAboutTheCursorAndADragPans() throws Exception {
        String[] killerWhale = node("orca_killer_whale", 0).split(" ");
        // The drag moves the view 100 right and 50 down, so Killer Whale is now at this point.
        // Zooming about the cursor here must keep it under the cursor for the click to unlock it.
        String dragged = (Integer.parseInt(killerWhale[0]) + 100) + " " + (Integer.parseInt(killerWhale[1]) + 50);
        String out = Script.run(world, ORCA_AND_SHRIMPY, "key N",
                "drag 300 300 100 50", "scroll " + dragged + " 1", "click " + dragged, "client");

        assertTrue(out.contains("ranks {orca_killer_whale=1}"), out);
    }

    @Test
    void aScrollWithNoVerticalAmountLeavesTheZoom() throws Exception {
        String out = Script.run(world, ORCA_AND_SHRIMPY, "key N",
                "scroll 0 0 0", clicks(0, "orca_killer_whale"), "client");

        assertTrue(out.contains("ranks {orca_killer_whale=1}"), out);
    }

    @Test
    void zoomStaysWithinItsLimits() throws Exception {
        String[] zoomIn = new String[10];
        String[] zoomOut = new String[20];
        Arrays.fill(zoomIn, "scroll 427 240 1");
        Arrays.fill(zoomOut, "scroll 427 240 -1");
        // At zoom 1.5 Crushing Bite's corner is at 487, 270, and at 0.1 Killer Whale is 6 pixels wide at
        // 424, 214; past either limit the nodes would have moved off these pixels.
        String out = Script.run(world, ORCA_AND_SHRIMPY, "key N",
                zoomIn, "click 488 271", zoomOut, "click 425 215", "client");

        // The click at the high zoom lands on Crushing Bite, which is refused for its missing
        // prerequisite. The click at the low zoom hits Killer Whale.
        assertTrue(out.contains(NO_PREREQUISITE), out);
        assertTrue(out.contains("ranks {orca_killer_whale=1}"), out);
    }

    private static int icon(String name) throws Exception {
        // Loads the icon PNG from the test classpath and takes its top-left pixel.
        return ImageIO.read(SkillTreeScreenTest.class.getResource("/assets/galvinix/textures/gui/skills/" + name + ".png")).getRGB(0, 0);
    }

    /**
     * Splits the "X Y" text that Script.node returns into pixel coordinates.
     */
    private static int pixel(BufferedImage image, String at) {
        String[] xy = at.split(" ");
        return image.getRGB(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
    }
}
