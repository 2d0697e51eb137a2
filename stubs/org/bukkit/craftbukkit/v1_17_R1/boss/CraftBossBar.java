// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.craftbukkit.v1_17_R1.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.entity.Player;

/** A boss bar and the players who see it. */
public class CraftBossBar {
    private final String title;
    private final List<Player> players = new ArrayList<>();

    public CraftBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        this.title = title;
    }

    public String getTitle() { return title; }
    public List<Player> getPlayers() { return new ArrayList<>(players); }

    public void addPlayer(Player player) {
        if (players.contains(player)) return;
        players.add(player);
        Bukkit.getServer().echo(player.getName() + " [boss bar]: " + ChatColor.stripColor(title));
    }

    public void removePlayer(Player player) {
        players.remove(player);
    }

    public void removeAll() {
        players.clear();
    }
}
