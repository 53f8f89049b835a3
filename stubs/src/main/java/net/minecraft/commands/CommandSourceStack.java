// Stand-in for Minecraft 1.20.1's CommandSourceStack: who runs a command (a player) and with what permission.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import java.util.function.Supplier;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;

    /** host: a source for a player with a permission level (0-4) */
    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    /** hasPermission */
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** getLevel */
    public ServerLevel m_81372_() { return (ServerLevel) player.m_9236_(); }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /** sendFailure: shown to the player in red */
    public void m_81352_(Component message) {
        if (player != null) player.m_213846_(Component.m_237113_(message.getString()).m_130940_(ChatFormatting.RED));
    }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        if (player != null) player.m_213846_(message.get());
    }
}
