// Stand-in for Minecraft 1.20.1's dedicated server Main: starts a server with the mod loaded, logs in one
// operator (level 2), runs each line read from standard input as that player's command and prints what the
// player is told.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;

public class Main {
    public static void main(String[] args) throws Exception {
        MinecraftServer server = MinecraftServer.start(Dist.DEDICATED_SERVER);
        ServerPlayer player = server.login(args.length > 0 ? args[0] : "Player", 2);
        int shown = printNew(player, 0);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line.trim());
            server.runCommand(player, line.trim());
            for (int i = 0; i < 20; i++) server.tick();
            shown = printNew(player, shown);
        }
        server.stop();
    }

    private static int printNew(ServerPlayer player, int shown) {
        for (; shown < player.chat.size(); shown++) System.out.println(player.chat.get(shown).getString());
        return shown;
    }
}
