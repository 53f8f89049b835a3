// Stand-in for Minecraft 1.20.1's Ingredient: a test accepting any of a set of items.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

public class Ingredient implements Predicate<ItemStack> {
    /** EMPTY */
    public static final Ingredient f_43901_ = new Ingredient(new ItemStack[0]);

    private final ItemStack[] items;

    protected Ingredient(ItemStack[] items) {
        this.items = items;
    }

    /** of(ItemLike...) */
    public static Ingredient m_43929_(ItemLike... items) {
        return m_43927_(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new));
    }

    /** of(ItemStack...) */
    public static Ingredient m_43927_(ItemStack... stacks) {
        ItemStack[] kept = Arrays.stream(stacks).filter(s -> !s.m_41619_()).toArray(ItemStack[]::new);
        return kept.length == 0 ? f_43901_ : new Ingredient(kept);
    }

    /** fromJson: {"item": id}, or an array of those */
    public static Ingredient m_288218_(@Nullable JsonElement json, boolean allowEmpty) {
        if (json == null || json.isJsonNull()) throw new JsonSyntaxException("Item cannot be null");
        List<ItemStack> stacks = new ArrayList<>();
        if (json.isJsonObject()) {
            stacks.add(itemFromJson(json.getAsJsonObject()));
        } else if (json.isJsonArray()) {
            if (json.getAsJsonArray().isEmpty() && !allowEmpty) throw new JsonSyntaxException("Item array cannot be empty, at least one item must be defined");
            for (JsonElement e : json.getAsJsonArray()) stacks.add(itemFromJson(e.getAsJsonObject()));
        } else {
            throw new JsonSyntaxException("Expected item to be object or array of objects");
        }
        return m_43927_(stacks.toArray(ItemStack[]::new));
    }

    private static ItemStack itemFromJson(JsonObject json) {
        // Minecraft accepts a tag entry and matches every item in that item tag; this stub rejects
        // it.
        if (json.has("tag")) throw new JsonSyntaxException("Item tags are not served by this stand-in: " + json.get("tag"));
        if (!json.has("item")) throw new JsonSyntaxException("Expected an item in the ingredient");
        String name = json.get("item").getAsString();
        Item item = BuiltInRegistries.f_257033_.m_6612_(new ResourceLocation(name))
                .orElseThrow(() -> new JsonSyntaxException("Unknown item '" + name + "'"));
        if (item == Items.f_41852_) throw new JsonSyntaxException("Empty ingredient not allowed here");
        return new ItemStack(item);
    }

    /** fromNetwork */
    public static Ingredient m_43940_(FriendlyByteBuf buffer) {
        int n = buffer.m_130242_();
        ItemStack[] stacks = new ItemStack[n];
        for (int i = 0; i < n; i++) stacks[i] = buffer.m_130267_();
        return m_43927_(stacks);
    }

    /** toNetwork */
    public void m_43923_(FriendlyByteBuf buffer) {
        buffer.m_130130_(items.length);
        for (ItemStack stack : items) buffer.m_130055_(stack);
    }

    /** test: the stack is one of the ingredient's items */
    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (items.length == 0) return stack.m_41619_();
        for (ItemStack s : items) if (s.m_41720_() == stack.m_41720_()) return true;
        return false;
    }
}
