// Stand-in for Minecraft's command source, written from the mod's callers: who runs a command, with
// what permission level, and where its feedback and errors go.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final String name;
    private final int permissionLevel;

    public class_2168(MinecraftServer server, String name, int permissionLevel) {
        this.server = server;
        this.name = name;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    /**
     * broadcastToOps is ignored; Minecraft also tells operators.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        server.log("[feedback to " + name + "] " + feedback.get().getString());
    }

    public void method_9213(class_2561 message) {
        server.log("[error to " + name + "] " + message.getString());
    }

    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }
}
