package com.galvinix;

import net.minecraft.class_2960;

/**
 * Channel identifiers shared by server and client; both ends must use the same
 * "galvinix:<path>" values or the packets are not routed.
 */
public class GalvinixNetworking {
    public static final class_2960 CLASS_SYNC_PACKET =
            new class_2960(GalvinixMod.MOD_ID, "class_sync");

    public static final class_2960 KILLER_WHALE_PACKET =
            new class_2960(GalvinixMod.MOD_ID, "killer_whale");

    public static final class_2960 PROGRESS_SYNC_PACKET =
            new class_2960(GalvinixMod.MOD_ID, "progress_sync");

    public static final class_2960 UNLOCK_SKILL_PACKET =
            new class_2960(GalvinixMod.MOD_ID, "unlock_skill");

    public static final class_2960 TAIL_SWIPE_PACKET =
            new class_2960(GalvinixMod.MOD_ID, "tail_swipe");

    public static final class_2960 BLOODLUST_TOGGLE_PACKET =
            new class_2960(GalvinixMod.MOD_ID, "bloodlust_toggle");
}
