// Stand-in for Minecraft's damage source, written from the mod's callers: who dealt the damage.
package net.minecraft;

public record class_1282(class_1657 attacker) {
}
