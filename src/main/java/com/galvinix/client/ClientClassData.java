/*
 * Holds the client's copy of the player's class in one static field that starts as SHRIMPY until
 * set, for any client code to read or test.
 */
package com.galvinix.client;

import com.galvinix.PlayerClass;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ClientClassData {
    private static PlayerClass playerClass = PlayerClass.SHRIMPY;

    public static PlayerClass getPlayerClass() {
        return playerClass;
    }

    public static void setPlayerClass(PlayerClass newClass) {
        playerClass = newClass;
    }

    public static boolean isOrca() {
        return playerClass == PlayerClass.ORCA;
    }
}
