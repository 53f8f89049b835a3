// Stand-in for Minecraft 1.20.1's ModelManager: holds the baked models by id, with the missing model as fallback.
package net.minecraft.client.resources.model;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

public class ModelManager {
    /** Face names in axis order (x, y, z), the low side first. */
    private static final List<String> FACES = List.of("west", "east", "down", "up", "north", "south");

    private final Map<ResourceLocation, BakedModel> models = new HashMap<>();
    private final BakedModel missing = cube();

    /**
     * Host: bakes the models registered through ModelEvent.RegisterAdditional and each registered item's model
     * <ns>:item/<path> from the resources' assets/<ns>/models/<path>.json: each element's faces become quads, and
     * each texture the model names is loaded into the block atlas. An id without a model file keeps the missing model.
     */
    public void bake(Set<ResourceLocation> additional) {
        models.clear();
        Set<ResourceLocation> ids = new LinkedHashSet<>(additional);
        for (ResourceLocation item : BuiltInRegistries.f_257033_.keySet()) ids.add(itemModel(item));
        for (ResourceLocation id : ids) {
            URL file = ModelManager.class.getClassLoader().getResource("assets/" + id.m_135827_() + "/models/" + id.m_135815_() + ".json");
            if (file == null) continue;
            try (Reader in = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                models.put(id, read(JsonParser.parseReader(in).getAsJsonObject()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** getModel (Forge): the model baked for this id, or the missing model. */
    public BakedModel getModel(ResourceLocation id) {
        return models.getOrDefault(id, missing);
    }

    /** Host: the id of an item's model, <ns>:item/<path>. */
    public static ResourceLocation itemModel(ResourceLocation item) {
        return new ResourceLocation(item.m_135827_(), "item/" + item.m_135815_());
    }

    /** getMissingModel */
    public BakedModel m_119409_() {
        return missing;
    }

    private static BakedModel read(JsonObject model) {
        if (model.has("textures")) {
            for (Map.Entry<String, JsonElement> texture : model.getAsJsonObject("textures").entrySet()) {
                String name = texture.getValue().getAsString();
                if (name.startsWith("#")) continue;
                ResourceLocation sprite = new ResourceLocation(name);
                Minecraft.loadTexture(new ResourceLocation(sprite.m_135827_(), "textures/" + sprite.m_135815_() + ".png"));
            }
        }
        List<Vector3f[]> quads = new ArrayList<>();
        for (JsonElement element : model.getAsJsonArray("elements")) {
            JsonObject box = element.getAsJsonObject();
            float[] from = corner(box, "from"), to = corner(box, "to");
            for (String face : box.getAsJsonObject("faces").keySet()) {
                int f = FACES.indexOf(face);
                quads.add(quad(f / 2, f % 2, from, to));
            }
        }
        List<Vector3f[]> baked = List.copyOf(quads);
        return () -> baked;
    }

    /** A model corner in block units (model files count sixteenths). */
    private static float[] corner(JsonObject box, String name) {
        float[] p = new float[3];
        for (int i = 0; i < 3; i++) p[i] = box.getAsJsonArray(name).get(i).getAsFloat() / 16.0F;
        return p;
    }

    private static BakedModel cube() {
        List<Vector3f[]> quads = new ArrayList<>();
        for (int axis = 0; axis < 3; axis++) {
            for (int side = 0; side < 2; side++) quads.add(quad(axis, side, new float[3], new float[] {1, 1, 1}));
        }
        List<Vector3f[]> baked = List.copyOf(quads);
        return () -> baked;
    }

    /** The face of the box from..to across the axis, on its low (0) or high (1) side. */
    private static Vector3f[] quad(int axis, int side, float[] from, float[] to) {
        int a = (axis + 1) % 3, b = (axis + 2) % 3;
        Vector3f[] quad = new Vector3f[4];
        for (int k = 0; k < 4; k++) {
            float[] p = new float[3];
            p[axis] = side == 0 ? from[axis] : to[axis];
            p[a] = (k == 1 || k == 2) ? to[a] : from[a];
            p[b] = k >= 2 ? to[b] : from[b];
            quad[k] = new Vector3f(p[0], p[1], p[2]);
        }
        return quad;
    }
}
