package com.galvinix.mixin;

import com.galvinix.GalvinixMod;
import com.galvinix.GalvinixProgressState;

import net.minecraft.class_161;
import net.minecraft.class_167;
import net.minecraft.class_2985;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Runs on the server-side advancement tracker for one player, adding a flat 50 Galvinix XP the
 * first time each counted advancement completes.
 */
@Mixin(class_2985.class)
public abstract class PlayerAdvancementsMixin {

    @Shadow @Final
    private class_3222 field_13391;

    @Shadow
    public abstract class_167 method_12882(class_161 advancement);

    @Inject(method = "method_12878", at = @At("RETURN"))
    private void galvinix_onAdvancementCriterionAwarded(class_161 advancement, String criterionName, CallbackInfoReturnable<Boolean> cir) {
        // Only react when the criterion was newly awarded; a false return means it was already
        // held or unknown, so no XP may follow.
        if (!cir.getReturnValue()) {
            return;
        }

        class_167 progress = this.method_12882(advancement);

        // Awarding a criterion does not finish the advancement; XP is paid only once every
        // required criterion is met.
        if (progress.method_740()) {
            String advancementId = advancement.method_688().toString();

            // Strip the namespace (e.g., "minecraft:") so we just have "story/mine_stone"
            String advancementPath = advancementId.substring(advancementId.indexOf(":") + 1);

            // Ignore standard recipe unlocks
            if (advancementPath.startsWith("recipes/")) {
                // Recipe unlocks complete constantly and would flood XP.
                return;
            }

            // Ignore root advancements (the base of any tab)
            if (advancementPath.endsWith("/root")) {
                // Tab roots complete trivially, so they earn nothing.
                return;
            }

            // Progress lives in server-wide saved state keyed by player UUID, so the guard below
            // holds across sessions.
            GalvinixProgressState progressState = GalvinixProgressState.getServerState(this.field_13391.method_5682());
            GalvinixProgressState.PlayerProgress playerProgress = progressState.getProgress(this.field_13391.method_5667());

            // Safety check: Ensure they haven't already gotten XP for this exact advancement
            if (playerProgress.rewardedAdvancements.contains(advancementId)) {
                // Revoking and re-earning an advancement must not pay twice; the full namespaced
                // id is the key.
                return; // Exit without giving XP
            }

            // Mark before paying so any later re-entry for the same id sees it as rewarded.
            playerProgress.rewardedAdvancements.add(advancementId);

            // Grant the advancement XP and sync
            progressState.addXp(this.field_13391.method_5667(), GalvinixProgressState.ADVANCEMENT_XP);
            // The client display only changes after this explicit sync.
            GalvinixMod.syncProgressToClient(this.field_13391);
        }
    }
}
