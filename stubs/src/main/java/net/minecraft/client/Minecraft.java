// Stand-in for Minecraft 1.20.1's Minecraft: the client - its options, level, local player, HUD and renderers.
package net.minecraft.client;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LightLayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoader;

public class Minecraft {
    private static Minecraft instance;

    /** player, level, options, font, gui, screen */
    @Nullable
    public LocalPlayer f_91074_;
    @Nullable
    public ClientLevel f_91073_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final Gui f_91065_;
    @Nullable
    public Screen f_91080_;

    /** Host: the scaled GUI size screens and HUD frames are laid out in. */
    public int guiWidth = 427;
    public int guiHeight = 240;

    private final ModelManager modelManager = new ModelManager();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final BlockColors blockColors = new BlockColors();
    private final ItemColors itemColors = new ItemColors();
    private final ItemRenderer itemRenderer;
    private EntityModelSet entityModels = new EntityModelSet(Map.of());
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(this);
    private final Map<String, EntityRenderer<? extends Player>> playerRenderers = new LinkedHashMap<>();
    private boolean pause;
    private float partialTick;

    /** Host: the mods' textures that were bound, or named by a baked model, and that no resource holds: the game
     *  draws each as the missing texture. */
    public final Set<ResourceLocation> missingTextures = new LinkedHashSet<>();

    /** Host: the texture manager's load of a texture on first use; atlases are stitched, not loaded from a file. */
    public static void loadTexture(ResourceLocation texture) {
        if (instance == null || texture.m_135815_().startsWith("textures/atlas/")
                || ModList.get().getModContainerById(texture.m_135827_()).isEmpty()) return;
        if (Minecraft.class.getClassLoader().getResource("assets/" + texture.m_135827_() + "/" + texture.m_135815_()) == null) {
            instance.missingTextures.add(texture);
        }
    }

    /** Host: the client; it becomes Minecraft.getInstance(). */
    public Minecraft() {
        instance = this;
        this.f_91065_ = new Gui(this);
        this.itemRenderer = new ItemRenderer(modelManager, blockRenderer.m_110937_(),
                new BlockEntityWithoutLevelRenderer(blockEntityRenderDispatcher, entityModels));
    }

    /** Host: starts the client with the mods loaded for Dist.CLIENT and its resources loaded. */
    public static Minecraft start() {
        ModLoader.load(Dist.CLIENT);
        Minecraft minecraft = new Minecraft();
        minecraft.loadResources(ModLoader::postToMods);
        return minecraft;
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        return instance;
    }

    /** isPaused */
    public boolean m_91104_() {
        return pause;
    }

    /** Host: pauses or resumes the game. */
    public void setPaused(boolean paused) {
        this.pause = paused;
    }

    /** getFrameTime: the partial tick of the frame being drawn. */
    public float m_91296_() {
        return partialTick;
    }

    /** getModelManager */
    public ModelManager m_91304_() {
        return modelManager;
    }

    /** getBlockRenderer */
    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }

    /** getItemRenderer */
    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    /** getBlockEntityRenderDispatcher */
    public BlockEntityRenderDispatcher m_167982_() {
        return blockEntityRenderDispatcher;
    }

    /** getEntityRenderDispatcher */
    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    /** getEntityModels */
    public EntityModelSet m_167973_() {
        return entityModels;
    }

    /** getBlockColors */
    public BlockColors m_91298_() {
        return blockColors;
    }

    /**
     * Host: the client resource load, posting to the mods' buses what the game posts: colour handlers, additional
     * models, layer definitions, entity renderers, then the player renderers' added layers. Call it with
     * ModLoader::postToMods once the mods are loaded for Dist.CLIENT.
     */
    public void loadResources(Consumer<Event> postToMods) {
        postToMods.accept(new RegisterColorHandlersEvent.Block(blockColors));
        postToMods.accept(new RegisterColorHandlersEvent.Item(itemColors));
        Set<ResourceLocation> additional = new LinkedHashSet<>();
        postToMods.accept(new ModelEvent.RegisterAdditional(additional));
        modelManager.bake(additional);
        EntityRenderersEvent.RegisterLayerDefinitions layers = new EntityRenderersEvent.RegisterLayerDefinitions();
        postToMods.accept(layers);
        entityModels = new EntityModelSet(layers.definitions());
        EntityRenderersEvent.RegisterRenderers registered = new EntityRenderersEvent.RegisterRenderers();
        postToMods.accept(registered);
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(entityModels);
        renderers.clear();
        registered.providers().forEach((type, provider) -> renderers.put(type, provider.m_174009_(context)));
        playerRenderers.clear();
        playerRenderers.put("default", new PlayerRenderer(context, false));
        playerRenderers.put("slim", new PlayerRenderer(context, true));
        postToMods.accept(new EntityRenderersEvent.AddLayers(playerRenderers));
    }

    /** Host: puts a new local player into a client level and makes both current. */
    public LocalPlayer join(ClientLevel level, String name) {
        this.f_91073_ = level;
        this.f_91074_ = new LocalPlayer(level, name);
        level.m_7967_(f_91074_);
        return f_91074_;
    }

    /** Host: the local player leaves; LoggingOut is posted on the Forge bus first. */
    public void leave() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(f_91074_));
        this.f_91074_ = null;
        this.f_91073_ = null;
        this.f_91080_ = null;
    }

    /** Host: opens a screen (null closes it), laid out for the GUI size as the game does. */
    public void openScreen(@Nullable Screen screen) {
        this.f_91080_ = screen;
        if (screen != null) screen.init(guiWidth, guiHeight);
    }

    /** Host: one client tick: ClientTickEvent START, the level (unless paused), the HUD, then END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (!pause && f_91073_ != null) f_91073_.tick();
        f_91065_.m_193832_(pause);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Host: the camera angles for a frame, after ViewportEvent.ComputeCameraAngles listeners ran. */
    public ViewportEvent.ComputeCameraAngles cameraAngles(float partialTick) {
        float yaw = f_91074_ == null ? 0.0F : f_91074_.m_146908_();
        float pitch = f_91074_ == null ? 0.0F : f_91074_.m_146909_();
        ViewportEvent.ComputeCameraAngles event = new ViewportEvent.ComputeCameraAngles(partialTick, yaw, pitch, 0.0F);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    /** Host: one GUI frame - the HUD, then the open screen and its ScreenEvent.Render.Post. */
    public GuiGraphics renderGui(float partialTick) {
        this.partialTick = partialTick;
        GuiGraphics graphics = new GuiGraphics(guiWidth, guiHeight);
        f_91065_.m_280421_(graphics, partialTick);
        if (f_91080_ != null) {
            f_91080_.m_88315_(graphics, 0, 0, partialTick);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(f_91080_, graphics, 0, 0, partialTick));
        }
        return graphics;
    }

    /** Host: the renderer for an entity (players use the default-skin player renderer), or null if none. */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getEntityRenderer(T entity) {
        if (entity instanceof AbstractClientPlayer) return (EntityRenderer<? super T>) playerRenderers.get("default");
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    /** Host: draws an entity at its position relative to the camera, lit by the light at its block. */
    public <T extends Entity> void renderEntity(T entity, float partialTick, double cameraX, double cameraY,
                                                double cameraZ, PoseStack poseStack, MultiBufferSource buffers) {
        EntityRenderer<? super T> renderer = getEntityRenderer(entity);
        if (renderer == null) throw new IllegalStateException("No renderer for " + entity.m_6095_());
        this.partialTick = partialTick;
        double x = Mth.m_14139_(partialTick, entity.f_19854_, entity.m_20185_()) - cameraX;
        double y = Mth.m_14139_(partialTick, entity.f_19855_, entity.m_20186_()) - cameraY;
        double z = Mth.m_14139_(partialTick, entity.f_19856_, entity.m_20189_()) - cameraZ;
        float yaw = Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_());
        BlockPos at = entity.m_20183_();
        int light = entity.m_9236_().m_45517_(LightLayer.BLOCK, at) << 4
                | entity.m_9236_().m_45517_(LightLayer.SKY, at) << 20;
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        renderer.m_7392_(entity, yaw, partialTick, poseStack, buffers, light);
        poseStack.m_85849_();
    }
}
