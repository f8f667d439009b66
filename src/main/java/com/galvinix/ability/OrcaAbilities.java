/*
 * Server-side Orca abilities, wired into three packet receivers (Killer Whale, Tail Swipe,
 * Bloodlust toggle) and two end-of-server-tick hooks (the Bloodlust auto-proc and passive skill
 * effects). Each receiver moves its work onto the server thread with server.execute, and the
 * Bloodlust proc reuses the same useKillerWhale path as the packet. Killer Whale checks class,
 * then skill, then cooldown, then looks for a target along the player's look direction before it
 * damages or applies method_5768 and grants food. Skill ranks come from GalvinixProgressState and
 * classes from PlayerClassState, both fetched per call. Cooldowns live only in the static
 * in-memory map.
 */
package com.galvinix.ability;

import com.galvinix.PlayerClass;
import com.galvinix.PlayerClassState;
import com.galvinix.GalvinixNetworking;
import com.galvinix.GalvinixProgressState;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class OrcaAbilities {
    /**
     * Last Killer Whale use tick per player UUID, read and written only by useKillerWhale and only
     * when applyCooldown is true, so Bloodlust procs neither check nor refresh it.
     */
    private static final Map<UUID, Long> KILLER_WHALE_COOLDOWNS = new HashMap<>();

    private static final float BASE_KILLER_WHALE_DAMAGE = 4.0f;
    private static final int BASE_KILLER_WHALE_FOOD = 2;
    private static final float BASE_KILLER_WHALE_SATURATION = 0.3f;

    /**
     * Starting cooldown of 200 ticks, lowered by skill ranks in getKillerWhaleCooldownTicks and
     * never below 20.
     */
    private static final long BASE_KILLER_WHALE_COOLDOWN_TICKS = 200L;
    private static final double KILLER_WHALE_RANGE = 3.0D;

    private static final double TAIL_SWIPE_RANGE = 4.0D;
    private static final double TAIL_SWIPE_KNOCKBACK_STRENGTH = 2.0D;

    /**
     * Compared against a per-player random float once every 20 ticks; the proc continues only when
     * the roll is at most this value.
     */
    private static final float BLOODLUST_PROC_CHANCE = 0.05f;

    public static void register() {
        registerKillerWhaleAbility();
        registerTailSwipeAbility();
        registerBloodlustNetworking();
        registerBloodlustProc();
        registerPassiveSkillEffects();
    }

    private static void registerKillerWhaleAbility() {
        ServerPlayNetworking.registerGlobalReceiver(
                GalvinixNetworking.KILLER_WHALE_PACKET,
                (server, player, handler, buf, responseSender) -> {
                    // Fabric runs play receivers off the server thread, so the ability is deferred
                    // with server.execute before it touches players or saved state.
                    server.execute(() -> useKillerWhale(player, true));
                }
        );
    }

    /**
     * Applies the effect only when it is absent or its remaining duration (method_5584) is zero or
     * below, so an active effect is left alone until it runs out.
     */
    private static void addEffectIfMissingOrLow(
            class_3222 player,
            class_1291 effect,
            int durationTicks,
            int amplifier
    ) {
        class_1293 current = player.method_6112(effect);

        if (current == null || current.method_5584() <= 0) {
            player.method_6092(new class_1293(
                    effect,
                    durationTicks,
                    amplifier,
                    true,
                    false
            ));
        }
    }

    private static void registerBloodlustProc() {
        // Runs after every server tick for every listed player, even those without the skill or
        // not Orca; the checks below filter them in order.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3222 player : server.method_3760().method_14571()) {
                GalvinixProgressState progressState = GalvinixProgressState.getServerState(server);
                GalvinixProgressState.PlayerProgress progress = progressState.getProgress(player.method_5667());

                if (!progress.bloodlustEnabled) {
                    continue;
                }

                if (!progressState.hasSkill(player.method_5667(), "orca_bloodlust")) {
                    continue;
                }

                // Limits proc attempts to ticks divisible by 20, even though the state lookups
                // above already ran on this tick.
                if (server.method_3780() % 20 != 0) {
                    continue;
                }

                if (player.method_6051().method_43057() > BLOODLUST_PROC_CHANCE) {
                    continue;
                }

                // A target must exist before calling useKillerWhale, so a proc with no one in
                // front of the player stays silent instead of sending the "No Shrimpy player in
                // range." message.
                class_3222 target = findLookedAtShrimpyPlayer(player, KILLER_WHALE_RANGE);

                if (target == null) {
                    continue;
                }

                // Passing false skips the cooldown check and recording, so procs fire regardless
                // of manual use; class and orca_killer_whale checks inside useKillerWhale still
                // apply.
                useKillerWhale(player, false);
            }
        });
    }

    private static void registerBloodlustNetworking() {
        ServerPlayNetworking.registerGlobalReceiver(
                GalvinixNetworking.BLOODLUST_TOGGLE_PACKET,
                (server, player, handler, buf, responseSender) -> {
                    server.execute(() -> {
                        GalvinixProgressState progressState =
                                GalvinixProgressState.getServerState(player.method_5682());

                        // Players without orca_bloodlust can't flip the flag, so a stored true
                        // value is only reachable through this handler after unlocking.
                        if (!progressState.hasSkill(player.method_5667(), "orca_bloodlust")) {
                            return;
                        }

                        GalvinixProgressState.PlayerProgress progress =
                                progressState.getProgress(player.method_5667());

                        // Flips the flag and calls method_80 on the progress state before
                        // reporting the new value back to the player.
                        progress.bloodlustEnabled = !progress.bloodlustEnabled;
                        progressState.method_80();

                        player.method_43496(class_2561.method_43470(
                                "Bloodlust " + (progress.bloodlustEnabled ? "Enabled" : "Disabled")
                        ));
                    });
                }
        );
    }

    private static void registerTailSwipeAbility() {
        ServerPlayNetworking.registerGlobalReceiver(
                GalvinixNetworking.TAIL_SWIPE_PACKET,
                (server, player, handler, buf, responseSender) -> {
                    // Deferred to the server thread for the same reason as the Killer Whale
                    // receiver.
                    server.execute(() -> useTailSwipe(player));
                }
        );
    }

    private static void registerPassiveSkillEffects() {
        // Applies passive bonuses each tick, only to Orca players for whom method_5799 returns
        // true; each skill below is checked independently.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3222 player : server.method_3760().method_14571()) {
                GalvinixProgressState progressState = GalvinixProgressState.getServerState(server);
                PlayerClassState classState = PlayerClassState.getServerState(server);

                if (classState.getPlayerClass(player.method_5667()) != PlayerClass.ORCA) {
                    continue;
                }

                if (!player.method_5799()) {
                    continue;
                }

                UUID uuid = player.method_5667();

                if (progressState.hasSkill(uuid, "orca_water_night_vision")) {
                    class_1293 current = player.method_6112(class_1294.field_5925);

                    // Refreshed to 400 ticks once the remaining time drops to 100 or less (or is
                    // missing), so the effect is topped up before it runs out rather than after.
                    if (current == null || current.method_5584() <= 100) {
                        player.method_6092(new class_1293(
                                class_1294.field_5925,
                                400,
                                0,
                                true,
                                false
                        ));
                    }
                }

                if (progressState.hasSkill(uuid, "orca_water_regen")) {
                    addEffectIfMissingOrLow(player, class_1294.field_5924, 60, 0);
                }

                int waterBreathingRank = progressState.getSkillRank(uuid, "orca_water_breathing_up");

                if (waterBreathingRank > 0) {
                    // Higher ranks restore air more often, at most every 4 ticks
                    int interval = Math.max(4, 20 / waterBreathingRank);

                    // With integer division, rank 1 gives every 20 ticks, rank 2 every 10, rank 3
                    // every 6, rank 4 every 5 and rank 5 or more every 4.
                    if (server.method_3780() % interval == 0) {
                        // Adds one to the method_5669 value per interval, stopping once it reaches
                        // the method_5748 value.
                        if (player.method_5669() < player.method_5748()) {
                            player.method_5855(player.method_5669() + 1);
                        }
                    }
                }

                // Ranks of the two speed skills are summed: a total of 1 gives amplifier 0 and any
                // total of 2 or more is capped at amplifier 1.
                int swimRank = progressState.getSkillRank(uuid, "orca_water_speed_1")
                        + progressState.getSkillRank(uuid, "orca_swim_speed_2");

                if (swimRank > 0) {
                    addEffectIfMissingOrLow(player, class_1294.field_5900, 60, Math.min(swimRank - 1, 1));
                }
            }
        });
    }

    /**
     * Shared by the packet handler (applyCooldown true) and the Bloodlust proc (false); each
     * failed check sends the player a message and returns before any effect is applied.
     */
    private static void useKillerWhale(class_3222 player, boolean applyCooldown) {
        PlayerClassState state = PlayerClassState.getServerState(player.method_5682());

        if (state.getPlayerClass(player.method_5667()) != PlayerClass.ORCA) {
            player.method_43496(class_2561.method_43470("Only Orcas can use Killer Whale."));
            return;
        }

        GalvinixProgressState progressState =
                GalvinixProgressState.getServerState(player.method_5682());

        if (!progressState.hasSkill(player.method_5667(), "orca_killer_whale")) {
            player.method_43496(class_2561.method_43470("You have not unlocked Killer Whale yet."));
            return;
        }

        long currentTick = player.method_51469().method_8510();

        // The -9999 default makes the first use pass, since the elapsed time then exceeds the
        // cooldown, which is at most 200.
        long lastUsed = KILLER_WHALE_COOLDOWNS.getOrDefault(player.method_5667(), -9999L);
        long cooldownTicks = getKillerWhaleCooldownTicks(progressState, player);

        // Example: cooldown 150 and 100 ticks elapsed leave 50 ticks, so (50 + 19) / 20 reports
        // 3s.
        if (applyCooldown && currentTick - lastUsed < cooldownTicks) {
            // Round remaining ticks up to whole seconds
            long secondsLeft = (cooldownTicks - (currentTick - lastUsed) + 19L) / 20L;
            player.method_43496(class_2561.method_43470("Killer Whale is on cooldown: " + secondsLeft + "s"));
            return;
        }

        class_3222 target = findLookedAtShrimpyPlayer(player, KILLER_WHALE_RANGE);

        if (target == null) {
            player.method_43496(class_2561.method_43470("No Shrimpy player in range."));
            return;
        }

        float damage = getKillerWhaleDamage(progressState, player);
        int foodGain = getKillerWhaleFoodGain(progressState, player);
        float saturationGain = getKillerWhaleSaturationGain(progressState, player);

        boolean hasNom = progressState.hasSkill(player.method_5667(), "orca_nom");
        // Nom triggers only when the player has orca_nom and method_7344().method_7586() is zero
        // or below; it calls method_5768 on the target instead of dealing the computed damage.
        boolean shouldNom = hasNom && player.method_7344().method_7586() <= 0;

        if (shouldNom) {
            target.method_5768();

            // Doubles after the rank bonuses: base 2 food plus orca_hunger_up rank 1 gives 3, then
            // 6.
            foodGain *= 2;
            saturationGain *= 2.0f;
        } else {
            // Damage is attributed to the Orca through the source built from
            // method_48923().method_48802(player).
            target.method_5643(player.method_48923().method_48802(player), damage);
        }

        // Food and saturation are granted in both branches.
        player.method_7344().method_7585(foodGain, saturationGain);

        int absorptionRank = progressState.getSkillRank(player.method_5667(), "orca_absorption_on_bite");

        if (absorptionRank > 0) {
            float absorptionAmount = absorptionRank * 1.0f;
            // Takes the larger of the current value and the rank, so rank 2 sets 2.0 but never
            // lowers a higher existing amount.
            player.method_6073(Math.max(player.method_6067(), absorptionAmount));
        }

        if (applyCooldown) {
            // Recorded only after a successful hit; early returns leave the previous timestamp
            // untouched.
            KILLER_WHALE_COOLDOWNS.put(player.method_5667(), currentTick);
        }

        player.method_43496(class_2561.method_43470("You used Killer Whale on " + target.method_5477().getString() + "!"));
        target.method_43496(class_2561.method_43470("An Orca used Killer Whale on you!"));
    }

    private static float getKillerWhaleDamage(GalvinixProgressState progressState, class_3222 player) {
        UUID uuid = player.method_5667();
        // Base 4.0 plus 0.5 per rank of four skills; ranks 1, 2, 0 and 1 give 6.0.
        float damage = BASE_KILLER_WHALE_DAMAGE;

        damage += progressState.getSkillRank(uuid, "orca_damage_top") * 0.5f;
        damage += progressState.getSkillRank(uuid, "orca_damage_mid") * 0.5f;
        damage += progressState.getSkillRank(uuid, "orca_damage_bottom") * 0.5f;
        damage += progressState.getSkillRank(uuid, "orca_water_damage") * 0.5f;

        return damage;
    }

    private static int getKillerWhaleFoodGain(GalvinixProgressState progressState, class_3222 player) {
        UUID uuid = player.method_5667();
        int food = BASE_KILLER_WHALE_FOOD;

        food += progressState.getSkillRank(uuid, "orca_hunger_up");

        return food;
    }

    private static float getKillerWhaleSaturationGain(GalvinixProgressState progressState, class_3222 player) {
        UUID uuid = player.method_5667();
        // Base 0.3 plus 0.5 per orca_saturation_up rank, so rank 2 gives 1.3 before any Nom
        // doubling.
        float saturation = BASE_KILLER_WHALE_SATURATION;

        saturation += progressState.getSkillRank(uuid, "orca_saturation_up") * 0.5f;

        return saturation;
    }

    private static long getKillerWhaleCooldownTicks(GalvinixProgressState progressState, class_3222 player) {
        UUID uuid = player.method_5667();
        long cooldown = BASE_KILLER_WHALE_COOLDOWN_TICKS;

        // Each of three ranked skills removes 10 ticks per rank and each orca_bloodlust rank
        // removes 20; ranks 2, 1, 0 with bloodlust 1 give 200 - 30 - 20 = 150.
        cooldown -= progressState.getSkillRank(uuid, "orca_left_cooldown_up") * 10L;
        cooldown -= progressState.getSkillRank(uuid, "orca_bottom_cooldown_up") * 10L;
        cooldown -= progressState.getSkillRank(uuid, "orca_water_cooldown_up") * 10L;
        cooldown -= progressState.getSkillRank(uuid, "orca_bloodlust") * 20L;

        return Math.max(20L, cooldown);
    }

    /**
     * Scans players in the user's world for living Shrimpy players other than the user and returns
     * the one nearest along the look direction, or null if none qualifies.
     */
    private static class_3222 findLookedAtShrimpyPlayer(class_3222 player, double range) {
        class_3218 world = player.method_51469();

        class_243 eyePos = player.method_33571();
        class_243 lookVec = player.method_5720().method_1029();

        PlayerClassState state = PlayerClassState.getServerState(player.method_5682());

        class_3222 bestTarget = null;
        // Starting at range means only candidates closer along the look direction than the
        // previous best replace it.
        double bestDistance = range;

        for (class_3222 target : world.method_18456()) {
            if (target == player) {
                continue;
            }

            if (!target.method_5805()) {
                continue;
            }

            if (state.getPlayerClass(target.method_5667()) != PlayerClass.SHRIMPY) {
                continue;
            }

            class_243 targetPos = target.method_33571();
            class_243 toTarget = targetPos.method_1020(eyePos);

            double forwardDistance = toTarget.method_1026(lookVec);

            // Skips targets behind the player (negative) or farther along the look direction than
            // range.
            if (forwardDistance < 0 || forwardDistance > range) {
                continue;
            }

            // Distance from the target's eyes to the look ray
            class_243 closestPoint = eyePos.method_1019(lookVec.method_1021(forwardDistance));
            double aimDistance = closestPoint.method_1022(targetPos);

            // A target counts only when its eye position lies within 0.75 of the look ray.
            if (aimDistance <= 0.75D && forwardDistance < bestDistance) {
                bestTarget = target;
                bestDistance = forwardDistance;
            }
        }

        return bestTarget;
    }
    /**
     * Pushes every living Shrimpy player within TAIL_SWIPE_RANGE of the user away from them.
     */
    private static void useTailSwipe(class_3222 player) {
        PlayerClassState classState = PlayerClassState.getServerState(player.method_5682());

        // A non-Orca returns silently, unlike Killer Whale, which sends a message.
        if (classState.getPlayerClass(player.method_5667()) != PlayerClass.ORCA) {
            return;
        }

        GalvinixProgressState progressState =
                GalvinixProgressState.getServerState(player.method_5682());

        if (!progressState.hasSkill(player.method_5667(), "orca_tail_swipe")) {
            player.method_43496(class_2561.method_43470("You have not unlocked Tail Swipe yet."));
            return;
        }

        class_3218 world = player.method_51469();

        for (class_3222 target : world.method_18456()) {
            if (target == player) {
                continue;
            }

            if (!target.method_5805()) {
                continue;
            }

            if (classState.getPlayerClass(target.method_5667()) != PlayerClass.SHRIMPY) {
                continue;
            }

            if (target.method_5739(player) > TAIL_SWIPE_RANGE) {
                continue;
            }

            // Normalized vector from the user's position to the target's position, so knockback
            // strength does not depend on distance.
            class_243 direction = target.method_19538()
                    .method_1020(player.method_19538())
                    .method_1029();

            // Only the first and third components are scaled by the knockback strength; the middle
            // argument is fixed at 0.4.
            target.method_5762(
                    direction.field_1352 * TAIL_SWIPE_KNOCKBACK_STRENGTH,
                    0.4D,
                    direction.field_1350 * TAIL_SWIPE_KNOCKBACK_STRENGTH
            );

            // Set on each pushed target right after method_5762.
            target.field_6037 = true;
        }

        // Sent even when no target was in range.
        player.method_43496(class_2561.method_43470("Tail Swipe!"));
    }
}
