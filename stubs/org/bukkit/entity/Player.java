// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_17_R1.inventory.CraftInventoryCrafting;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.Vector;

/** A connected player: its state, and everything it is shown (chat, titles, action bar, sounds). */
public class Player extends HumanEntity implements InventoryHolder, ProjectileSource {
    private final Server server;
    private final String name;
    private final Set<String> permissions = new HashSet<>();
    private boolean op, online, allowFlight, flying, sneaking;
    private GameMode gameMode = GameMode.SURVIVAL;
    private double health = 20;
    private int foodLevel = 20;
    private float walkSpeed = 0.2f, flySpeed = 0.1f;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final InventoryView craftingView = new InventoryView(new CraftInventoryCrafting(this), inventory, InventoryType.CRAFTING, "Crafting");
    private InventoryView openView;
    private ItemStack cursor;
    private final Set<PotionEffectType> effects = new HashSet<>();
    private final Set<Player> hidden = new HashSet<>();
    private Scoreboard scoreboard;
    private String title, resourcePack, kickMessage;
    private List<PlayerResourcePackStatusEvent.Status> packAnswer =
            List.of(PlayerResourcePackStatusEvent.Status.ACCEPTED, PlayerResourcePackStatusEvent.Status.SUCCESSFULLY_LOADED);
    private Collection<String> commandList = List.of();
    private final List<String> messages = new ArrayList<>(), titles = new ArrayList<>(), actionBars = new ArrayList<>();
    private final List<Sound> sounds = new ArrayList<>();
    private final Spigot spigot = new Spigot();

    public Player(Server server, String name, Location location) {
        super(location, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.server = server;
        this.name = name;
        this.scoreboard = server.getScoreboardManager().getMainScoreboard();
    }

    private void show(List<String> record, String mark, String text) {
        record.add(text);
        server.echo(name + mark + ": " + ChatColor.stripColor(text));
    }

    @Override public String getName() { return name; }
    public String getDisplayName() { return name; }

    @Override
    public void sendMessage(String message) {
        for (String line : message.split("\n", -1)) show(messages, "", line);
    }

    /**
     * Ops hold every permission here and others only granted ones; Bukkit denies ops a permission
     * whose default is false and grants everyone one whose default is true.
     */
    @Override public boolean hasPermission(String permission) { return op || permissions.contains(permission); }
    @Override public boolean isOp() { return op; }
    public void setOp(boolean op) { this.op = op; }

    /** Driver: grants permissions, as a permissions plugin would. */
    public void addPermissions(String... names) {
        permissions.addAll(Arrays.asList(names));
    }

    public boolean isOnline() { return online; }
    @Override public boolean isValid() { return online; }

    /** Driver: the server connects or disconnects the player. */
    public void setOnline(boolean online) {
        this.online = online;
    }

    public Spigot spigot() { return spigot; }

    public class Spigot {
        public void sendMessage(BaseComponent... components) {
            sendMessage(ChatMessageType.CHAT, components);
        }

        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            String text = BaseComponent.toLegacyText(components);
            if (position == ChatMessageType.ACTION_BAR) show(actionBars, " [action bar]", text);
            else Player.this.sendMessage(text);
        }
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        this.title = title + " / " + subtitle;
        show(titles, " [title]", this.title);
    }

    public void resetTitle() { title = null; }
    /** The title shown now, null when none. */
    public String getTitle() { return title; }

    public boolean teleport(Location to) {
        // Bukkit also refuses a dead player and closes any open inventory before moving; this stub
        // only fires the event and moves.
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), to.clone());
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        location = event.getTo().clone();
        return true;
    }

    /** Driver: the server gives a returning player the game mode, inventory and location it kept. */
    public void load(GameMode mode, ItemStack[] contents, Location location) {
        gameMode = mode;
        allowFlight = mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR;
        for (int i = 0; i < contents.length; i++) inventory.setItem(i, contents[i]);
        setLocation(location);
    }

    /** Driver: where the player stands and looks, without events. */
    public void setLocation(Location location) {
        this.location = location.clone();
    }

    @Override public GameMode getGameMode() { return gameMode; }

    public void setGameMode(GameMode mode) {
        if (mode == gameMode) return;
        PlayerGameModeChangeEvent event = new PlayerGameModeChangeEvent(this, mode);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        gameMode = mode;
        setAllowFlight(mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR);
    }

    public double getHealth() { return health; }
    public void setHealth(double health) {
        // The upper bound is fixed at 20; Bukkit checks against the player's max health.
        if (health < 0 || health > 20) throw new IllegalArgumentException("Health must be between 0 and 20");
        this.health = health;
    }
    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
    public boolean getAllowFlight() { return allowFlight; }
    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
        if (!allowFlight) flying = false;
    }
    public boolean isFlying() { return flying; }
    public void setFlying(boolean flying) {
        if (flying && !allowFlight) throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        this.flying = flying;
    }
    public boolean isSneaking() { return sneaking; }
    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }
    public float getWalkSpeed() { return walkSpeed; }
    /**
     * Neither speed setter checks its range here; Bukkit throws for a value outside -1 to 1.
     */
    public void setWalkSpeed(float walkSpeed) { this.walkSpeed = walkSpeed; }
    public float getFlySpeed() { return flySpeed; }
    public void setFlySpeed(float flySpeed) { this.flySpeed = flySpeed; }

    @Override public PlayerInventory getInventory() { return inventory; }

    public InventoryView getOpenInventory() {
        return openView != null ? openView : craftingView;
    }

    public InventoryView openInventory(Inventory inventory) {
        return open(new InventoryView(inventory, this.inventory, inventory.getType(), inventory.getTitle()));
    }

    public InventoryView openWorkbench(Location location, boolean force) {
        // Location and force are ignored; Bukkit, unless force is set, returns null when the block
        // there is not a crafting table.
        return open(new InventoryView(new CraftingInventory(this, 10, InventoryType.WORKBENCH), inventory, InventoryType.WORKBENCH, "Crafting"));
    }

    /**
     * No InventoryOpenEvent is fired; in Bukkit a cancelled open keeps the old view and returns
     * null.
     */
    private InventoryView open(InventoryView view) {
        if (openView != null) closeInventory();
        openView = view;
        return view;
    }

    public void closeInventory() {
        server.getPluginManager().callEvent(new InventoryCloseEvent(getOpenInventory()));
        openView = null;
    }

    /**
     * Does nothing here; Bukkit resends the inventory to the client.
     */
    public void updateInventory() {
    }

    public ItemStack getItemOnCursor() {
        return cursor != null ? cursor : new ItemStack(Material.AIR);
    }

    public void setItemOnCursor(ItemStack item) {
        cursor = item == null || item.getType() == Material.AIR ? null : item;
    }

    public boolean hasPotionEffect(PotionEffectType type) { return effects.contains(type); }
    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
    /** Driver: the player gets an effect. */
    public void addPotionEffect(PotionEffectType type) { effects.add(type); }

    /**
     * The plugin is ignored, so one showPlayer undoes any hide; Bukkit keeps a player hidden until
     * every plugin that hid them shows them again.
     */
    public void hidePlayer(JavaPlugin plugin, Player player) { hidden.add(player); }
    public void showPlayer(JavaPlugin plugin, Player player) { hidden.remove(player); }
    public boolean canSee(Player player) { return !hidden.contains(player); }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
    }

    public Scoreboard getScoreboard() { return scoreboard; }
    public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }

    /** The client answers a resource pack with the statuses set for it (by default accepted, then loaded). */
    public void setResourcePack(String url) {
        resourcePack = url;
        server.echo(name + " [resource pack]: " + url);
        long delay = 1;
        for (PlayerResourcePackStatusEvent.Status status : packAnswer) {
            server.getScheduler().runTaskLater(null, () -> {
                if (online) server.getPluginManager().callEvent(new PlayerResourcePackStatusEvent(this, status));
            }, delay++);
        }
    }

    public String getResourcePack() { return resourcePack; }

    /** Driver: how this player's client answers resource packs; none for no answer. */
    public void setResourcePackAnswer(PlayerResourcePackStatusEvent.Status... statuses) {
        packAnswer = List.of(statuses);
    }

    public void kickPlayer(String message) {
        if (!online) return;
        PlayerKickEvent event = new PlayerKickEvent(this);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        // The argument is kept as is; in Bukkit a listener can change the kick reason on the
        // event.
        kickMessage = message;
        server.echo(name + " [kicked]: " + ChatColor.stripColor(message));
        server.disconnect(this);
    }

    public String getKickMessage() { return kickMessage; }

    public boolean performCommand(String command) {
        return server.dispatch(this, command);
    }

    /**
     * Steps 0.01 blocks from a fixed eye height and stops at the first non-air block, fluids
     * included; Bukkit traces the ray exactly, ignores fluids and lowers the eye when sneaking.
     */
    public Block getTargetBlockExact(int maxDistance) {
        Location eye = getLocation().add(0, 1.62, 0);
        Vector d = eye.getDirection();
        for (double t = 0; t <= maxDistance; t += 0.01) {
            Block b = getWorld().getBlockAt((int) Math.floor(eye.getX() + d.getX() * t),
                    (int) Math.floor(eye.getY() + d.getY() * t), (int) Math.floor(eye.getZ() + d.getZ() * t));
            if (b.getType() != Material.AIR) return b;
        }
        return null;
    }

    public void sendPluginMessage(JavaPlugin source, String channel, byte[] message) {
        if (!server.getMessenger().isOutgoingChannelRegistered(source, channel)) {
            throw new IllegalArgumentException("Plugin not registered to send on channel " + channel);
        }
        // Bukkit also rejects an oversized message and sends only on channels the client has
        // registered; here any registered outgoing channel passes.
        server.sendPluginMessage(this, channel, message);
    }

    /** The commands the server told the client it may use (PlayerCommandSendEvent). */
    public Collection<String> getCommandList() { return commandList; }
    public void setCommandList(Collection<String> commands) { commandList = commands; }

    public List<String> getMessages() { return messages; }
    public List<String> getTitles() { return titles; }
    public List<String> getActionBars() { return actionBars; }
    public List<Sound> getSounds() { return sounds; }

    @Override
    public String toString() {
        return "CraftPlayer{name=" + name + "}";
    }
}
