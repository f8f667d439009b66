// Stand-in for Minecraft's status effect registry, written from the mod's callers: the three effects it uses.
package net.minecraft;

public final class class_1294 {
    public static final class_1291 field_5925 = new class_1291("night_vision");
    public static final class_1291 field_5924 = new class_1291("regeneration");
    public static final class_1291 field_5900 = new class_1291("dolphins_grace");
}
