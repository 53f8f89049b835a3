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

    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.id = id;
        this.f_18840_ = name;
        this.f_18842_ = color;
        this.f_18843_ = overlay;
        this.f_146638_ = 1.0F;
    }

    /** host: the name, progress and colour a player is shown */
    public Component name() { return f_18840_; }

    public float progress() { return f_146638_; }

    public BossBarColor color() { return f_18842_; }

    /** setName */
    public void m_6456_(Component name) {
        this.f_18840_ = name;
    }

    /** setProgress */
    public void m_142711_(float progress) {
        this.f_146638_ = progress;
    }

    /** setColor */
    public void m_6451_(BossBarColor color) {
        this.f_18842_ = color;
    }

    /** setDarkenScreen */
    public BossEvent m_7003_(boolean darken) {
        // The darken-screen and boss-music flags are only stored here, with nothing to read them
        // back, unlike the game's BossEvent, which has shouldDarkenScreen and shouldPlayBossMusic.
        this.f_18844_ = darken;
        return this;
    }

    /** setPlayBossMusic */
    public BossEvent m_7006_(boolean play) {
        this.f_18845_ = play;
        return this;
    }

    public enum BossBarColor {
        PINK("pink"), BLUE("blue"), RED("red"), GREEN("green"), YELLOW("yellow"), PURPLE("purple"), WHITE("white");

        private final String name;

        BossBarColor(String name) {
            this.name = name;
        }
    }

    public enum BossBarOverlay {
        PROGRESS("progress"), NOTCHED_6("notched_6"), NOTCHED_10("notched_10"), NOTCHED_12("notched_12"), NOTCHED_20("notched_20");

        private final String name;

        BossBarOverlay(String name) {
            this.name = name;
        }
    }
}
