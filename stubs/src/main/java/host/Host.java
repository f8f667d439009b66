// Stand-in for the game itself: the host program that runs the mod's server and client parts in one
// process. It reads one action a line (see README.md) and prints what the mod's code did; it holds
// no rule of the mod's.
package host;

import com.galvinix.PlayerClass;
import com.galvinix.client.ClientClassData;
import com.galvinix.client.ClientProgressData;
import com.galvinix.skill.SkillNode;
import com.galvinix.skill.SkillTreeRegistry;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_161;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_7157;
import net.minecraft.server.MinecraftServer;

public final class Host {
    private static final int ESCAPE = 256;

    private final MinecraftServer server;
    private final class_310 client = new class_310();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final class_2168 console;
    private final Map<String, class_161> advancements = new HashMap<>();
    private final PrintStream out;

    private Host(Path worldDirectory, PrintStream out) {
        this.server = new MinecraftServer(worldDirectory, out);
        this.console = new class_2168(server, "console", 4);
        this.out = out;
    }

    /** Starts the mod's entrypoints, registers its commands, runs every line of in, then saves the world. */
    public static void run(Path worldDirectory, List<String> mainEntrypoints, List<String> clientEntrypoints,
                           InputStream in, PrintStream out) throws Exception {
        Host host = new Host(worldDirectory, out);
        for (String name : mainEntrypoints) {
            ((ModInitializer) Class.forName(name).getConstructor().newInstance()).onInitialize();
        }
        for (String name : clientEntrypoints) {
            ((ClientModInitializer) Class.forName(name).getConstructor().newInstance()).onInitializeClient();
        }
        for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT.listeners()) {
            callback.register(host.dispatcher, new class_7157(), class_2170.class_5364.ALL);
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            // A suggest line keeps its trailing space: it starts a new, empty word.
            line = line.startsWith("suggest ") ? line.stripLeading() : line.strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                host.handle(line);
            } catch (RuntimeException e) {
                out.println("cannot read: " + line + " (" + e.getMessage() + ")");
            }
            host.runTasks();
        }
        host.server.save();
        out.println("saved");
    }

    private void handle(String line) throws Exception {
        if (line.startsWith("/")) {
            runCommand(console, line.substring(1));
            return;
        }
        String[] words = line.split(" +");
        switch (words[0]) {
            case "as" -> {
                String[] parts = line.split(" +", 3);
                if (!parts[2].startsWith("/")) {
                    throw new IllegalArgumentException("a command starts with /");
                }
                // Every player command runs at permission level 0, unlike the game, where an
                // operator's command source carries that operator's permission level.
                runCommand(new class_2168(server, player(parts[1]).method_5477().getString(), 0), parts[2].substring(1));
            }
            case "suggest" -> out.println("suggestions: " + String.join(", ", dispatcher.suggest(line.substring(line.indexOf('/') + 1), console)));
            case "join" -> join(words[1]);
            case "tp" -> player(words[1]).teleport(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]),
                    Float.parseFloat(words[5]), Float.parseFloat(words[6]));
            case "water" -> player(words[1]).setInWater(switch (words[2]) {
                case "on" -> true;
                case "off" -> false;
                default -> throw new IllegalArgumentException("on or off");
            });
            case "food" -> player(words[1]).method_7344().setFoodLevel(Integer.parseInt(words[2]));
            case "xp" -> player(words[1]).method_7255(Integer.parseInt(words[2]));
            case "advancement" -> {
                class_3222 player = player(words[1]);
                List<String> criteria = Arrays.asList(words).subList(3, words.length);
                class_161 advancement = advancements.computeIfAbsent(words[2], id -> new class_161(identifier(id), criteria));
                for (String criterion : criteria) {
                    player.getAdvancementTracker().method_12878(advancement, criterion);
                    runTasks();
                }
            }
            case "revoke" -> {
                class_161 advancement = advancements.get(words[2]);
                if (advancement != null) {
                    player(words[1]).getAdvancementTracker().revoke(advancement);
                }
            }
            case "key" -> key(words[1]);
            case "click" -> screen().method_25402(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0);
            case "scroll" -> screen().method_25401(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            case "drag" -> screen().method_25403(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0,
                    Double.parseDouble(words[3]), Double.parseDouble(words[4]));
            case "screenshot" -> screenshot(Path.of(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    // Server and client tick in lockstep here, with one client tick after each
                    // server tick and its queued tasks, whereas the game runs them on separate
                    // threads, each at its own pace.
                    server.tick();
                    ServerTickEvents.END_SERVER_TICK.listeners().forEach(listener -> listener.onEndTick(server));
                    runTasks();
                    clientTick();
                }
            }
            case "status" -> out.println(player(words[1]).status());
            case "client" -> printClient();
            default -> throw new IllegalArgumentException("unknown action " + words[0]);
        }
    }

    private void runCommand(class_2168 source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        }
    }

    private class_3222 player(String name) {
        class_3222 player = server.method_3760().getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " online");
        }
        return player;
    }

    /** The player connects, with a UUID derived from the name; the first to join is this client's own. */
    private void join(String name) {
        if (server.method_3760().getPlayer(name) != null) {
            throw new IllegalArgumentException(name + " is online already");
        }
        // The UUID is the MD5-based name UUID of the bare name, unlike the game's offline mode,
        // which hashes "OfflinePlayer:" followed by the name.
        class_3222 player = new class_3222(server, name, UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)));
        server.method_3760().method_14571().add(player);
        if (client.field_1724 == null) {
            client.field_1724 = player;
        }
        out.println(name + " joined");
        ServerPlayConnectionEvents.JOIN.listeners().forEach(listener -> listener.onPlayReady(new class_3244(player), null, server));
    }

    private static class_2960 identifier(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, colon), id.substring(colon + 1));
    }

    /** One press on this client's keyboard, handled in one client tick; ESC goes to the open screen. */
    private void key(String name) {
        if (name.equals("ESC")) {
            screen().method_25404(ESCAPE, 0, 0);
            return;
        }
        boolean shift = name.startsWith("shift+");
        String letter = shift ? name.substring("shift+".length()) : name;
        if (!letter.matches("[A-Z]")) {
            throw new IllegalArgumentException("a key is a letter from A to Z");
        }
        // Every binding set to the letter is pressed; in the game a key maps to a single binding,
        // so when two bindings share a key only one of them gets the press.
        for (class_304 key : KeyBindingHelper.keys()) {
            if (key.getKeyCode() == letter.charAt(0)) {
                key.press();
            }
        }
        class_437.setShiftDown(shift);
        clientTick();
        class_437.setShiftDown(false);
    }

    private void clientTick() {
        ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(client));
        runTasks();
    }

    private class_437 screen() {
        if (client.field_1755 == null) {
            throw new IllegalStateException("no screen is open");
        }
        return client.field_1755;
    }

    private void screenshot(Path file, int mouseX, int mouseY) throws Exception {
        class_332 context = new class_332(class_310.WIDTH, class_310.HEIGHT);
        screen().method_25394(context, mouseX, mouseY, 0);
        ImageIO.write(context.getImage(), "png", file.toFile());
        out.println("screenshot " + file);
    }

    /** Runs what the server and the client queued, until neither has more. */
    private void runTasks() {
        while (server.runTasks() | client.runTasks()) {
            // each round may queue work on the other side
        }
    }

    private void printClient() {
        Map<String, Integer> ranks = new LinkedHashMap<>();
        for (PlayerClass playerClass : PlayerClass.values()) {
            for (SkillNode node : SkillTreeRegistry.getNodesForClass(playerClass)) {
                if (ClientProgressData.getSkillRank(node.id()) > 0) {
                    ranks.put(node.id(), ClientProgressData.getSkillRank(node.id()));
                }
            }
        }
        out.println("client: player " + (client.field_1724 == null ? "none" : client.field_1724.method_5477().getString())
                + ", class " + ClientClassData.getPlayerClass().id()
                + ", level " + ClientProgressData.getLevel()
                + ", xp " + ClientProgressData.getXp() + "/" + ClientProgressData.getXpNeeded()
                + ", points " + ClientProgressData.getSkillPoints()
                + ", ranks " + ranks
                + ", screen " + (client.field_1755 == null ? "none" : client.field_1755.getClass().getSimpleName()));
    }
}
