// Stand-in for Minecraft 1.20.1's BossEvent: a boss bar's id, name, progress, colour, overlay and flags.
package net.minecraft.world;

import java.util.UUID;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    private final UUID id;
    protected Component f_18840_;
    protected float f_146638_;
    protected BossBarColor f_18842_;
    protected BossBarOverlay f_18843_;
    protected boolean f_18844_;
    protected boolean f_18845_;
    protected boolean f_18846_;

    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.id = id;
        this.f_18840_ = name;
        this.f_18842_ = color;
        this.f_18843_ = overlay;
        this.f_146638_ = 1.0F;
    }

    /** getId */
    public UUID m_18860_() {
        return id;
    }

    /** getName */
    public Component m_18861_() {
        return f_18840_;
    }

    /** setName */
    public void m_6456_(Component name) {
        this.f_18840_ = name;
    }

    /** getProgress */
    public float m_142717_() {
        return f_146638_;
    }

    /** setProgress */
    public void m_142711_(float progress) {
        this.f_146638_ = progress;
    }

    /** getColor */
    public BossBarColor m_18862_() {
        return f_18842_;
    }

    /** setColor */
    public void m_6451_(BossBarColor color) {
        this.f_18842_ = color;
    }

    /** getOverlay */
    public BossBarOverlay m_18863_() {
        return f_18843_;
    }

    /** setOverlay */
    public void m_5648_(BossBarOverlay overlay) {
        this.f_18843_ = overlay;
    }

    /** shouldDarkenScreen */
    public boolean m_18864_() {
        return f_18844_;
    }

    /** setDarkenScreen */
    public BossEvent m_7003_(boolean darken) {
        this.f_18844_ = darken;
        return this;
    }

    /** shouldPlayBossMusic */
    public boolean m_18865_() {
        return f_18845_;
    }

    /** setPlayBossMusic */
    public BossEvent m_7006_(boolean play) {
        this.f_18845_ = play;
        return this;
    }

    /** shouldCreateWorldFog */
    public boolean m_18866_() {
        return f_18846_;
    }

    /** setCreateWorldFog */
    public BossEvent m_7005_(boolean fog) {
        this.f_18846_ = fog;
        return this;
    }

    public enum BossBarColor {
        PINK("pink"), BLUE("blue"), RED("red"), GREEN("green"), YELLOW("yellow"), PURPLE("purple"), WHITE("white");

        private final String name;

        BossBarColor(String name) {
            this.name = name;
        }

        /** getName */
        public String m_18886_() {
            return name;
        }
    }

    public enum BossBarOverlay {
        PROGRESS("progress"), NOTCHED_6("notched_6"), NOTCHED_10("notched_10"), NOTCHED_12("notched_12"), NOTCHED_20("notched_20");

        private final String name;

        BossBarOverlay(String name) {
            this.name = name;
        }

        /** getName */
        public String m_18908_() {
            return name;
        }
    }
}
