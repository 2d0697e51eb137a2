// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

public class Team {
    private final String name;
    private final Set<String> entries = new LinkedHashSet<>();
    private String prefix = "";

    Team(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public void addEntry(String entry) { entries.add(entry); }
    public Set<String> getEntries() { return entries; }
    public String getPrefix() { return prefix; }
    public void setPrefix(String prefix) { this.prefix = prefix; }
}
