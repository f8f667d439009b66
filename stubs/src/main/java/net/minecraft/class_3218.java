// Stand-in for Minecraft's server world, written from the mod's callers: its saved-data store,
// its players and its time.
package net.minecraft;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;

public class class_3218 {
    private final MinecraftServer server;
    private final class_26 storage;
    private long time;

    public class_3218(MinecraftServer server, Path dataDirectory) {
        this.server = server;
        this.storage = new class_26(dataDirectory);
    }

    public class_26 method_17983() {
        return storage;
    }

    public List<class_3222> method_18456() {
        return server.method_3760().method_14571();
    }

    public long method_8510() {
        return time;
    }

    public void tick() {
        time++;
    }
}
