/*
 * Locks down the server for players without the gccore.staff permission. It stops weather, player
 * damage, crafting, armor stand edits and most block, item frame and hanging interactions, but
 * still lets players use doors, pressure plates and lecterns that hold a written book. On join it
 * sends non-staff players to a fixed spawn, updates the uuid and name mappings, gives starter
 * coins, requests the resource pack, hides vanished players and refreshes every scoreboard. On
 * quit it drops the resource-pack state and refreshes scoreboards with the player count minus one.
 */
package nl.seldetix.GCCore.Core;

import nl.seldetix.GCCore.Bungee.GeneralSender;
import nl.seldetix.GCCore.ConfigManager.Config;
import nl.seldetix.GCCore.ConfigManager.ConfigCache;
import nl.seldetix.GCCore.Core.Commands.VanishCommand;
import nl.seldetix.GCCore.Economy.CoinFunctions;
import nl.seldetix.GCCore.Main;
import nl.seldetix.GCCore.RPHandler.ForcePlayer;
import nl.seldetix.GCCore.RPHandler.RPCommand;
import nl.seldetix.GCCore.Scoreboard.ScoreboardHandler;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Lectern;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTakeLecternBookEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.potion.PotionEffectType;

public class GeneralEvents implements Listener {

    private final ConfigCache configCache;

    public GeneralEvents(ConfigCache configCache) {
        this.configCache = configCache;
    }

    @EventHandler
    public void weatherChange(WeatherChangeEvent e) {
        // Every weather change is cancelled, so the weather stays as it is.
        e.setCancelled(true);
    }

    // Non-staff players always start at the lobby spawn
    @EventHandler
    public void onServerJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();

        if (!p.hasPermission("gccore.staff")) {
            // The .5 offsets put the player in the middle of the block; yaw -90 faces positive X
            // and pitch 0 looks level.
            p.teleport(new Location(GeneralInfo.getWorld(), -1211.5, 72, -647.5, -90, 0));
        }
    }

    @EventHandler
    public void playerJoin(PlayerJoinEvent e) {
        // Bukkit gives no fixed order between this handler and onServerJoin, so neither handler
        // may depend on the other having run.
        GeneralEvents.joinPlayer(e.getPlayer());

        ScoreboardHandler.setScoreBoard(e.getPlayer());

        // A resource pack request is sent only while RPCommand.url is set.
        if (RPCommand.url != null) {
            ForcePlayer fp = new ForcePlayer(e.getPlayer());
            fp.sendJoinRequest(RPCommand.url);
        }
        if (!VanishCommand.getVanish().isEmpty()) {
            // Hides each currently vanished player from the newcomer, so vanish also holds for
            // players who join later.
            for (Player p : VanishCommand.getVanish()) {
                e.getPlayer().hidePlayer(Main.getInstance(), p);
            }
        }
        for (Player p : Bukkit.getOnlinePlayers()) {
            // At join time the online count already includes the joining player, so every board,
            // the newcomer's too, shows the new total.
            ScoreboardHandler.updateScoreBoard(p, Bukkit.getOnlinePlayers().size());
        }
    }

    @EventHandler
    public void onSignChange(SignChangeEvent event) {
        // Indexes 0 to 3 cover the four sign lines; for example "&cHi" becomes "Hi" in red.
        for (int i = 0; i <= 3; i++) {
            String line = event.getLine(i);
            line = ChatColor.translateAlternateColorCodes('&', line);
            event.setLine(i, line);
        }
    }

    @EventHandler
    public void playerQuit(PlayerQuitEvent e) {
        // The ForcePlayer is looked up before the map entry is dropped; remove() is called only if
        // one was found.
        ForcePlayer player = RPCommand.findByPlayer(e.getPlayer());
        RPCommand.staffRpMap.remove(e.getPlayer());
        if (player != null) player.remove();

        for (Player p : Bukkit.getOnlinePlayers()) {
            if (p != e.getPlayer()) {
                // The quitting player still counts as online during PlayerQuitEvent, so it is
                // skipped and the count is reduced by one. With 5 online, the other 4 players each
                // see 4.
                ScoreboardHandler.updateScoreBoard(p, Bukkit.getOnlinePlayers().size() - 1);
            }
        }
    }

    /**
     * Keeps two mappings in playerInfo: uuidtoname.<uuid> holds the name and nametouuid.<name>
     * holds the uuid string, and both must point at each other.
     */
    public static void joinPlayer(Player p) {
        ConfigCache cc = Main.getInstance().getConfigCache();
        Config playerConfig = cc.getPlayerConfig(p);
        String name = Main.getPlayerInfo().getString("uuidtoname." + p.getUniqueId());

        if (p.hasPermission("gccore.staff") || p.isOp()) {
            GeneralSender.sendOp(p.getName());
        }

        // A missing coins entry marks a first join, so starter coins are given once.
        if (playerConfig.getString("coins") == null) {
            CoinFunctions.giveStarterCoins(p);
        }

        if (name == null) {
            // New player joined, add their data
            Main.getPlayerInfo().set("uuidtoname." + p.getUniqueId(), p.getName());
            Main.getPlayerInfo().set("nametouuid." + p.getName(), p.getUniqueId().toString());
        } else {
            // Player already joined, check if their name is up-to-date.
            if (!name.equals(p.getName())) {
                // On a rename, for example from Alex to Sam, the result is uuidtoname.<uuid>=Sam,
                // nametouuid.Alex removed, and nametouuid.Sam=<uuid>.
                Main.getPlayerInfo().set("uuidtoname." + p.getUniqueId(), p.getName());
                Main.getPlayerInfo().set("nametouuid." + p.getName(), p.getUniqueId().toString());
                Main.getPlayerInfo().set("uuidtoname." + p.getUniqueId(), p.getName());
                Main.getPlayerInfo().removeKey("nametouuid." + name);
                Main.getPlayerInfo().set("nametouuid." + p.getName(), p.getUniqueId().toString());
            } else {
                // When the name is unchanged, the reverse entry is written again, which restores
                // it if it was lost.
                Main.getPlayerInfo().set("nametouuid." + name, p.getUniqueId().toString());
            }
        }
        // The file is written to disk and reloaded on every join.
        Main.getPlayerInfo().saveConfig();
        Main.getPlayerInfo().reloadConfig();
    }

    @EventHandler
    public void chatEvent(PlayerCommandPreprocessEvent e) {
        // Each command is logged at DEBUG level, with no player as the recipient.
        MainUtils.sendMessage(null, e.getPlayer().getName() + ": " + e.getMessage(), MessageType.DEBUG);
        // This is a prefix match, so any command that begins with /train is blocked for non-staff.
        if (!e.getPlayer().hasPermission("gccore.staff") && e.getMessage().startsWith("/train")) {
            e.setCancelled(true);
            MainUtils.sendMessage(e.getPlayer(), "Lijkt me niet zo'n goed plan ;)", MessageType.INFO);
        }
        // Whole command names only: "/me " blocks /me but not /menu
        String command = e.getMessage() + " ";
        // Unlike the /train rule, this applies to staff as well; "/bukkit:" blocks every command
        // with the bukkit namespace.
        if (command.startsWith("/me ") || command.startsWith("/minecraft:me ") || command.startsWith("/stop ") || command.startsWith("/reload ") || command.startsWith("/plugins ") || command.startsWith("/bukkit:") || e.getMessage().startsWith("/pl ") || command.startsWith("/? ")) {
            e.setCancelled(true);
            MainUtils.sendMessage(e.getPlayer(), "Lijkt me niet zo'n goed plan ;)", MessageType.INFO);
        }
    }

    @EventHandler
    public void onBlockClick(PlayerInteractEvent e) {
        // Cancelled for everyone, so a right-click cannot make the dragon egg teleport.
        if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK) && e.getClickedBlock().getType().equals(Material.DRAGON_EGG)) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onArmorStandInteract(PlayerArmorStandManipulateEvent e) {
        // Armor stands cannot be changed by anyone, staff included.
        e.setCancelled(true);
    }

    @EventHandler
    public void onBlockInteract(PlayerInteractEvent e) {
        Player p = e.getPlayer();

        if (p.hasPermission("gccore.staff")) {
            return;
        }

        if (e.getAction() == Action.RIGHT_CLICK_BLOCK || e.getAction() == Action.LEFT_CLICK_BLOCK) {
            // Door types in GeneralInfo stay usable for every player.
            if (GeneralInfo.getDoorTypes().contains(e.getClickedBlock().getType())) {
                return;
            }

            // A lectern stays usable only when it holds a book that has pages, so players can read
            // it. Empty lecterns are denied.
            if (e.getClickedBlock().getType() == Material.LECTERN) {
                Block b = e.getClickedBlock();
                Lectern lectern = (Lectern) b.getState();
                ItemStack book = lectern.getInventory().getItem(0);

                if (book != null) {
                    BookMeta bm = (BookMeta) book.getItemMeta();

                    if (bm.hasPages()) {
                        return;
                    }
                }
            }
        } else if (e.getAction() == Action.PHYSICAL) {
            // For PHYSICAL actions, such as stepping on a block, only the plate types in
            // GeneralInfo are allowed.
            if (GeneralInfo.getPlates().contains(e.getClickedBlock().getType())) {
                return;
            }
        }

        // Only the use of the block is denied; the use of the item in hand is still handled
        // separately.
        e.setUseInteractedBlock(Event.Result.DENY);
    }

    @EventHandler
    public void onKassaInteract(PlayerInteractEvent e) {
        // getHand() can be null, so it is checked first; only main-hand clicks count, so the
        // off-hand event does nothing here.
        if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK) && e.getHand() != null && e.getHand().equals(EquipmentSlot.HAND) && e.getClickedBlock().getType().equals(Material.DAMAGED_ANVIL)) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onPrullenbakClick(PlayerInteractEvent e) {
        if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK) && e.getHand() != null && e.getHand().equals(EquipmentSlot.HAND) && e.getClickedBlock().getType().equals(Material.CHIPPED_ANVIL)) {
            e.setCancelled(true);

            // Each click opens a new, empty 36-slot inventory, and this method keeps no reference
            // to it.
            Inventory gui = Bukkit.createInventory(e.getPlayer(), 36, "§8Prullenbak");

            e.getPlayer().openInventory(gui);
        }
    }

    @EventHandler
    public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
        // Non-staff players cannot put items in, take items from or rotate item frames.
        if (event.getRightClicked() instanceof ItemFrame && !event.getPlayer().hasPermission("gccore.staff")) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onHangingBreakByEntity(HangingBreakByEntityEvent e) {
        // Only removal by a player is checked; other removers are not affected.
        if (e.getRemover() instanceof Player && !e.getRemover().hasPermission("gccore.staff")) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onItemFrameDamage(EntityDamageByEntityEvent e) {
        if (e.getEntity() instanceof ItemFrame) {
            if (e.getDamager() instanceof Player && !e.getDamager().hasPermission("gccore.staff")) {
                e.setCancelled(true);
            }
            // Projectiles shot by non-staff players are removed so they do not damage the frame or
            // stay stuck in it.
            if (e.getDamager() instanceof Projectile) {
                if (((Projectile) e.getDamager()).getShooter() instanceof Player) {
                    if (!((Player) ((Projectile) e.getDamager()).getShooter()).hasPermission("gccore.staff")) {
                        e.getDamager().remove();
                        e.setCancelled(true);
                    }
                }
            }
        }
    }

    @EventHandler
    public void onPlayerTeleport(PlayerTeleportEvent e) {
        Player p = e.getPlayer();

        // Levitation is removed on every teleport, whatever the cause.
        if (p.hasPotionEffect(PotionEffectType.LEVITATION)) {
            p.removePotionEffect(PotionEffectType.LEVITATION);
        }
    }

    @EventHandler
    public void onLecternTakeBook(PlayerTakeLecternBookEvent e) {
        if (e.getPlayer().hasPermission("gccore.staff")) return;
        // Non-staff players can still read the book but cannot take it.
        e.setCancelled(true);
    }

    @EventHandler
    public void onEntityDamage(EntityDamageEvent e) {
        if (e.getEntity() instanceof Player) {
            // Player damage from every cause is cancelled.
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onItemCraft(CraftItemEvent e) {
        // The player is looked up by name to check the permission; only staff can craft.
        if (Bukkit.getPlayer(e.getWhoClicked().getName()).hasPermission("gccore.staff")) return;
        e.setCancelled(true);
    }
}
