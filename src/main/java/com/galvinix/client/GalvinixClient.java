/*
 * Wires the client side of the mod. Two packet receivers decode class and progress updates from
 * the server and store them in ClientClassData and ClientProgressData on the client thread. Four
 * key bindings are polled at the end of each client tick to open SkillTreeScreen or to send empty
 * ability packets. requestUnlockSkill is the only outgoing call that carries data: a skill id.
 */
package com.galvinix.client;

import com.galvinix.PlayerClass;
import com.galvinix.GalvinixNetworking;
import com.galvinix.client.gui.SkillTreeScreen;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class GalvinixClient implements ClientModInitializer {
    /**
     * These are null until registerKeybinds runs, and the tick callback that polls them is
     * registered only after all four are set.
     */
    private static class_304 openSkillTreeKey;
    private static class_304 killerWhaleKey;
    private static class_304 tailSwipeKey;
    private static class_304 bloodlustKey;

    @Override
    public void onInitializeClient() {
        registerNetworking();
        registerKeybinds();
    }

    private void registerNetworking() {
        ClientPlayNetworking.registerGlobalReceiver(
                GalvinixNetworking.CLASS_SYNC_PACKET,
                (client, handler, buf, responseSender) -> {
                    // Decoding happens here on the network thread while the buffer is readable;
                    // only the decoded value is captured by the deferred task.
                    String classId = buf.method_19772();
                    PlayerClass playerClass = PlayerClass.fromString(classId);

                    // execute runs the store on the client thread, the same thread that renders
                    // the screen and runs the tick handler.
                    client.execute(() -> ClientClassData.setPlayerClass(playerClass));
                }
        );

        // The read order defines the payload: four ints (level, XP, XP needed, skill points), then
        // a count, then that many id and rank pairs.
        ClientPlayNetworking.registerGlobalReceiver(
                GalvinixNetworking.PROGRESS_SYNC_PACKET,
                (client, handler, buf, responseSender) -> {
                    int level = buf.readInt();
                    int xp = buf.readInt();
                    int xpNeeded = buf.readInt();
                    int skillPoints = buf.readInt();

                    // A count of 0 leaves the map empty, which clears every stored rank once
                    // setProgress copies it.
                    int skillCount = buf.readInt();
                    Map<String, Integer> skillRanks = new HashMap<>();

                    // With a count of 2, the loop reads string, int, string, int; a repeated id
                    // keeps the later rank because put overwrites.
                    for (int i = 0; i < skillCount; i++) {
                        String skillId = buf.method_19772();
                        int rank = buf.readInt();
                        skillRanks.put(skillId, rank);
                    }

                    client.execute(() -> {
                        ClientProgressData.setProgress(
                                level,
                                xp,
                                xpNeeded,
                                skillPoints,
                                skillRanks
                        );
                    });
                }
        );
    }

    /**
     * Writes only the skill id into a fresh buffer and sends it on UNLOCK_SKILL_PACKET; no rank or
     * point check happens here, so callers filter first.
     */
    public static void requestUnlockSkill(String skillId) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.method_10814(skillId);

        ClientPlayNetworking.send(
                GalvinixNetworking.UNLOCK_SKILL_PACKET,
                buf
        );
    }

    private void registerKeybinds() {
        // The integers are GLFW key codes; each registered key appears under
        // "category.galvinix" in the Controls screen.
        openSkillTreeKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.galvinix.open_skill_tree", // Translation key
                class_3675.class_307.field_1668,   // Input type
                78,                                // N key
                "category.galvinix" // Category name shown in Controls screen
        ));

        killerWhaleKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.galvinix.killer_whale",
                class_3675.class_307.field_1668,
                86, // V key
                "category.galvinix"
        ));

        tailSwipeKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.galvinix.tail_swipe",
                class_3675.class_307.field_1668,
                67, // C key
                "category.galvinix"
        ));

        bloodlustKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.galvinix.bloodlust",
                class_3675.class_307.field_1668,
                66, // B key
                "category.galvinix"
        ));

        // Client tick event: runs every game tick while the client is running
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // For each queued press, open the Skill Tree screen
            while (openSkillTreeKey.method_1436()) {
                class_310 minecraft = class_310.method_1551();

                // Only open if the player exists and no other GUI is already open
                if (minecraft.field_1724 != null && minecraft.field_1755 == null) {
                    minecraft.method_1507(new SkillTreeScreen());
                }
            }

            // Each queued press sends one payload-free packet, so two presses between ticks send
            // two packets.
            while (killerWhaleKey.method_1436()) {
                class_2540 buf = new class_2540(Unpooled.buffer());
                ClientPlayNetworking.send(GalvinixNetworking.KILLER_WHALE_PACKET, buf);
            }

            // Tail swipe only fires while Shift is held
            while (tailSwipeKey.method_1436()) {
                // Presses made without Shift are still drained from the queue and are dropped, not
                // kept for a later tick.
                if (class_437.method_25442()) {
                    class_2540 buf = new class_2540(Unpooled.buffer());
                    ClientPlayNetworking.send(GalvinixNetworking.TAIL_SWIPE_PACKET, buf);
                }
            }

            while (bloodlustKey.method_1436()) {
                class_2540 buf = new class_2540(Unpooled.buffer());
                ClientPlayNetworking.send(GalvinixNetworking.BLOODLUST_TOGGLE_PACKET, buf);
            }
        });
    }

}
