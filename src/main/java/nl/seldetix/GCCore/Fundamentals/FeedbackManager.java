/*
 * Holds fixed Dutch chat texts prefixed with ChatColor codes, along with permission node names,
 * and exposes each through a static getter. Callers read the same constant values and never change
 * them.
 */
package nl.seldetix.GCCore.Fundamentals;

import org.bukkit.ChatColor;

public class FeedbackManager {

    /**
     * The empty string between two ChatColor values makes the expression string concatenation.
     * defaultChatFormat holds only the gray and italic codes, so it works as a prefix for text
     * appended after it.
     */
    private static final String noPermission = ChatColor.RED +" Geen toegang", defaultChatFormat = ChatColor.GRAY + "" + ChatColor.ITALIC ,
            flyingError = ChatColor.RED +" Ga op de grond staan om van modus te wisselen"  ,
            playerModeMessage =  ChatColor.DARK_AQUA + "" + ChatColor.BOLD +"\nSPELER MODUS\n"+ ChatColor.GRAY + "Je kunt terug naar creative mode door het\n" +
                    "commando "+ChatColor.WHITE+"/gci"+ChatColor.GRAY+" te gebruiken.",
            creaModeMessage =  ChatColor.DARK_AQUA + "" + ChatColor.BOLD +"\nCREATIVE MODE\n"+ ChatColor.GRAY + "Je kunt terug naar speler modus door het\n" +
                    "commando "+ChatColor.WHITE+"/gci"+ChatColor.GRAY+" te gebruiken.";

    /**
     * These are plain node strings. Changing one changes which permission name is returned by its
     * getter below.
     */
    private static final String exitPermission = "gccore.inventory.exit";
    private static final String inventoryCommandPermission = "gccore.inventory.commands";
    private static final String abonneePermission = "gccore.entree.abonnee";
    private static final String medewerkerPermission = "gccore.entree.medewerker";
    private static final String entreeCommandPermission = "gccore.entree.command.use";

    public static String getAbonneePermission() {
        return abonneePermission;
    }

    public static String getInventoryCommandPermission() {
        return inventoryCommandPermission;
    }

    public static String getMedewerkerPermission() {
        return medewerkerPermission;
    }

    public static String getNoPermission() {
        return noPermission;
    }

    public static String getDefaultChatformat() {
        return defaultChatFormat;
    }

    public static String getExitPermission() {
        return exitPermission;
    }

    public static String getEntreeCommandPermission() {
        return entreeCommandPermission;
    }

    public static String getCreaModeMessage() {
        return creaModeMessage;
    }

    public static String getPlayerModeMessage() {
        return playerModeMessage;
    }

    public static String getFlyingError() {
        return flyingError;
    }
}
