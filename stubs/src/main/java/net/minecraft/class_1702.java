// Stand-in for Minecraft's hunger, written from the mod's callers: food level up to 20 and a
// saturation that never tops it.
package net.minecraft;

public class class_1702 {
    private int foodLevel = 20;
    private float saturation = 5.0f;

    public int method_7586() {
        return foodLevel;
    }

    public void method_7585(int food, float saturation) {
        foodLevel = Math.min(foodLevel + food, 20);
        this.saturation = Math.min(this.saturation + saturation, foodLevel);
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public float getSaturation() {
        return saturation;
    }
}
