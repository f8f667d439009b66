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

    static String run(Path world, String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Launcher.run(world, new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)),
                new PrintStream(out, true, StandardCharsets.UTF_8));
        return out.toString(StandardCharsets.UTF_8);
    }

    /** "X Y" of the middle of a node on the 854x480 skill tree screen at its opening zoom, panned down by panY. */
    static String node(String id, int panY) {
        SkillNode node = OrcaSkillTree.getNode(id);
        return (427 + (int) (node.x() * 0.55F) + 17) + " " + (240 + panY + (int) (node.y() * 0.55F) + 17);
    }

    /** Lines that join Alice (this client) as an Orca and Bob as a Shrimpy a block in front of her. */
    static final String[] ORCA_AND_SHRIMPY = {
        "join Alice", "join Bob", "/galvinix class set Alice orca",
        "tp Alice 0 64 0 0 0", "tp Bob 0 64 2 0 0",
    };

    static String[] with(String[] first, String... then) {
        String[] lines = new String[first.length + then.length];
        System.arraycopy(first, 0, lines, 0, first.length);
        System.arraycopy(then, 0, lines, first.length, then.length);
        return lines;
    }
}
