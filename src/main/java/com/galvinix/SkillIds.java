/*
 * Skill id strings. Each id is the key its rank is saved and synced under, so changing a value
 * leaves ranks stored under the old string in the saved data but no longer matched by that
 * constant.
 */
package com.galvinix;

public class SkillIds {

    /**
     * Granted by the "/galvinix skill unlock <player> killer_whale" command, which caps it at rank
     * 1 and charges one skill point.
     */
    public static final String ORCA_KILLER_WHALE = "orca_killer_whale";

    public static final String ORCA_HUNGER_UP = "orca_hunger_up";
    public static final String ORCA_ABSORPTION_ON_BITE = "orca_absorption_on_bite";
    public static final String ORCA_SATURATION_UP = "orca_saturation_up";
    public static final String ORCA_LEFT_COOLDOWN_UP = "orca_left_cooldown_up";
    public static final String ORCA_DAMAGE_TOP = "orca_damage_top";
    public static final String ORCA_DAMAGE_MID = "orca_damage_mid";
    public static final String ORCA_NOM = "orca_nom";
    public static final String ORCA_DAMAGE_BOTTOM = "orca_damage_bottom";
    public static final String ORCA_BOTTOM_COOLDOWN_UP = "orca_bottom_cooldown_up";
    public static final String ORCA_BLOODLUST = "orca_bloodlust";

    public static final String ORCA_WATER_SPEED_1 = "orca_water_speed_1";
    public static final String ORCA_SWIM_SPEED_2 = "orca_swim_speed_2";
    public static final String ORCA_WATER_NIGHT_VISION = "orca_water_night_vision";
    public static final String ORCA_WATER_BREATHING_UP = "orca_water_breathing_up";
    public static final String ORCA_WATER_DAMAGE = "orca_water_damage";
    public static final String ORCA_WATER_REGEN = "orca_water_regen";
    public static final String ORCA_WATER_COOLDOWN_UP = "orca_water_cooldown_up";
    public static final String ORCA_TAIL_SWIPE = "orca_tail_swipe";
}
