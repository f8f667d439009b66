/*
 * Tests that a class set in PlayerClassState survives method_75 and load through a class_2487,
 * that a player who was never set reads as SHRIMPY, and that PlayerClass.fromString ignores case
 * and gives SHRIMPY for unknown names and for null.
 */
package com.galvinix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.UUID;

import net.minecraft.class_2487;

import org.junit.jupiter.api.Test;

class PlayerClassStateTest {
    @Test
    void writtenClassesLoadBackAndUnknownPlayersAreShrimpy() {
        UUID orca = UUID.randomUUID();
        PlayerClassState state = new PlayerClassState();
        state.setPlayerClass(orca, PlayerClass.ORCA);

        PlayerClassState loaded = PlayerClassState.load(state.method_75(new class_2487()));

        assertEquals(PlayerClass.ORCA, loaded.getPlayerClass(orca));
        assertEquals(PlayerClass.SHRIMPY, loaded.getPlayerClass(UUID.randomUUID()));
    }

    @Test
    void classNamesIgnoreCaseAndFallBackToShrimpy() {
        assertEquals(PlayerClass.ORCA, PlayerClass.fromString("OrCa"));
        assertEquals(PlayerClass.SHRIMPY, PlayerClass.fromString("whale"));
        assertEquals(PlayerClass.SHRIMPY, PlayerClass.fromString(null));
    }
}
