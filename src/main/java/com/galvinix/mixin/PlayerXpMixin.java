/*
 * Hooks the start of the player XP-gain method and converts positive vanilla XP into Galvinix XP,
 * but only for server players. It divides by MC_XP_CONVERSION_RATE and keeps each player's
 * remainder, by UUID, for the next gain. Whole units are added to the server's progress state and
 * then synced to that player's client.
 */
package com.galvinix.mixin;

import com.galvinix.GalvinixMod;
import com.galvinix.GalvinixProgressState;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Converts vanilla XP into Galvinix XP at 50 vanilla points to 1, carrying leftovers between
 * gains.
 */
@Mixin(class_1657.class)
public class PlayerXpMixin {

    /**
     * Shared by every player instance and held only in this in-memory map.
     */
    private static final Map<UUID, Integer> XP_REMAINDERS = new HashMap<>();

    @Inject(method = "method_7255", at = @At("HEAD"))
    private void galvinix_onGainXp(int amount, CallbackInfo ci) {
        class_1657 player = (class_1657) (Object) this;

        if (player instanceof class_3222) {
            class_3222 serverPlayer = (class_3222) player;
            if (amount <= 0) return;

            UUID uuid = serverPlayer.method_5667();
            int stored = XP_REMAINDERS.getOrDefault(uuid, 0);
            int total = stored + amount;

            int galvinixXp = total / GalvinixProgressState.MC_XP_CONVERSION_RATE;
            int remainder = total % GalvinixProgressState.MC_XP_CONVERSION_RATE;

            // This is stored before the zero check, so gains below the rate still build up. For
            // example, at a rate of 50, a stored 30 plus 45 makes 75, which grants 1 unit and
            // keeps 25.
            XP_REMAINDERS.put(uuid, remainder);

            if (galvinixXp <= 0) return;

            GalvinixProgressState progressState = GalvinixProgressState.getServerState(serverPlayer.method_5682());
            progressState.addXp(serverPlayer.method_5667(), galvinixXp);
            GalvinixMod.syncProgressToClient(serverPlayer);
        }
    }
}
