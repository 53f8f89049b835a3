// Stand-in for Minecraft 1.20.1's FoodData: a player's hunger and saturation.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    /** eat */
    public void m_38707_(int food, float saturationModifier) {
        foodLevel = Math.min(food + foodLevel, 20);
        saturationLevel = Math.min(saturationLevel + food * saturationModifier * 2.0F, foodLevel);
    }
    /** getFoodLevel */
    public int m_38702_() { return foodLevel; }
    /** setFoodLevel */
    public void m_38705_(int level) { this.foodLevel = level; }
}
