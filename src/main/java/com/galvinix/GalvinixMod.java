/*
 * Server-side entry point that wires up admin commands, join-time syncing and the skill-unlock
 * packet handler around two saved-data objects, PlayerClassState and GalvinixProgressState.
 * Commands and the packet handler both fetch those states from the server each time they run,
 * change them, then push the result to the affected player with syncClassToClient or
 * syncProgressToClient, so the client's copy is only as fresh as the last sync. A player's class
 * decides which skill tree the unlock handler consults, while the progress record holds the points
 * and ranks that an unlock spends. Joining sends both snapshots so a client starts out with the
 * server's current data.
 */
package com.galvinix;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.galvinix.ability.ClassAbilityRegistry;
import com.galvinix.skill.SkillNode;
import com.galvinix.skill.SkillTreeRegistry;

import io.netty.buffer.Unpooled;

import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class GalvinixMod implements ModInitializer {
    /**
     * Namespace for every channel identifier in GalvinixNetworking, so client and server only
     * match packets when this value is the same on both sides.
     */
    public static final String MOD_ID = "galvinix";

    @Override
    public void onInitialize() {
        // These calls only register callbacks with Fabric events and the packet receiver; no saved
        // state is touched here, and nothing runs until the events fire.
        registerCommands();
        registerPlayerJoinSync();
        registerSkillUnlockNetworking();
        ClassAbilityRegistry.register();
    }

    private void registerCommands() {
        // Every Galvinix command hangs off the "/galvinix" root; set, addxp, addpoints,
        // unlock and reset need permission level 2, while the two "get" commands are open to any
        // source.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // The whole tree is one builder chain in which each .then attaches a child to the node
            // it follows, so a misplaced closing parenthesis moves a subcommand under a different
            // parent and changes its command path.
            dispatcher.register(
                    class_2170.method_9247("galvinix")

                            .then(
                                    class_2170.method_9247("class")
                                            .then(
                                                    class_2170.method_9247("set")
                                                            .requires(source -> source.method_9259(2))
                                                            .then(
                                                                    class_2170.method_9244("player", class_2186.method_9305())
                                                                            .then(
                                                                                    class_2170.method_9244("class", StringArgumentType.word())
                                                                                            .suggests((context, builder) -> {
                                                                                                // Suggestions are only tab-completion hints;
                                                                                                // StringArgumentType.word() accepts any single word,
                                                                                                // and anything other than orca or shrimpy ends up as
                                                                                                // SHRIMPY through PlayerClass.fromString.
                                                                                                builder.suggest("orca");
                                                                                                builder.suggest("shrimpy");
                                                                                                return builder.buildFuture();
                                                                                            })
                                                                                            .executes(context -> {
                                                                                                class_3222 target = class_2186.method_9315(context, "player");
                                                                                                String className = StringArgumentType.getString(context, "class");
                                                                                                // Matching is case-insensitive, so "ORCA" and "orca"
                                                                                                // both give ORCA, while a word such as "whale" gives
                                                                                                // SHRIMPY without an error.
                                                                                                PlayerClass chosenClass = PlayerClass.fromString(className);

                                                                                                // The state is fetched from the server on every run
                                                                                                // rather than held in a field of this class.
                                                                                                PlayerClassState state = PlayerClassState.getServerState(
                                                                                                        context.getSource().method_9211()
                                                                                                );
                                                                                                // The class is stored before the sync so the packet
                                                                                                // sent next carries the new value; swapping these
                                                                                                // two steps would send the old class.
                                                                                                state.setPlayerClass(target.method_5667(), chosenClass);

                                                                                                // Only the class is resent; the progress record is
                                                                                                // not touched, so ranks earned under the previous
                                                                                                // class stay in the player's record.
                                                                                                syncClassToClient(target);

                                                                                                context.getSource().method_9226(
                                                                                                        () -> class_2561.method_43470(
                                                                                                                target.method_5477().getString() + " is now " + chosenClass.id()
                                                                                                        ),
                                                                                                        true
                                                                                                );

                                                                                                target.method_43496(
                                                                                                        class_2561.method_43470("Your Galvinix class is now: " + chosenClass.id())
                                                                                                );

                                                                                                // Brigadier takes the returned int as the command
                                                                                                // result; every path in this tree returns 1.
                                                                                                return 1;
                                                                                            })
                                                                            )
                                                            )
                                            )
                                            .then(
                                                    class_2170.method_9247("get")
                                                            .then(
                                                                    class_2170.method_9244("player", class_2186.method_9305())
                                                                            .executes(context -> {
                                                                                class_3222 target = class_2186.method_9315(context, "player");

                                                                                PlayerClassState state = PlayerClassState.getServerState(
                                                                                        context.getSource().method_9211()
                                                                                );

                                                                                // A player with no stored class reads as SHRIMPY
                                                                                // here, and no entry is saved for them by this
                                                                                // lookup.
                                                                                PlayerClass playerClass = state.getPlayerClass(target.method_5667());

                                                                                // Nothing changes on this path, so no sync packet is
                                                                                // sent.
                                                                                context.getSource().method_9226(
                                                                                        () -> class_2561.method_43470(
                                                                                                target.method_5477().getString() + "'s class is " + playerClass.id()
                                                                                        ),
                                                                                        false
                                                                                );

                                                                                return 1;
                                                                            })
                                                            )
                                            )
                            )

                            .then(
                                    class_2170.method_9247("progress")
                                            .then(
                                                    class_2170.method_9247("get")
                                                            .then(
                                                                    class_2170.method_9244("player", class_2186.method_9305())
                                                                            .executes(context -> {
                                                                                class_3222 target = class_2186.method_9315(context, "player");

                                                                                GalvinixProgressState progressState =
                                                                                        GalvinixProgressState.getServerState(context.getSource().method_9211());

                                                                                // getProgress creates and keeps a default record for
                                                                                // a player who has none, so even this read-only
                                                                                // command can add an entry to the progress map.
                                                                                GalvinixProgressState.PlayerProgress progress =
                                                                                        progressState.getProgress(target.method_5667());

                                                                                // The requirement depends only on the level: at
                                                                                // level 3 it is floor(100 * 1.5^2) = 225, shown as
                                                                                // "XP: x/225".
                                                                                int xpNeeded =
                                                                                        GalvinixProgressState.getXpNeededForNextLevel(progress.level);

                                                                                // skillRanks is printed with the map's own toString,
                                                                                // e.g. {orca_killer_whale=1}, in no fixed order
                                                                                // because it is a HashMap.
                                                                                context.getSource().method_9226(
                                                                                        () -> class_2561.method_43470(
                                                                                                target.method_5477().getString()
                                                                                                        + " | Level: " + progress.level
                                                                                                        + " | XP: " + progress.xp + "/" + xpNeeded
                                                                                                        + " | Skill Points: " + progress.skillPoints
                                                                                                        + " | Skills: " + progress.skillRanks
                                                                                        ),
                                                                                        false
                                                                                );

                                                                                return 1;
                                                                            })
                                                            )
                                            )
                                            .then(
                                                    class_2170.method_9247("addxp")
                                                            .requires(source -> source.method_9259(2))
                                                            .then(
                                                                    class_2170.method_9244("player", class_2186.method_9305())
                                                                            .then(
                                                                                    class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                                                                                            .executes(context -> {
                                                                                                class_3222 target = class_2186.method_9315(context, "player");
                                                                                                // IntegerArgumentType.integer(1) makes the parser
                                                                                                // reject zero and negative numbers, so addXp here
                                                                                                // only ever receives amounts of 1 or more.
                                                                                                int amount = IntegerArgumentType.getInteger(context, "amount");

                                                                                                GalvinixProgressState progressState =
                                                                                                        GalvinixProgressState.getServerState(context.getSource().method_9211());

                                                                                                // One call can raise several levels and grants one
                                                                                                // skill point per level gained; at level 1 with 0
                                                                                                // XP, adding 300 ends at level 3 with 50 XP and two
                                                                                                // more points.
                                                                                                progressState.addXp(target.method_5667(), amount);
                                                                                                // Sent after the change so the client receives the
                                                                                                // new level, the new XP target and the new point
                                                                                                // total together.
                                                                                                syncProgressToClient(target);

                                                                                                context.getSource().method_9226(
                                                                                                        () -> class_2561.method_43470(
                                                                                                                "Added " + amount + " Galvinix XP to " + target.method_5477().getString()
                                                                                                        ),
                                                                                                        true
                                                                                                );

                                                                                                return 1;
                                                                                            })
                                                                            )
                                                            )
                                            )
                                            .then(
                                                    class_2170.method_9247("addpoints")
                                                            .requires(source -> source.method_9259(2))
                                                            .then(
                                                                    class_2170.method_9244("player", class_2186.method_9305())
                                                                            .then(
                                                                                    class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                                                                                            .executes(context -> {
                                                                                                class_3222 target = class_2186.method_9315(context, "player");
                                                                                                int amount = IntegerArgumentType.getInteger(context, "amount");

                                                                                                GalvinixProgressState progressState =
                                                                                                        GalvinixProgressState.getServerState(context.getSource().method_9211());

                                                                                                // Points are added with no upper limit and without
                                                                                                // changing level or XP.
                                                                                                progressState.addSkillPoints(target.method_5667(), amount);
                                                                                                syncProgressToClient(target);

                                                                                                context.getSource().method_9226(
                                                                                                        () -> class_2561.method_43470(
                                                                                                                "Added " + amount + " skill point(s) to " + target.method_5477().getString()
                                                                                                        ),
                                                                                                        true
                                                                                                );

                                                                                                return 1;
                                                                                            })
                                                                            )
                                                            )
                                            )
                            )

                            .then(
                                    class_2170.method_9247("skill")
                                            .then(
                                                    class_2170.method_9247("unlock")
                                                            .requires(source -> source.method_9259(2))
                                                            .then(
                                                                    class_2170.method_9244("player", class_2186.method_9305())
                                                                            .then(
                                                                                    class_2170.method_9247("killer_whale")
                                                                                            .executes(context -> {
                                                                                                class_3222 target = class_2186.method_9315(context, "player");

                                                                                                GalvinixProgressState progressState =
                                                                                                        GalvinixProgressState.getServerState(context.getSource().method_9211());

                                                                                                // This goes straight to unlockSkill, so unlike the
                                                                                                // unlock packet no class or prerequisite check
                                                                                                // applies; only the rank cap of 1 and the cost of
                                                                                                // one point do.
                                                                                                boolean unlocked =
                                                                                                        progressState.unlockSkill(target.method_5667(), SkillIds.ORCA_KILLER_WHALE);

                                                                                                // The sync is sent whether or not the unlock
                                                                                                // succeeded; when nothing changed it simply restates
                                                                                                // the same values.
                                                                                                syncProgressToClient(target);

                                                                                                if (unlocked) {
                                                                                                    context.getSource().method_9226(
                                                                                                            () -> class_2561.method_43470(
                                                                                                                    target.method_5477().getString() + " unlocked Killer Whale."
                                                                                                            ),
                                                                                                            true
                                                                                                    );
                                                                                                } else {
                                                                                                    // Failure is reported to the command source as an
                                                                                                    // error message, and the return value below stays 1
                                                                                                    // either way.
                                                                                                    context.getSource().method_9213(
                                                                                                            class_2561.method_43470(
                                                                                                                    "Could not unlock Killer Whale. They may already have it or lack skill points."
                                                                                                            )
                                                                                                    );
                                                                                                }

                                                                                                return 1;
                                                                                            })
                                                                            )
                                                            )
                                            )
                                            .then(
                                                    class_2170.method_9247("reset")
                                                            .requires(source -> source.method_9259(2))
                                                            .then(
                                                                    class_2170.method_9244("player", class_2186.method_9305())
                                                                            .executes(context -> {
                                                                                class_3222 target = class_2186.method_9315(context, "player");

                                                                                GalvinixProgressState progressState =
                                                                                        GalvinixProgressState.getServerState(context.getSource().method_9211());

                                                                                // The whole record is replaced: level 1, 0 XP,
                                                                                // STARTING_SKILL_POINTS, no ranks, no rewarded
                                                                                // advancements and bloodlust off. The player's
                                                                                // class, kept in PlayerClassState, is left as it is.
                                                                                progressState.reset(target.method_5667());
                                                                                syncProgressToClient(target);

                                                                                context.getSource().method_9226(
                                                                                        () -> class_2561.method_43470(
                                                                                                "Reset Galvinix skills/progress for " + target.method_5477().getString()
                                                                                        ),
                                                                                        true
                                                                                );

                                                                                return 1;
                                                                            })
                                                            )
                                            )
                            )
            );
        });
    }

    /**
     * Handles a client's request to spend a point on a skill: the id is checked against the
     * player's class tree, then against prerequisites, then passed to addSkillRank, and the
     * outcome is reported by a chat message and a fresh progress sync.
     */
    private void registerSkillUnlockNetworking() {
        ServerPlayNetworking.registerGlobalReceiver(
                GalvinixNetworking.UNLOCK_SKILL_PACKET,
                (server, player, handler, buf, responseSender) -> {
                    // The id is read from the buffer before server.execute, so the deferred task
                    // holds only the string and not the packet buffer.
                    String skillId = buf.method_19772();

                    // State is read and changed inside server.execute, which queues the work onto
                    // the server thread instead of running it on the network thread that calls the
                    // receiver.
                    server.execute(() -> {
                        PlayerClassState classState =
                                PlayerClassState.getServerState(player.method_5682());

                        // The class is looked up first because the skill tree checked next depends
                        // on it.
                        PlayerClass playerClass =
                                classState.getPlayerClass(player.method_5667());

                        // The lookup goes by the player's current class, so an id from another
                        // class's tree, or an id that matches no node, comes back null and is
                        // refused.
                        SkillNode node = SkillTreeRegistry.getNodeForClass(playerClass, skillId);
                        if (node == null) {
                            player.method_43496(
                                    class_2561.method_43470(
                                            "That skill does not belong to your class."
                                    )
                            );
                            // Returns without a sync, so the client's view of progress is left
                            // unchanged.
                            return;
                        }

                        GalvinixProgressState progressState =
                                GalvinixProgressState.getServerState(player.method_5682());

                        // Under the rule in hasPrerequisites, a node that lists several
                        // prerequisites needs only one of them at rank 1 or higher.
                        if (!progressState.hasPrerequisites(player.method_5667(), node)) {
                            player.method_43496(
                                    class_2561.method_43470(
                                            "You have not unlocked the required previous skill."
                                    )
                            );
                            // Resynced so the client's copy is restated from the server's record
                            // even though nothing changed.
                            syncProgressToClient(player);
                            return;
                        }

                        // The rank is read before and after the attempt so the check below can
                        // tell a real failure apart from a skill that is already at its maximum
                        // rank.
                        int oldRank =
                                progressState.getSkillRank(player.method_5667(), skillId);

                        // Spends one point and raises the rank by one, capped at node.maxRank();
                        // it returns false with no change when the rank is already at the cap or
                        // the player has no points.
                        boolean unlocked =
                                progressState.addSkillRank(player.method_5667(), skillId, node.maxRank());

                        int newRank =
                                progressState.getSkillRank(player.method_5667(), skillId);

                        // Only a failure below the cap is reported: with maxRank 3, a player at
                        // rank 3 gets no message, while a player at rank 1 with 0 points sees
                        // "Could not unlock Skill."
                        if (!unlocked && oldRank == newRank && oldRank < node.maxRank()) {
                            player.method_43496(
                                    class_2561.method_43470("Could not unlock Skill.")
                            );
                        }

                        // Every request that gets past the class and prerequisite checks ends with
                        // this sync, success or not, so the client's points and ranks match the
                        // server afterwards.
                        syncProgressToClient(player);
                    });
                }
        );
    }

    /**
     * Builds and sends the progress packet; a client reader must take the fields in exactly this
     * order, or every field after the first mismatch is misread.
     */
    public static void syncProgressToClient(class_3222 player) {
        GalvinixProgressState progressState =
                GalvinixProgressState.getServerState(player.method_5682());

        GalvinixProgressState.PlayerProgress progress =
                progressState.getProgress(player.method_5667());

        // A new buffer is made on each call, so nothing is shared between sends.
        class_2540 buf = new class_2540(Unpooled.buffer());

        buf.writeInt(progress.level);
        buf.writeInt(progress.xp);
        // The XP target for the next level is computed here and sent, so the client does not need
        // the formula; at level 2 this value is 150.
        buf.writeInt(GalvinixProgressState.getXpNeededForNextLevel(progress.level));
        buf.writeInt(progress.skillPoints);
        // The entry count goes first so the receiver knows how many id/rank pairs follow; the
        // pairs come in HashMap iteration order, which carries no meaning.
        buf.writeInt(progress.skillRanks.size());

        for (Map.Entry<String, Integer> skillEntry : progress.skillRanks.entrySet()) {
            // Each pair is written as the skill id string followed by its rank as an int.
            buf.method_10814(skillEntry.getKey());
            buf.writeInt(skillEntry.getValue());
        }

        ServerPlayNetworking.send(player, GalvinixNetworking.PROGRESS_SYNC_PACKET, buf);
    }

    /**
     * On each join the class is sent before progress; both come from saved state, so a first-time
     * player receives shrimpy and a default progress record, which getProgress also stores.
     */
    private void registerPlayerJoinSync() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.method_32311();

            syncClassToClient(player);
            syncProgressToClient(player);
        });
    }

    /**
     * Sends only the lowercase class id, e.g. "orca"; a player with no stored class is sent
     * "shrimpy".
     */
    private static void syncClassToClient(class_3222 player) {
        PlayerClassState state = PlayerClassState.getServerState(player.method_5682());
        PlayerClass playerClass = state.getPlayerClass(player.method_5667());

        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.method_10814(playerClass.id());

        ServerPlayNetworking.send(player, GalvinixNetworking.CLASS_SYNC_PACKET, buf);
    }
}
