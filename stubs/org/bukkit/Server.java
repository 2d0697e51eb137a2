// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.block.data.Openable;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerCommandSendEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.TabCompleteEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * The stand-in Minecraft server: it runs the plugin named by plugin.yml on the classpath, with its
 * data folder at plugins/NAME in the server folder and one world, "Lobby". The driver methods at the
 * end are what a client (or a test) does.
 */
public class Server {
    /** A plugin message as the proxy receives it. */
    public record PluginMessage(Player player, String channel, byte[] data) {
    }

    /** What the server keeps of a player who left (its player data), theirs again at the next join. */
    private record PlayerData(GameMode gameMode, ItemStack[] contents, Location location) {
    }

    private final File folder;
    private final Map<String, World> worlds;
    private final Map<UUID, PlayerData> playerData;
    private final Consumer<String> output;
    private final Logger logger = Logger.getLogger("Minecraft");
    private final List<String> log = new ArrayList<>();
    private final Handler logHandler;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Messenger messenger = new Messenger();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final List<PluginMessage> pluginMessages = new ArrayList<>();
    private final ConsoleCommandSender console;
    private JavaPlugin plugin;

    private Server(File folder, Map<String, World> worlds, Map<UUID, PlayerData> playerData, Consumer<String> output) {
        this.folder = folder;
        this.worlds = worlds;
        this.playerData = playerData;
        this.output = output;
        this.console = new ConsoleCommandSender(output);
        this.logHandler = new Handler() {
            @Override
            public void publish(LogRecord r) {
                String source = r.getLoggerName().equals(logger.getName()) ? "" : "[" + r.getLoggerName() + "] ";
                String line = "[" + r.getLevel() + "] " + source + r.getMessage();
                log.add(line);
                if (r.getLevel().intValue() < Level.WARNING.intValue()) {
                    output.accept(line);
                } else {
                    System.err.println(line);
                    if (r.getThrown() != null) r.getThrown().printStackTrace();
                }
            }

            @Override public void flush() { }
            @Override public void close() { }
        };
        logger.setUseParentHandlers(false);
        logger.addHandler(logHandler);
        Bukkit.setServer(this);
    }

    /** Starts a server on the folder (a new Lobby world) and enables the plugin; output gets what is shown. */
    public static Server start(File folder, Consumer<String> output) {
        Map<String, World> worlds = new LinkedHashMap<>();
        worlds.put("Lobby", new World("Lobby"));
        Server server = new Server(folder, worlds, new HashMap<>(), output);
        server.enablePlugin();
        return server;
    }

    public static Server start(File folder) {
        return start(folder, line -> { });
    }

    /** Stops this server and starts a new one on the same folder, worlds and player data; players must join again. */
    public Server restart() {
        stop();
        Server server = new Server(folder, worlds, playerData, output);
        server.enablePlugin();
        return server;
    }

    private void enablePlugin() {
        URL yml = Server.class.getClassLoader().getResource("plugin.yml");
        try (InputStream in = yml.openStream()) {
            PluginDescriptionFile description = new PluginDescriptionFile(in);
            Logger pluginLogger = Logger.getLogger(description.getName());
            pluginLogger.setParent(logger);
            plugin = (JavaPlugin) new PluginClassLoader(yml, description.getMain()).loadClass(description.getMain())
                    .getDeclaredConstructor().newInstance();
            plugin.init(this, description, new File(folder, "plugins/" + description.getName()), pluginLogger);
            description.getCommands().forEach((name, properties) -> commands.put(name.toLowerCase(), new PluginCommand(name, properties, plugin)));
        } catch (Exception e) {
            throw new IllegalStateException("Could not load the plugin", e);
        }
        logger.info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        plugin.setEnabled(true);
        try {
            plugin.onEnable();
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
            disablePlugin();
        }
    }

    /** Like the real server, each start loads the plugin's classes anew: its static state starts fresh. */
    private static class PluginClassLoader extends URLClassLoader {
        private final String pluginPackage;

        PluginClassLoader(URL pluginYml, String mainClass) throws MalformedURLException {
            super(new URL[]{new URL(pluginYml, ".")}, Server.class.getClassLoader());
            pluginPackage = mainClass.substring(0, mainClass.lastIndexOf('.') + 1);
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (!name.startsWith(pluginPackage)) return super.loadClass(name, resolve);
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                return loaded != null ? loaded : findClass(name);
            }
        }
    }

    private void disablePlugin() {
        if (!plugin.isEnabled()) return;
        logger.info("Disabling " + plugin.getName());
        try {
            plugin.onDisable();
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), e);
        }
        plugin.setEnabled(false);
        pluginManager.disablePlugin(plugin);
        scheduler.cancelTasks(plugin);
    }

    /** Disables the plugin, then disconnects everyone. */
    public void stop() {
        disablePlugin();
        for (Player p : players.values()) {
            savePlayerData(p);
            p.setOnline(false);
        }
        players.clear();
        logger.removeHandler(logHandler);
    }

    public Logger getLogger() { return logger; }
    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public Messenger getMessenger() { return messenger; }
    public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
    public JavaPlugin getPlugin() { return plugin; }
    public ConsoleCommandSender getConsole() { return console; }
    public World getWorld(String name) { return worlds.get(name); }
    public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }
    public List<Player> getOnlinePlayers() { return new ArrayList<>(players.values()); }
    public Player getPlayer(UUID id) { return players.get(id); }

    /**
     * Only a whole name matches here, ignoring case. The real server instead falls back to the
     * online player whose name most closely starts with the given text, so InvseeCommand needs the
     * full name here.
     */
    public Player getPlayer(String name) {
        for (Player p : players.values()) {
            if (p.getName().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    /**
     * Any size is accepted, unlike the real server, which throws for a chest inventory whose size
     * is not a multiple of 9 from 9 to 54.
     */
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(owner, size, InventoryType.CHEST, title);
    }

    /** The command of that name or alias, any case. */
    public PluginCommand getPluginCommand(String name) {
        // Plugin-prefixed labels of the form plugin:command are not found here, unlike the real
        // command map, which registers them as well.
        for (PluginCommand c : commands.values()) {
            if (c.getName().equalsIgnoreCase(name) || c.getAliases().stream().anyMatch(name::equalsIgnoreCase)) return c;
        }
        return null;
    }

    /** Runs a command line (no slash) for the sender, without the preprocess event. */
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        PluginCommand command = getPluginCommand(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            if (!command.getPlugin().isEnabled()) throw new IllegalStateException("plugin is disabled");
            return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "' in plugin " + plugin.getName(), e);
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            return false;
        }
    }

    public void echo(String line) {
        output.accept(line);
    }

    public void sendPluginMessage(Player player, String channel, byte[] data) {
        pluginMessages.add(new PluginMessage(player, channel, data));
        StringBuilder text = new StringBuilder();
        for (byte b : data) text.append(b >= 32 && b < 127 ? String.valueOf((char) b) : String.format("\\x%02X", b & 0xff));
        echo(player.getName() + " -> " + channel + ": " + text);
    }

    /** Every plugin message sent, oldest first. */
    public List<PluginMessage> getPluginMessages() { return pluginMessages; }

    /** Every log line, oldest first. */
    public List<String> getLog() { return log; }

    public File getPluginFolder() { return plugin.getDataFolder(); }

    // ---- The driver: what clients do ----

    public <T extends Event> T callEvent(T event) {
        pluginManager.callEvent(event);
        return event;
    }

    /** A client connects: login, online at the Lobby spawn, join, then the commands it may use. */
    public Player join(String name, String... permissions) {
        Player p = new Player(this, name, getWorld("Lobby").getSpawnLocation());
        p.addPermissions(permissions);
        if (callEvent(new PlayerLoginEvent(p)).getResult() != PlayerLoginEvent.Result.ALLOWED) return p;
        PlayerData data = playerData.get(p.getUniqueId());
        if (data != null) p.load(data.gameMode(), data.contents(), data.location());
        players.put(p.getUniqueId(), p);
        p.setOnline(true);
        echo(name + " joined the game");
        callEvent(new PlayerJoinEvent(p));
        List<String> names = new ArrayList<>();
        for (PluginCommand c : commands.values()) {
            names.add(c.getName());
            names.addAll(c.getAliases());
        }
        p.setCommandList(callEvent(new PlayerCommandSendEvent(p, names)).getCommands());
        return p;
    }

    public void quit(Player p) {
        disconnect(p);
    }

    /** The player leaves: an open inventory is closed, then PlayerQuitEvent. */
    public void disconnect(Player p) {
        if (!p.isOnline()) return;
        if (p.getOpenInventory().getType() != InventoryType.CRAFTING) p.closeInventory();
        callEvent(new PlayerQuitEvent(p));
        savePlayerData(p);
        players.remove(p.getUniqueId());
        p.setOnline(false);
        echo(p.getName() + " left the game");
    }

    private void savePlayerData(Player p) {
        ItemStack[] contents = Arrays.stream(p.getInventory().getContents()).map(i -> i == null ? null : i.clone()).toArray(ItemStack[]::new);
        playerData.put(p.getUniqueId(), new PlayerData(p.getGameMode(), contents, p.getLocation()));
    }

    /** The sender types a line: for a player PlayerCommandPreprocessEvent first, then the command unless cancelled. */
    public void command(CommandSender sender, String line) {
        String message = line.startsWith("/") ? line : "/" + line;
        if (sender instanceof Player p) {
            PlayerCommandPreprocessEvent event = callEvent(new PlayerCommandPreprocessEvent(p, message));
            if (event.isCancelled()) return;
            message = event.getMessage();
        }
        dispatch(sender, message.substring(1));
    }

    /** The sender presses tab: TabCompleteEvent, then unless cancelled the command's TabCompleter. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String buffer = line.startsWith("/") ? line : "/" + line;
        // The event fires first, with an empty list and apart from the completer. The real server
        // gathers the completions first and passes them through the event. A completer that
        // returns null gives an empty list here, where the real server offers matching online
        // player names.
        TabCompleteEvent event = callEvent(new TabCompleteEvent(sender, new ArrayList<>()));
        if (event.isCancelled()) return List.of();
        String[] parts = buffer.substring(1).split(" ", -1);
        PluginCommand command = getPluginCommand(parts[0]);
        // A line holding only the command label gets the event's list, which stays empty unless a
        // listener fills it. The real server completes command names instead.
        if (parts.length == 1 || command == null || command.getTabCompleter() == null) return event.getCompletions();
        List<String> completions = command.getTabCompleter().onTabComplete(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        return completions != null ? completions : List.of();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) scheduler.tick();
    }

    /** The player clicks a block (or the air, block null) with the held item; a used door or gate opens or closes. */
    public PlayerInteractEvent interact(Player p, Action action, Block block) {
        ItemStack item = p.getInventory().getItem(p.getInventory().getHeldItemSlot());
        PlayerInteractEvent event = callEvent(new PlayerInteractEvent(p, action, item, block, EquipmentSlot.HAND));
        if (action == Action.RIGHT_CLICK_BLOCK && event.useInteractedBlock() != Event.Result.DENY && block.getBlockData() instanceof Openable o) {
            o.setOpen(!o.isOpen());
            block.setBlockData(o);
        }
        return event;
    }

    public PlayerInteractEntityEvent interactEntity(Player p, Entity entity) {
        return callEvent(new PlayerInteractEntityEvent(p, entity));
    }

    /** The player breaks a block; true when it broke. */
    public boolean breakBlock(Player p, Block block) {
        if (callEvent(new BlockBreakEvent(block, p)).isCancelled()) return false;
        // The block turns to air and drops no items, unlike the real server in survival mode.
        block.setType(Material.AIR);
        return true;
    }

    /** The player walks or looks to a location; true when the move was not cancelled. */
    public boolean move(Player p, Location to) {
        PlayerMoveEvent event = callEvent(new PlayerMoveEvent(p, p.getLocation(), to.clone()));
        if (event.isCancelled()) return false;
        p.setLocation(event.getTo());
        return true;
    }

    /**
     * The player clicks a raw slot of the open view (the result slot of a crafting grid fires CraftItemEvent);
     * unless cancelled the plain effect happens.
     */
    public InventoryClickEvent click(Player p, int rawSlot, ClickType click, InventoryAction action) {
        InventoryView view = p.getOpenInventory();
        boolean result = rawSlot == 0 && view.getTopInventory() instanceof CraftingInventory;
        InventoryClickEvent event = callEvent(result ? new CraftItemEvent(view, click, action) : new InventoryClickEvent(view, rawSlot, click, action));
        if (event.isCancelled() || p.getOpenInventory() != view) return event;
        Inventory inventory = view.getInventory(rawSlot);
        int slot = view.convertSlot(rawSlot);
        ItemStack current = inventory.getItem(slot);
        switch (action) {
            // Each pickup action moves the whole stack to the cursor, where the real server takes
            // half for PICKUP_HALF and one item for PICKUP_ONE. Each place action empties the
            // whole cursor and merges past the stack limit, where PLACE_ONE places one item.
            case PICKUP_ALL, PICKUP_SOME, PICKUP_HALF, PICKUP_ONE -> {
                p.setItemOnCursor(current);
                inventory.setItem(slot, null);
            }
            case PLACE_ALL, PLACE_SOME, PLACE_ONE -> {
                if (current == null) inventory.setItem(slot, p.getItemOnCursor());
                else if (current.isSimilar(p.getItemOnCursor())) current.setAmount(current.getAmount() + p.getItemOnCursor().getAmount());
                p.setItemOnCursor(null);
            }
            case MOVE_TO_OTHER_INVENTORY -> {
                // The stack goes whole into the first empty slot and stays put when there is none.
                // The real server first tops up similar stacks.
                Inventory other = inventory == view.getTopInventory() ? view.getBottomInventory() : view.getTopInventory();
                int free = other.firstEmpty();
                if (current != null && free >= 0) {
                    other.setItem(free, current);
                    inventory.setItem(slot, null);
                }
            }
            default -> { }
        }
        return event;
    }

    /** The player selects another hotbar slot. */
    public void scroll(Player p, int slot) {
        if (!callEvent(new PlayerItemHeldEvent(p, slot)).isCancelled()) {
            p.getInventory().setHeldItemSlot(slot);
        }
    }

    /** The player drops the held stack; when the drop is cancelled it goes back. */
    public PlayerDropItemEvent drop(Player p) {
        // The whole held stack drops, as with a control-drop in the game, whereas a plain drop
        // there throws a single item.
        int slot = p.getInventory().getHeldItemSlot();
        ItemStack stack = p.getInventory().getItem(slot);
        if (stack == null) return null;
        p.getInventory().setItem(slot, null);
        Item item = p.getWorld().addEntity(new Item(p.getLocation(), stack));
        PlayerDropItemEvent event = callEvent(new PlayerDropItemEvent(p, item));
        if (event.isCancelled()) {
            item.remove();
            p.getInventory().setItem(slot, stack);
        }
        return event;
    }
}
