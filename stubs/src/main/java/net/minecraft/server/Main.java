// Stand-in for Minecraft 1.20.1's dedicated server Main: starts a server with the mod loaded, logs in one
// operator (level 2), runs each line read from standard input as that player's command and prints what the
// player is told.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;

public class Main {
    public static void main(String[] args) throws Exception {
        MinecraftServer server = MinecraftServer.start(Dist.DEDICATED_SERVER);
        ServerPlayer player = server.login(args.length > 0 ? args[0] : "Player", 2);
        int shown = printNew(player.chat, 0, ""), shownBar = 0;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line.trim());
            server.runCommand(player, line.trim());
            for (int i = 0; i < 20; i++) server.tick();
            shown = printNew(player.chat, shown, "");
            shownBar = printNew(player.actionBar, shownBar, "[action bar] ");
            System.out.printf("[%s in %s at %.1f %.1f %.1f]%n", player.m_7755_().getString(),
                    player.m_9236_().m_46472_().m_135782_(), player.m_20185_(), player.m_20186_(), player.m_20189_());
        }
        server.stop();
    }

    private static int printNew(List<Component> told, int shown, String prefix) {
        for (; shown < told.size(); shown++) System.out.println(prefix + told.get(shown).getString());
        return shown;
    }
}
