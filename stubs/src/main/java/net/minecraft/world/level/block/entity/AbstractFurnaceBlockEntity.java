// Stand-in for Minecraft 1.20.1's AbstractFurnaceBlockEntity: input, fuel and result slots that cook by a recipe type while fuel burns.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity {
    private static final int SLOT_INPUT = 0, SLOT_FUEL = 1, SLOT_RESULT = 2;
    private static final int DEFAULT_COOK_TIME = 200;

    private final List<ItemStack> items = Arrays.asList(ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_);
    private final RecipeType<? extends AbstractCookingRecipe> recipeType;
    int litTime;
    int litDuration;
    int cookingProgress;
    int cookingTotalTime;

    /** dataAccess: lit time, lit duration, cooking progress, cooking total time */
    protected final ContainerData f_58311_ = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case 0 -> litTime;
                case 1 -> litDuration;
                case 2 -> cookingProgress;
                case 3 -> cookingTotalTime;
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int index, int value) {
            switch (index) {
                case 0 -> litTime = value;
                case 1 -> litDuration = value;
                case 2 -> cookingProgress = value;
                case 3 -> cookingTotalTime = value;
                default -> { }
            }
        }

        @Override
        public int m_6499_() {
            return 4;
        }
    };

    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, RecipeType<? extends AbstractCookingRecipe> recipeType) {
        super(type, pos, state);
        this.recipeType = recipeType;
    }

    /** getFuel: burn ticks per vanilla fuel item */
    public static Map<Item, Integer> m_58423_() {
        // Only five fuels are listed here. The real map covers many more items and tags.
        Map<Item, Integer> fuel = new LinkedHashMap<>();
        fuel.put(Items.f_42448_, 20000);
        fuel.put(Items.f_42585_, 2400);
        fuel.put(Items.f_42413_, 1600);
        fuel.put(Items.f_42414_, 1600);
        fuel.put(Items.f_42398_, 100);
        return fuel;
    }

    @Override
    protected List<ItemStack> items() {
        return items;
    }

    private boolean isLit() {
        return litTime > 0;
    }

    /** getBurnDuration: the item's own burn time where it gives one (0 or more), else the vanilla fuel map */
    protected int m_7743_(ItemStack fuel) {
        if (fuel.m_41619_()) return 0;
        int own = fuel.m_41720_().getBurnTime(fuel, recipeType);
        return own >= 0 ? own : m_58423_().getOrDefault(fuel.m_41720_(), 0);
    }

    /** canPlaceItem: nothing goes into the result slot, only fuel into the fuel slot */
    public boolean m_7013_(int slot, ItemStack stack) {
        if (slot == SLOT_RESULT) return false;
        // The real furnace also accepts an empty bucket in the fuel slot while that slot holds no
        // bucket. Here only items with a positive burn time pass.
        return slot != SLOT_FUEL || m_7743_(stack) > 0;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        ItemStack before = items.get(slot);
        boolean sameInput = !stack.m_41619_() && ItemStack.m_150942_(before, stack);
        super.m_6836_(slot, stack);
        if (slot == SLOT_INPUT && !sameInput && f_58857_ != null) {
            cookingTotalTime = cookTime(f_58857_, this);
            cookingProgress = 0;
        }
    }

    /** serverTick: burns fuel, advances cooking and lights or darkens the block */
    public static void m_155013_(Level level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity furnace) {
        boolean wasLit = furnace.isLit();
        boolean changed = false;
        if (furnace.isLit()) furnace.litTime--;
        ItemStack fuel = furnace.items.get(SLOT_FUEL);
        boolean hasInput = !furnace.items.get(SLOT_INPUT).m_41619_();
        if (furnace.isLit() || (!fuel.m_41619_() && hasInput)) {
            AbstractCookingRecipe recipe = hasInput ? recipeFor(level, furnace) : null;
            if (!furnace.isLit() && furnace.canBurn(level, recipe)) {
                furnace.litTime = furnace.m_7743_(fuel);
                furnace.litDuration = furnace.litTime;
                if (furnace.isLit()) {
                    changed = true;
                    // The stub leaves no crafting remainder behind. The real furnace puts back the
                    // container of a used fuel, such as the empty bucket of a lava bucket.
                    fuel.m_41774_(1);
                    if (fuel.m_41619_()) furnace.items.set(SLOT_FUEL, ItemStack.f_41583_);
                }
            }
            if (furnace.isLit() && furnace.canBurn(level, recipe)) {
                furnace.cookingProgress++;
                if (furnace.cookingProgress >= furnace.cookingTotalTime) {
                    furnace.cookingProgress = 0;
                    furnace.cookingTotalTime = cookTime(level, furnace);
                    // The used recipe is not recorded, so cooking here earns no experience, unlike
                    // the real furnace.
                    furnace.burn(level, recipe);
                    changed = true;
                }
            } else {
                furnace.cookingProgress = 0;
            }
        } else if (furnace.cookingProgress > 0) {
            furnace.cookingProgress = Math.max(0, furnace.cookingProgress - 2);
        }
        if (wasLit != furnace.isLit()) {
            changed = true;
            state = state.m_61124_(AbstractFurnaceBlock.f_48684_, furnace.isLit());
            level.m_7731_(pos, state, 3);
        }
        if (changed) furnace.m_6596_();
    }

    @Nullable
    @SuppressWarnings("unchecked")
    private static AbstractCookingRecipe recipeFor(Level level, AbstractFurnaceBlockEntity furnace) {
        RecipeType<AbstractCookingRecipe> type = (RecipeType<AbstractCookingRecipe>) furnace.recipeType;
        return level.m_7465_().m_44015_(type, furnace, level).orElse(null);
    }

    private static int cookTime(Level level, AbstractFurnaceBlockEntity furnace) {
        AbstractCookingRecipe recipe = furnace.items.get(SLOT_INPUT).m_41619_() ? null : recipeFor(level, furnace);
        return recipe != null ? recipe.m_43753_() : DEFAULT_COOK_TIME;
    }

    private boolean canBurn(Level level, @Nullable AbstractCookingRecipe recipe) {
        if (recipe == null || items.get(SLOT_INPUT).m_41619_()) return false;
        ItemStack result = recipe.m_8043_(level.m_9598_());
        if (result.m_41619_()) return false;
        ItemStack out = items.get(SLOT_RESULT);
        if (out.m_41619_()) return true;
        if (!ItemStack.m_150942_(out, result)) return false;
        int total = out.m_41613_() + result.m_41613_();
        return total <= m_6893_() && total <= out.m_41741_();
    }

    private void burn(Level level, AbstractCookingRecipe recipe) {
        if (!canBurn(level, recipe)) return;
        ItemStack result = recipe.m_8043_(level.m_9598_());
        ItemStack out = items.get(SLOT_RESULT);
        if (out.m_41619_()) items.set(SLOT_RESULT, result.m_41777_());
        else out.m_41769_(result.m_41613_());
        ItemStack input = items.get(SLOT_INPUT);
        // When a wet sponge is dried, the real method also turns an empty bucket in the fuel slot
        // into a water bucket. This stub does not.
        input.m_41774_(1);
        if (input.m_41619_()) items.set(SLOT_INPUT, ItemStack.f_41583_);
    }
}
