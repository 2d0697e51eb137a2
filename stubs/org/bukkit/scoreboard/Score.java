// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.scoreboard;

public class Score {
    private int score;

    public int getScore() { return score; }
    public void setScore(int score) { this.score = score; }
}
