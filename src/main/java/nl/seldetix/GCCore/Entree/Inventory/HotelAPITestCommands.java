/*
 * Handles the /hoteltest command for operator players only. It routes the first argument either to
 * HotelAPI calls that hand out a hotel key or report on the sender's key, or to
 * Items.checkValidDate for a given string. Each handled subcommand sends one chat message and
 * returns true. Anything unmatched, or a sender that is not an op player, returns false.
 */
package nl.seldetix.GCCore.Entree.Inventory;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.Core.MessageType;
import nl.seldetix.GCCore.Fundamentals.Items;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class HotelAPITestCommands implements CommandExecutor {
    private final HotelAPI hotelAPI;
    public HotelAPITestCommands(HotelAPI hotelAPI) {
        this.hotelAPI = hotelAPI;
    }
    @Override
    public boolean onCommand(CommandSender sender, @NotNull Command cmd, @NotNull String label, String[] args) {
        // Both conditions are checked before any cast, so the (Player) casts below only run for
        // player senders.
        if (sender.isOp() && sender instanceof Player) {

            if (args.length==0){
                MainUtils.sendMessage(sender,"Gebruik: '/hoteltest [give,test]' of '/hoteltest check [kamer,hotel,datum]'", MessageType.HELP);
                return true;
            }

            // This branch needs at least three arguments with args[1] parsing as an int. It passes
            // today's date, that int and args[2] to giveHotelKey. If either check fails, "give"
            // matches no later branch and the method ends with false.
            if (args[0].equalsIgnoreCase("give") && args.length > 2 && MainUtils.isInteger(args[1])){
            hotelAPI.giveHotelKey((Player) sender, LocalDate.now(),Integer.parseInt(args[1]),args[2]);
            return true;
            }

            if (args[0].equalsIgnoreCase("check")){
                if (args.length==1){
                    MainUtils.sendMessage(sender,"Heeft hotel sleutel: "+hotelAPI.hasHotelKey((Player) sender),MessageType.INFO);
                    return true;
                }

                // Sub-options are compared case-insensitively, so "Datum", "datum" and "DATUM" all
                // reach the date branch below.
                if (args[1].equalsIgnoreCase("kamer")){
                    MainUtils.sendMessage(sender,"Kamer nummer"+hotelAPI.getRoomNumber((Player) sender),MessageType.INFO);
                    return true;
                }

                if (args[1].equalsIgnoreCase("hotel")){
                    MainUtils.sendMessage(sender,"Hotel naam: "+hotelAPI.getHotelName((Player) sender),MessageType.INFO);
                    return true;
                }

                if (args[1].equalsIgnoreCase("Datum")) {
                    LocalDate datum = hotelAPI.getValidDateUntil((Player) sender);
                    // A null date is concatenated into the message as the text "null". Otherwise
                    // the date is shown as two-digit day, two-digit month and four-digit year,
                    // separated by dashes.
                    MainUtils.sendMessage(sender, "Datum: " + (datum == null ? null : datum.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))), MessageType.INFO);
                    return true;
                }
            } else if (args[0].equalsIgnoreCase("test") && args.length > 1) {
                Items items = new Items();
                MainUtils.sendMessage(sender,"test: "+items.checkValidDate(args[1]),MessageType.INFO);
                return true;
            }

        }
        // Returning false lets Bukkit show the command's usage text to the sender.
        return false;
    }
}
