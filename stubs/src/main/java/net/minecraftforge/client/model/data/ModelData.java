// Stand-in for Forge 47's ModelData: extra per-block data for models; the mod only passes the empty one.
package net.minecraftforge.client.model.data;

public final class ModelData {
    public static final ModelData EMPTY = new ModelData();

    private ModelData() {
    }
}
