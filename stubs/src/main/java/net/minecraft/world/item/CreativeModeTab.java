// Stand-in for Minecraft 1.20.1's CreativeModeTab (with Forge's builder()): a titled tab listing items.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    /**
     * Called on every icon read here; the game calls it once and keeps the stack.
     */
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private final List<ItemStack> displayItems = new ArrayList<>();

    CreativeModeTab(Builder builder) {
        this.displayName = builder.displayName;
        this.iconGenerator = builder.iconGenerator;
        this.displayItemsGenerator = builder.displayItemsGenerator;
    }

    /** Forge: a new tab builder */
    public static Builder builder() {
        return new Builder();
    }

    /** buildContents: runs the tab's generator and keeps what it accepted */
    public void m_269498_(ItemDisplayParameters parameters) {
        displayItems.clear();
        // The visibility is ignored here: every stack joins this one list and the duplicate check,
        // whereas the game keeps search contents apart and leaves SEARCH_TAB_ONLY stacks out of
        // the tab.
        displayItemsGenerator.m_257865_(parameters, (stack, visibility) -> {
            if (stack.m_41613_() != 1) throw new IllegalArgumentException("Stack size must be exactly 1");
            if (displayItems.stream().anyMatch(s -> ItemStack.m_150942_(s, stack)))
                throw new IllegalStateException("Accidentally adding the same item stack twice " + stack + " to a Creative Mode Tab: " + displayName.getString());
            displayItems.add(stack);
        });
    }

    /** getDisplayName (host: read by the tests) */
    public Component m_40786_() { return displayName; }

    /** getIconItem (host: read by the tests) */
    public ItemStack m_40787_() { return iconGenerator.get(); }

    /** getDisplayItems */
    public Collection<ItemStack> m_261235_() { return Collections.unmodifiableList(displayItems); }

    public static class Builder {
        private Component displayName = Component.m_237119_();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> {};

        /** title */
        public Builder m_257941_(Component title) {
            this.displayName = title;
            return this;
        }

        /** icon */
        public Builder m_257737_(Supplier<ItemStack> icon) {
            this.iconGenerator = icon;
            return this;
        }

        /** displayItems */
        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.displayItemsGenerator = generator;
            return this;
        }

        /** build */
        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(this);
        }
    }

    /** What the tab's generator is given: whether the viewer has operator permissions. */
    public record ItemDisplayParameters(boolean hasPermissions) {}

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        /** accept */
        void m_257865_(ItemDisplayParameters parameters, Output output);
    }

    public enum TabVisibility { PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY }

    @FunctionalInterface
    public interface Output {
        /** accept */
        void m_246267_(ItemStack stack, TabVisibility visibility);

        /** accept(ItemLike) */
        default void m_246326_(ItemLike item) {
            m_246267_(new ItemStack(item), TabVisibility.PARENT_AND_SEARCH_TABS);
        }
    }
}
