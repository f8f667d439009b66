// Stand-in for Minecraft's player, written from the mod's callers: vanilla experience, the target of
// the mod's PlayerXpMixin.
package net.minecraft;

public class class_1657 {
    protected int totalExperience;

    public void method_7255(int experience) {
        totalExperience += experience;
    }
}
