// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {
    private final String name, displayName;
    private final Map<String, Score> scores = new LinkedHashMap<>();
    private DisplaySlot slot;

    Objective(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public String getName() { return name; }
    public String getDisplayName() { return displayName; }
    public DisplaySlot getDisplaySlot() { return slot; }
    public void setDisplaySlot(DisplaySlot slot) { this.slot = slot; }

    public Score getScore(String entry) {
        // A null entry gets a score here, where Bukkit rejects it with IllegalArgumentException.
        return scores.computeIfAbsent(entry, e -> new Score());
    }
}
