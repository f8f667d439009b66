package host;

import com.galvinix.skill.OrcaSkillTree;
import com.galvinix.skill.SkillNode;

import host.launch.Launcher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

/** Drives the host as a user does: lines in, the printed transcript out. */
final class Script {
    private Script() {
    }

    /** Runs the host on world with the lines, each given alone or in an array. */
    static String run(Path world, Object... lines) throws Exception {
        StringBuilder script = new StringBuilder();
        for (Object line : lines) {
            // An array from treeWithPoints or clicks expands in place into its lines.
            script.append(line instanceof String[] many ? String.join("\n", many) : line).append('\n');
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Launcher.run(world, new ByteArrayInputStream(script.toString().getBytes(StandardCharsets.UTF_8)),
                new PrintStream(out, true, StandardCharsets.UTF_8));
        return out.toString(StandardCharsets.UTF_8);
    }

    /** "X Y" of the middle of a node on the 854x480 skill tree screen at its opening zoom, panned down by panY. */
    static String node(String id, int panY) {
        SkillNode node = OrcaSkillTree.getNode(id);
        // 427, 240 is the screen centre; a node at x 100, y 20 lands at 427 + 55 + 17 = 499 and
        // 240 + 11 + 17 = 268.
        return (427 + (int) (node.x() * 0.55F) + 17) + " " + (240 + panY + (int) (node.y() * 0.55F) + 17);
    }

    /** Lines that join Alice (this client) as an Orca and Bob as a Shrimpy a block in front of her. */
    static final String[] ORCA_AND_SHRIMPY = {
        "join Alice", "join Bob", "/galvinix class set Alice orca",
        "tp Alice 0 64 0 0 0", "tp Bob 0 64 2 0 0",
    };

    /** Lines that unlock Alice's Killer Whale, give her points to spend, and open her skill tree. */
    static String[] treeWithPoints(int points) {
        // The unlock comes first so it uses the starting point, leaving exactly the given points
        // for clicks.
        return new String[] {"/galvinix skill unlock Alice killer_whale", "/galvinix progress addpoints Alice " + points, "key N"};
    }

    /** A click on each node in turn, on the screen panned down by panY. */
    static String[] clicks(int panY, String... ids) {
        String[] lines = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            lines[i] = "click " + node(ids[i], panY);
        }
        return lines;
    }
}
