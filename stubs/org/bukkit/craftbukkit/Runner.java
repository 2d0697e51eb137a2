// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.Server;
import org.bukkit.entity.Player;

/**
 * Starts the stand-in server in a folder (default run/) with the plugin enabled, then reads console lines:
 * join NAME [PERMISSION ...], op NAME, NAME /LINE, /LINE, tick N, quit NAME, stop.
 * After each line but tick, one tick passes.
 */
public final class Runner {
    public static void main(String[] args) throws IOException {
        Server server = Server.start(new File(args.length > 0 ? args[0] : "run"), System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            String[] words = line.trim().split(" ");
            if (words[0].isEmpty()) continue;
            if (words[0].equals("tick")) {
                server.tick(Integer.parseInt(words[1]));
                continue;
            }
            if (words[0].equals("join")) {
                server.join(words[1], Arrays.copyOfRange(words, 2, words.length));
            } else if (words[0].startsWith("/")) {
                server.command(server.getConsole(), line.trim());
            } else {
                boolean action = words[0].equals("op") || words[0].equals("quit");
                Player p = server.getPlayer(action ? words[1] : words[0]);
                if (p == null) System.out.println("No player " + (action ? words[1] : words[0]) + " is online");
                else if (words[0].equals("op")) p.setOp(true);
                else if (words[0].equals("quit")) server.quit(p);
                else server.command(p, line.trim().substring(words[0].length()).trim());
            }
            server.tick(1);
        }
        server.stop();
    }
}
