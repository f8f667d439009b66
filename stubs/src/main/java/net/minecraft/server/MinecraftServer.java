// Stand-in for Minecraft's server, written from the mod's callers: the overworld, the player list,
// the tick count, tasks queued with execute, and a transcript of what it was told to show.
package net.minecraft.server;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

public class MinecraftServer {
    private final class_3218 overworld;
    private final class_3324 playerList = new class_3324();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final PrintStream out;
    private int ticks;

    public MinecraftServer(Path worldDirectory, PrintStream out) {
        this.overworld = new class_3218(this, worldDirectory.resolve("data"));
        this.out = out;
    }

    public class_3218 method_30002() {
        return overworld;
    }

    public class_3324 method_3760() {
        return playerList;
    }

    public int method_3780() {
        return ticks;
    }

    public void execute(Runnable task) {
        // Always queued here; the game runs a task at once when called on the server thread.
        tasks.add(task);
    }

    /** Runs the queued tasks, and those they queue; false when there were none. */
    public boolean runTasks() {
        boolean ran = !tasks.isEmpty();
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
        }
        return ran;
    }

    /** One game tick before the end-of-tick listeners: the count, queued tasks, then every player. */
    public void tick() {
        ticks++;
        runTasks();
        overworld.tick();
        playerList.method_14571().forEach(class_3222::tick);
    }

    public void save() throws IOException {
        overworld.method_17983().save();
    }

    public void log(String line) {
        out.println(line);
    }
}
