/*
 * Stores each player's chosen class in a saved map and answers lookups with SHRIMPY for anyone
 * never assigned. setPlayerClass is the only writer and ends with method_80; method_75 writes each
 * class as its lowercase id, and load turns it back through PlayerClass.fromString.
 */
package com.galvinix;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_26;
import net.minecraft.server.MinecraftServer;

/**
 * Persistent per-world map from player UUID to class, stored under the
 * "galvinix_player_classes" key in the overworld's state storage.
 */
public class PlayerClassState extends class_18 {
    private final Map<UUID, PlayerClass> playerClasses = new HashMap<>();

    public PlayerClass getPlayerClass(UUID uuid) {
        // No entry is added for a missing player, so players who were never assigned a class are
        // not saved.
        return playerClasses.getOrDefault(uuid, PlayerClass.SHRIMPY);
    }

    public void setPlayerClass(UUID uuid, PlayerClass playerClass) {
        playerClasses.put(uuid, playerClass);
        method_80();
    }

    @Override
    public class_2487 method_75(class_2487 tag) {
        class_2487 playersTag = new class_2487();

        for (Map.Entry<UUID, PlayerClass> entry : playerClasses.entrySet()) {
            playersTag.method_10582(entry.getKey().toString(), entry.getValue().id());
        }

        tag.method_10566("players", playersTag);
        return tag;
    }

    public static PlayerClassState load(class_2487 tag) {
        PlayerClassState state = new PlayerClassState();

        class_2487 playersTag = tag.method_10562("players");

        for (String key : playersTag.method_10541()) {
            // A key that is not a UUID makes UUID.fromString throw.
            UUID uuid = UUID.fromString(key);
            // fromString maps any unrecognized stored string to SHRIMPY, so a class name that no
            // longer exists loads as SHRIMPY instead of failing.
            PlayerClass playerClass = PlayerClass.fromString(playersTag.method_10558(key));
            state.playerClasses.put(uuid, playerClass);
        }

        return state;
    }

    public static PlayerClassState getServerState(MinecraftServer server) {
        class_26 storage = server.method_30002().method_17983();
        return storage.method_17924(
                PlayerClassState::load,
                PlayerClassState::new,
                "galvinix_player_classes"
        );
    }

}
