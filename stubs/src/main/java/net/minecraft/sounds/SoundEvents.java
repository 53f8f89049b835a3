// Stand-in for Minecraft 1.20.1's SoundEvents: the vanilla sounds the mod plays, registered by id.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Only the sounds listed below are registered, in this order, so other vanilla sound ids are
 * absent from the registry and raw registry ids differ from Minecraft's, which registers every
 * vanilla sound.
 */
public final class SoundEvents {
    public static final SoundEvent f_11668_ = register("block.anvil.land");
    public static final SoundEvent f_11671_ = register("block.anvil.use");
    public static final SoundEvent f_11677_ = register("item.armor.equip_iron");
    public static final SoundEvent f_11697_ = register("block.beehive.shear");
    public static final SoundEvent f_11705_ = register("entity.blaze.shoot");
    public static final SoundEvent f_11736_ = register("block.beacon.activate");
    public static final SoundEvent f_11737_ = register("block.beacon.ambient");
    public static final SoundEvent f_11739_ = register("block.beacon.power_select");
    public static final SoundEvent f_11747_ = register("block.chest.close");
    public static final SoundEvent f_11749_ = register("block.chest.open");
    public static final SoundEvent f_11750_ = register("entity.chicken.ambient");
    public static final SoundEvent f_11767_ = register("block.conduit.activate");
    public static final SoundEvent f_11778_ = register("block.conduit.deactivate");
    public static final SoundEvent f_11781_ = register("entity.creeper.primed");
    public static final SoundEvent f_11789_ = register("entity.dolphin.play");
    public static final SoundEvent f_11838_ = register("item.crop.plant");
    public static final SoundEvent f_11907_ = register("block.furnace.fire_crackle");
    public static final SoundEvent f_11912_ = register("entity.generic.eat");
    public static final SoundEvent f_11913_ = register("entity.generic.explode");
    public static final SoundEvent f_11918_ = register("entity.generic.swim");
    public static final SoundEvent f_11932_ = register("entity.ghast.shoot");
    public static final SoundEvent f_11937_ = register("entity.ghast.warn");
    public static final SoundEvent f_11944_ = register("block.grass.place");
    public static final SoundEvent f_11945_ = register("block.gravel.break");
    public static final SoundEvent f_11950_ = register("entity.hoglin.ambient");
    public static final SoundEvent f_11951_ = register("entity.hoglin.angry");
    public static final SoundEvent f_11988_ = register("entity.horse.eat");
    public static final SoundEvent f_12001_ = register("entity.illusioner.cast_spell");
    public static final SoundEvent f_12008_ = register("entity.iron_golem.hurt");
    public static final SoundEvent f_12009_ = register("entity.illusioner.prepare_mirror");
    public static final SoundEvent f_12010_ = register("entity.illusioner.prepare_blindness");
    public static final SoundEvent f_12011_ = register("entity.illusioner.mirror_move");
    public static final SoundEvent f_12012_ = register("entity.illusioner.hurt");
    public static final SoundEvent f_12019_ = register("entity.item.pickup");
    public static final SoundEvent f_12031_ = register("block.lava.pop");
    public static final SoundEvent f_12055_ = register("entity.iron_golem.attack");
    public static final SoundEvent f_12056_ = register("entity.iron_golem.damage");
    public static final SoundEvent f_12059_ = register("entity.iron_golem.death");
    public static final SoundEvent f_12275_ = register("entity.player.levelup");
    public static final SoundEvent f_12277_ = register("entity.player.splash");
    public static final SoundEvent f_12280_ = register("entity.polar_bear.ambient");
    public static final SoundEvent f_12282_ = register("entity.polar_bear.death");
    public static final SoundEvent f_12283_ = register("entity.polar_bear.hurt");
    public static final SoundEvent f_12285_ = register("entity.polar_bear.warning");
    public static final SoundEvent f_12311_ = register("entity.puffer_fish.blow_out");
    public static final SoundEvent f_12312_ = register("entity.puffer_fish.blow_up");
    public static final SoundEvent f_12313_ = register("entity.puffer_fish.death");
    public static final SoundEvent f_12315_ = register("entity.puffer_fish.hurt");
    public static final SoundEvent f_12316_ = register("entity.puffer_fish.sting");
    public static final SoundEvent f_12317_ = register("block.pumpkin.carve");
    public static final SoundEvent f_12321_ = register("entity.rabbit.jump");
    public static final SoundEvent f_12356_ = register("entity.ravager.ambient");
    public static final SoundEvent f_12357_ = register("entity.ravager.attack");
    public static final SoundEvent f_12358_ = register("entity.ravager.celebrate");
    public static final SoundEvent f_12359_ = register("entity.ravager.death");
    public static final SoundEvent f_12360_ = register("entity.ravager.hurt");
    public static final SoundEvent f_12361_ = register("entity.ravager.roar");
    public static final SoundEvent f_12363_ = register("entity.ravager.stunned");
    public static final SoundEvent f_12392_ = register("entity.slime.jump");
    public static final SoundEvent f_12473_ = register("entity.snowball.throw");
    public static final SoundEvent f_12507_ = register("entity.villager.no");
    public static final SoundEvent f_12509_ = register("entity.villager.yes");
    public static final SoundEvent f_12521_ = register("entity.witch.drink");
    public static final SoundEvent f_12634_ = register("block.wood.break");
    public static final SoundEvent f_12635_ = register("block.wood.place");
    public static final SoundEvent f_144206_ = register("block.rooted_dirt.break");
    public static final SoundEvent f_215771_ = register("entity.warden.sonic_boom");
    public static final SoundEvent f_215772_ = register("entity.warden.sonic_charge");
    public static final Holder.Reference<SoundEvent> f_12169_ = registerForHolder("block.note_block.basedrum");
    public static final Holder.Reference<SoundEvent> f_12209_ = registerForHolder("block.note_block.bass");
    public static final Holder.Reference<SoundEvent> f_12210_ = registerForHolder("block.note_block.bell");
    public static final Holder.Reference<SoundEvent> f_12211_ = registerForHolder("block.note_block.chime");
    public static final Holder.Reference<SoundEvent> f_12215_ = registerForHolder("block.note_block.harp");
    public static final Holder.Reference<SoundEvent> f_12216_ = registerForHolder("block.note_block.hat");

    private SoundEvents() {}

    private static SoundEvent register(String name) {
        ResourceLocation id = new ResourceLocation(name);
        return BuiltInRegistries.SOUND_EVENT.register(id, SoundEvent.m_262824_(id));
    }

    private static Holder.Reference<SoundEvent> registerForHolder(String name) {
        register(name);
        return BuiltInRegistries.SOUND_EVENT.m_246971_(ResourceKey.m_135785_(BuiltInRegistries.SOUND_EVENT.key(), new ResourceLocation(name)));
    }
}
