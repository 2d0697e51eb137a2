/*
 * Gives items. It parses a player, a material name, an amount and an optional metadata type and
 * value, then builds an ItemStack and puts it in that player's inventory. giveCommand validates
 * the arguments, and resolveMaterial maps the name to a Material and reports unknown names.
 * giveItem applies the metadata and picks how to insert the stack, depending on whether the player
 * is in Main.exitMode. help prints the syntax, with a hover text on each argument for players.
 */
package nl.seldetix.GCCore.Core.Commands;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.hover.content.Text;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;
import nl.seldetix.GCCore.Inventories.Inventory.Backpack;
import nl.seldetix.GCCore.Main;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public class GiveCommand {
    // /give [player] [item] [Amount] [MetaDataType(optional)] [Extra Metadata(optional)]

    public static boolean giveCommand(CommandSender sender, String[] args) {
        if (args.length == 0) {
            return help(sender);
        } else if (args.length == 1) {
            // A console sender has no inventory of its own, so a single argument only shows help.
            if (!(sender instanceof Player)) return help(sender);
            giveItem((Player)sender, sender, resolveMaterial(args[0], sender), 1, null, 0);
        } else {
            Player target = Bukkit.getPlayer(args[0]);
            if (target == null) {
                MainUtils.sendMessage(sender, "Er is geen speler gevonden met de naam: " + args[0], MessageType.ERROR);
                return true;
            }
            // Giving to yourself needs no extra permission; giving to others needs
            // gccore.general.give.others or op.
            if (target != sender && !sender.hasPermission("gccore.general.give.others") && !sender.isOp()) {
                MainUtils.sendMessage(sender, "Je hebt geen permission om anderen items te geven", MessageType.ERROR);
                return true;
            }
            int amount = 1;
            String metaType = null;
            int metaDataValue = 0;
            // With only a player and an item, the amount stays 1. The parsed amount is passed on
            // without a range check.
            if (args.length > 2) {
                if (MainUtils.isInteger(args[2])) {
                    amount = Integer.parseInt(args[2]);
                } else {
                    MainUtils.sendMessage(sender, args[2] + " is geen geldige hoeveelheid", MessageType.ERROR);
                    return true;
                }
            }
            // Metadata is read only with exactly five arguments, so with four, args[3] is ignored.
            // Example: /give Steve diamond_sword 1 damage 10.
            if (args.length == 5) {
                // Only the full names are accepted here, although giveItem also recognises "cmd"
                // and "d".
                if (args[3].equalsIgnoreCase("custommodeldata") || args[3].equalsIgnoreCase("damage")) {
                    if (MainUtils.isInteger(args[4])) {
                        metaType = args[3];
                        metaDataValue = Integer.parseInt(args[4]);
                    } else {
                        return help(sender);
                    }
                } else {
                    return help(sender);
                }
            }
            // The material can be null here; giveItem then returns silently, because
            // resolveMaterial already sent the error.
            giveItem(target, sender, resolveMaterial(args[1], sender), amount, metaType, metaDataValue);
        }
        return true;
    }

    /**
     * Builds the stack, applies the optional metadata, sends the confirmation and then inserts the
     * stack into p's inventory.
     */
    private static void giveItem(Player p, CommandSender sender, Material material, int amount, String metaType, int metaDataValue) {
        if(material == null) return;
        ItemStack itemStack = new ItemStack(material, amount);
        if (metaType != null) {
            ItemMeta im = itemStack.getItemMeta();
            // When the item has no meta, the stack is given without metadata.
            if (im != null) {
                if (metaType.equalsIgnoreCase("custommodeldata") || metaType.equalsIgnoreCase("cmd")) {
                    im.setCustomModelData(metaDataValue);
                    itemStack.setItemMeta(im);
                } else if (metaType.equalsIgnoreCase("damage") || metaType.equalsIgnoreCase("d")) {
                    // Damage items are also made unbreakable, so the damage value set below is not
                    // worn down further by use.
                    im.setUnbreakable(true);
                    ((Damageable) im).setDamage(metaDataValue);
                    itemStack.setItemMeta(im);
                }
            }
        }
        // The confirmation is sent before insertion and reports the requested amount.
        MainUtils.sendMessage(sender, "Er is " + amount + " " + material.name().toLowerCase() + " gegeven aan " + p.getDisplayName(), MessageType.INFO);
        // Players in Main.exitMode get a plain addItem. For everyone else,
        // Backpack.getSlotsStackOnOtherItems chooses a slot and Backpack.addItemOnSlot places the
        // stack there.
        if (Main.exitMode.contains(p)) {
            p.getInventory().addItem(itemStack);
        } else {
            Inventory pi = p.getInventory();
            int whereToStack = Backpack.getSlotsStackOnOtherItems(pi, itemStack);
            Backpack.addItemOnSlot(pi, whereToStack, itemStack);
        }
    }

    /**
     * Resolves the name through Material.matchMaterial, so e.g. diamond_sword maps to
     * DIAMOND_SWORD. Returns null for unknown names after telling the sender.
     */
    private static Material resolveMaterial(String material, CommandSender sender) {
        Material itemType = Material.matchMaterial(material);
        // The debug message is sent even when the lookup fails, and then shows null.
        MainUtils.sendMessage(sender, "Material type: " + itemType, MessageType.DEBUG);
        if (itemType == null) {
            MainUtils.sendMessage(sender, material + " is niet bekend", MessageType.ERROR);
            return null;
        }
        return itemType;
    }

    /**
     * Always returns true. The console gets one plain usage line, while players get a component
     * message.
     */
    private static boolean help(CommandSender sender) {
        if (!(sender instanceof Player)) {
            MainUtils.sendMessage(sender, "/give [player] [Item Type] [amount] [CustomModelData | Damage] [MetaDataValue]", MessageType.HELP);
            return true;
        }
        // Each argument is appended as its own component, so each hover text attaches only to that
        // part of the line.
        ComponentBuilder helpMessage = new ComponentBuilder();
        helpMessage.append(ChatColor.DARK_RED + "[" + ChatColor.GOLD + "Help" + ChatColor.DARK_RED +"]" +
                ChatColor.GOLD + " "+ ChatColor.ITALIC + "/give ");
        helpMessage.append(ChatColor.GOLD + "" + ChatColor.ITALIC + "[player] ")
                .event(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(ChatColor.GRAY + "De speler die het item moet ontvangen")));
        helpMessage.append(ChatColor.GOLD + "" + ChatColor.ITALIC + "[Item Type] ")
                .event(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(ChatColor.GRAY + "Het item wat ontvangen moet worden")));
        helpMessage.append(ChatColor.GOLD + "" + ChatColor.ITALIC + "[amount] ")
                .event(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(ChatColor.GRAY + "De hoeveelheid items die je wilt ontvangen")));
        helpMessage.append(ChatColor.GOLD + "" + ChatColor.ITALIC + "[CustomModelData | Damage] ")
                .event(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(ChatColor.GRAY + "Vul hier CustomModelData of Damage in afhankelijk van de metadatatype die je wilt gebruiken")));
        helpMessage.append(ChatColor.GOLD + "" + ChatColor.ITALIC + "[MetaDataValue] ")
                .event(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(ChatColor.GRAY + "Geef hier de waarde van de metadata op")));
        ((Player) sender).spigot().sendMessage(helpMessage.create());
        return true;
    }
}
