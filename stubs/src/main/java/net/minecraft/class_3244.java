// Stand-in for Minecraft's server-side connection of one player, written from the mod's callers.
package net.minecraft;

public record class_3244(class_3222 player) {
    public class_3222 method_32311() {
        return player;
    }
}
