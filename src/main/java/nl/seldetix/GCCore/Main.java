/*
 * Bukkit plugin entry point that builds the shared configs, managers and caches, then exposes them
 * to the rest of the plugin through static and instance getters. onEnable runs in a fixed order:
 * configs load first because later steps read MainConfig, and the manager objects are built before
 * the listeners and command executors that receive them. Players already online at enable time get
 * their per-player config files cached and their join handling run again. onDisable restores or
 * saves each online player's inventory, then saves and evicts their cached configs.
 */
package nl.seldetix.GCCore;

import java.util.ArrayList;
import java.util.List;

import nl.seldetix.GCCore.Afk.AfkCheck;
import nl.seldetix.GCCore.Afk.AfkListeners;
import nl.seldetix.GCCore.Bungee.Bans.BanCommand;
import nl.seldetix.GCCore.Bungee.Chat.ChatCommands;
import nl.seldetix.GCCore.ConfigManager.Config;
import nl.seldetix.GCCore.ConfigManager.ConfigCache;
import nl.seldetix.GCCore.ConfigManager.ConfigCacheEvents;
import nl.seldetix.GCCore.ConfigManager.ConfigManager;
import nl.seldetix.GCCore.ConfigManager.SpecialEventsConfigCacheEvents;
import nl.seldetix.GCCore.Core.Commands.GiveCommandTabCompletor;
import nl.seldetix.GCCore.Core.Commands.VanishCommand;
import nl.seldetix.GCCore.Core.GeneralCommands;
import nl.seldetix.GCCore.Core.GeneralEvents;
import nl.seldetix.GCCore.Core.MainUtils;
import nl.seldetix.GCCore.EggHunt.EggCommands;
import nl.seldetix.GCCore.EggHunt.EggEvents;
import nl.seldetix.GCCore.EggHunt.EggManager;
import nl.seldetix.GCCore.Entree.Commands.EntreeCommands;
import nl.seldetix.GCCore.Entree.Events.InteractingEvents;
import nl.seldetix.GCCore.Entree.Events.Join;
import nl.seldetix.GCCore.Entree.Inventory.HotelAPI;
import nl.seldetix.GCCore.Entree.Inventory.HotelAPITestCommands;
import nl.seldetix.GCCore.Entree.Inventory.KassaInventory;
import nl.seldetix.GCCore.Fundamentals.Enter;
import nl.seldetix.GCCore.Fundamentals.FeedbackManager;
import nl.seldetix.GCCore.Fundamentals.Items;
import nl.seldetix.GCCore.Inventories.Commands.InventoryCommands;
import nl.seldetix.GCCore.Inventories.Events.BackpackEvents;
import nl.seldetix.GCCore.Inventories.Events.GevondenVoorwerpenEvents;
import nl.seldetix.GCCore.Inventories.Events.Joining;
import nl.seldetix.GCCore.Inventories.Events.MainMenuEvents;
import nl.seldetix.GCCore.Inventories.Inventory.Backpack;
import nl.seldetix.GCCore.Onlinetime.OnlineTimeCommand;
import nl.seldetix.GCCore.RPHandler.PlayerResourcePackStatus;
import nl.seldetix.GCCore.RPHandler.RPCommand;
import nl.seldetix.GCCore.Scoreboard.ScoreboardCommand;
import nl.seldetix.GCCore.Scoreboard.ScoreboardHandler;
import nl.seldetix.GCCore.WC.PlayerManager;
import nl.seldetix.GCCore.WC.WC;
import nl.seldetix.GCCore.WC.WCCommand;
import nl.seldetix.GCCore.WC.WCEvents;
import nl.seldetix.GCCore.WC.WCManager;
import nl.seldetix.GCCore.WC.WCRegisterEvents;
import nl.seldetix.GCCore.ranks.RankCommands;
import nl.seldetix.GCCore.ranks.RankEvents;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	/**
	 * Set at the start of onEnable; getInstance returns null before that.
	 */
	private static Main instance;
	private ConfigManager manager;
	/**
	 * These static configs are filled only by setupConfig, so their getters return null until
	 * onEnable has run it.
	 */
	private static Config PlayerInfo;
	private static Config MainConfig;
	private static Config WC;
	private static Config AllowedCommands;
	private static Config Entree;
	private static Config Eggs;

	private AfkCheck afkCheck;
	private WCManager wcManager;
	private WCRegisterEvents wcRegisterEvents;
	/**
	 * Created with the plugin object, so it is never null, unlike playerEggsConfigCache, which
	 * exists only when EggHuntEnabled is true at enable time.
	 */
	private ConfigCache configCache = new ConfigCache();
	private ConfigCache playerEggsConfigCache;
	private PlayerManager playerManager;
	private RankEvents rankEvents;
	private EggManager eggManager;

	public List<Player> afkList = new ArrayList<>();

	static {
		// Runs once at class load, before any YAML is read, so that serialized instances of the
		// imported WC class can be rebuilt from config files.
		ConfigurationSerialization.registerClass(WC.class);
	}
	
	public static ArrayList<Player> debugList = new ArrayList<>();
	/**
	 * Reassigned to an empty list on every enable, so membership never survives a plugin reload.
	 */
	public static ArrayList<Player> exitMode = new ArrayList<>();
	private static boolean hasSpigot;


	@Override
	public void onEnable() {
		instance = this;
		//start afktask
		afkCheck = new AfkCheck(this);
		// Started before setupConfig, so the task is running before any config is loaded.
		afkCheck.AFKTask();

		// Must run before the EggHuntEnabled read below; setupConfig writes a false default, so
		// the key is always present by then.
		setupConfig();

		registerChannels();

		wcManager = new WCManager();
		wcRegisterEvents = new WCRegisterEvents(this, wcManager);
		playerManager = new PlayerManager(this);
		playerManager.joinPlayer();

		rankEvents = new RankEvents();

		Boolean eggHuntEnabled = MainConfig.getBoolean("EggHuntEnabled");
		if (eggHuntEnabled) {
			playerEggsConfigCache = new ConfigCache();
		}

		// Covers players who were online before the plugin was enabled, for example after a
		// reload. Each one gets players/<uuid>.yml cached, and also eggs/<uuid>.yml when the egg
		// hunt is on.
		for (Player p : Bukkit.getOnlinePlayers()) {
			configCache.addPlayerConfig(p.getUniqueId(), getManager().getNewConfig("players/" + p.getUniqueId().toString() + ".yml"));
			if (eggHuntEnabled) playerEggsConfigCache.addPlayerConfig(p.getUniqueId(), getManager().getNewConfig("eggs/" + p.getUniqueId().toString() + ".yml"));
		}

		// Placed after the caches and the WC, player and rank objects exist, because the listeners
		// are built around those same instances.
		registerEvents();

		// Depends on rankEvents, wcRegisterEvents and playerManager already being set, since their
		// executors take them as arguments.
		setupCommands();

		stillOnline();
		
		exitMode = new ArrayList<>();
		
		hasSpigot = true;

		try {
		    // Passing false to Class.forName only checks that the class can be found; it does not
		    // run the class's static initializer.
		    Class.forName("org.spigotmc.package-info", false, this.getClassLoader());
		    hasSpigot = true;
		} catch(@SuppressWarnings("unused") ClassNotFoundException e) {
			hasSpigot = false;
		}
		
		// This probe runs last and assigns hasSpigot in both branches, so its result is the value
		// that remains.
		try {
		    Class.forName("io.papermc.paperclip.Paperclip", false, this.getClassLoader());
		    hasSpigot = true;
		} catch(@SuppressWarnings("unused") ClassNotFoundException e) {
			hasSpigot = false;
		}

		// Replays join handling for players already online, so inventory and entree state are set
		// up as if each had just joined.
		for(Player p : Bukkit.getOnlinePlayers()) {
			Joining.joinPlayer(p);

			Join entree = new Join();
			entree.joinPlayer(p);
		}

		// Enable EggHunt if enabled in config
		if (eggHuntEnabled) {
			// Eggs load only when the feature is on; otherwise getEggManager returns null.
			this.eggManager = new EggManager();
			this.eggManager.loadEggs();
		}
		ScoreboardHandler.onlineRegister();

		//Startup message
		getLogger().info("\n" +
				"   _____  _____ _____               \n" +
				"  / ____|/ ____/ ____|              \n" +
				" | |  __| |   | |     ___  _ __ ___ \n" +
				" | | |_ | |   | |    / _ \\| '__/ _ \\\n" +
				" | |__| | |___| |___| (_) | | |  __/\n" +
				"  \\_____|\\_____\\_____\\___/|_|  \\___|\n");
		getLogger().info("GCCore Enabled");
	}

	@Override
	public void onDisable() {
		//clear
		MainUtils mu = new MainUtils();
		// Clears shared display state first, so nothing stays on screen after the plugin stops.
		mu.clearTitles();
		VanishCommand.getBar().removeAll();

		//removing
		for(Player p : Bukkit.getOnlinePlayers()) {

			// A player with the exit permission who is not in exitMode leaves the backpack, is put
			// in creative mode, and gets back the saved creative inventory, which is then
			// discarded. A permitted player in exitMode is left untouched, and anyone without the
			// permission has their backpack saved instead.
			if(p.hasPermission(FeedbackManager.getExitPermission())) {
				
				if(!exitMode.contains(p)) {
					Backpack.exitBackpack(p);
					p.setGameMode(GameMode.CREATIVE);
					Backpack.setInventory(p, Backpack.getSavedCreativeInventory(p));
					Backpack.removeSavedCreativeInventory(p);
				}
			} else {
				Backpack.saveBackpack(p);
			}
			
			// Each cached player config is saved and then evicted. A null entry hits continue,
			// which also skips the egg-data step below for that player.
			if (configCache.containsConfig(p.getUniqueId())) {
				Config playerConfig = configCache.getPlayerConfig(p.getUniqueId());
				if (playerConfig == null) continue;
				playerConfig.saveConfig();
				configCache.removePlayerConfig(p.getUniqueId());
			}

			// save and remove player egghunt data
			if (MainConfig.getBoolean("EggHuntEnabled") && playerEggsConfigCache.containsConfig(p.getUniqueId())) {
				Config playerEggConfig = playerEggsConfigCache.getPlayerConfig(p.getUniqueId());
				if (playerEggConfig == null) continue;
				playerEggConfig.saveConfig();
				playerEggsConfigCache.removePlayerConfig(p.getUniqueId());
			}

		}

		//shutdown
		getLogger().info("GCCore Disabled");
	}
	
	/**
	 * Outgoing channels must be registered before the plugin can send plugin messages on them; no
	 * incoming channels are set up here.
	 */
	private void registerChannels() {
		getInstance().getLogger().info("Registering bungee channels");
		this.getServer().getMessenger().registerOutgoingPluginChannel(this, "gc:ban");
		this.getServer().getMessenger().registerOutgoingPluginChannel(this, "gc:general");
		this.getServer().getMessenger().registerOutgoingPluginChannel(this, "gc:chat");
	}

	/**
	 * Each name must be declared in the plugin's command descriptor, or getCommand returns null
	 * and the setExecutor call throws. Most commands get their own new GeneralCommands, BanCommand
	 * or ChatCommands object rather than one shared instance.
	 */
	private void setupCommands() {
		getInstance().getLogger().info("Registering commands");
		getCommand("afk").setExecutor(new GeneralCommands());
		getCommand("ban").setExecutor(new BanCommand());
		getCommand("baninfo").setExecutor(new BanCommand());
		getCommand("broadcast").setExecutor(new GeneralCommands());
		getCommand("clearchat").setExecutor(new ChatCommands());
		getCommand("debug").setExecutor(new GeneralCommands());
		getCommand("eco").setExecutor(new GeneralCommands());
		getCommand("feed").setExecutor(new GeneralCommands());
		getCommand("fly").setExecutor(new GeneralCommands());
		getCommand("gbroadcast").setExecutor(new ChatCommands());
		getCommand("gccore").setExecutor(new GeneralCommands());
		// The entree command and the interacting events each get their own Enter instance.
		getCommand("gcentree").setExecutor(new EntreeCommands(new Enter()));
		getCommand("gcinventory").setExecutor(new InventoryCommands());
		getCommand("gcmenu").setExecutor(new InventoryCommands());
		getCommand("give").setExecutor(new GeneralCommands());
		// Only give has a custom tab completer; the other commands use Bukkit's default
		// completion.
		getCommand("give").setTabCompleter(new GiveCommandTabCompletor());
		getCommand("gm").setExecutor(new GeneralCommands());
		getCommand("gma").setExecutor(new GeneralCommands());
		getCommand("gmc").setExecutor(new GeneralCommands());
		getCommand("gms").setExecutor(new GeneralCommands());
		getCommand("gmsp").setExecutor(new GeneralCommands());
		getCommand("heal").setExecutor(new GeneralCommands());
		getCommand("help").setExecutor(new GeneralCommands());
		getCommand("history").setExecutor(new BanCommand());
		getCommand("home").setExecutor(new GeneralCommands());
		getCommand("hoteltest").setExecutor(new HotelAPITestCommands(new HotelAPI()));
		getCommand("invsee").setExecutor(new GeneralCommands());
		getCommand("kick").setExecutor(new BanCommand());
		getCommand("lockchat").setExecutor(new ChatCommands());
		getCommand("lore").setExecutor(new GeneralCommands());
		getCommand("mute").setExecutor(new BanCommand());
		getCommand("onlinetime").setExecutor(new OnlineTimeCommand());
		getCommand("ping").setExecutor(new GeneralCommands());
		getCommand("rank").setExecutor(new RankCommands(rankEvents));
		getCommand("rename").setExecutor(new GeneralCommands());
		getCommand("resourcepack").setExecutor(new RPCommand());
		getCommand("scoreboard").setExecutor(new ScoreboardCommand());
		getCommand("seen").setExecutor(new GeneralCommands());
		getCommand("speed").setExecutor(new GeneralCommands());
		getCommand("status").setExecutor(new GeneralCommands());
		getCommand("time").setExecutor(new GeneralCommands());
		getCommand("top").setExecutor(new GeneralCommands());
		getCommand("unban").setExecutor(new BanCommand());
		getCommand("unmute").setExecutor(new BanCommand());
		getCommand("vanish").setExecutor(new GeneralCommands());
		getCommand("warn").setExecutor(new BanCommand());
		getCommand("wc").setExecutor(new WCCommand(wcRegisterEvents, playerManager));
		getCommand("workbench").setExecutor(new GeneralCommands());
		getCommand("paasei").setExecutor(new EggCommands());
	}

	/**
	 * Each default is written only when its key is missing and is saved immediately, so values
	 * already in MainConfig.yml are never overwritten.
	 */
	private void setupConfig() {
		getInstance().getLogger().info("Setting up configs");
		this.manager = new ConfigManager(this);
		MainConfig = manager.getNewConfig("MainConfig.yml");
		
		if(!MainConfig.contains("TexturepackURL")) {
			MainConfig.set("TexturepackURL", "urlhier");
			MainConfig.saveConfig();
		}

		if(!MainConfig.contains("WCEnabled")) {
			MainConfig.set("WCEnabled", true);
			MainConfig.saveConfig();
		}

		if(!MainConfig.contains("StaffTexturepackURL")) {
			MainConfig.set("StaffTexturepackURL", "urlhier");
			MainConfig.saveConfig();
		}

		if (!MainConfig.contains("EggHuntEnabled")) {
			MainConfig.set("EggHuntEnabled", false);
			MainConfig.saveConfig();
		}



		PlayerInfo = manager.getNewConfig("PlayerInfo.yml");
		WC = manager.getNewConfig("WC.yml");
		Entree = manager.getNewConfig("Entree.yml");
		AllowedCommands = manager.getNewConfig("AllowedCommands.yml");
		Eggs = manager.getNewConfig("Eggs.yml");

		// A fresh Eggs.yml starts its Counter at 1; an existing counter keeps its value.
		if(!Eggs.contains("Counter")) {
			Eggs.set("Counter", 1);
			Eggs.saveConfig();
		}


	}

	/**
	 * configCache is the same object that onEnable fills and onDisable empties, shared here with
	 * ConfigCacheEvents and GeneralEvents. afkCheck is registered as a listener itself and also
	 * passed to AfkListeners.
	 */
	private void registerEvents() {
		getInstance().getLogger().info("Registering events");
		PluginManager pm = Bukkit.getServer().getPluginManager();
		pm.registerEvents(new ConfigCacheEvents(configCache), this);
		pm.registerEvents(new GeneralEvents(configCache), this);
		pm.registerEvents(new PlayerResourcePackStatus(), this);
		pm.registerEvents(new WCEvents(wcManager, playerManager), this);
		pm.registerEvents(rankEvents, this);
		pm.registerEvents(new BackpackEvents(), this);
		pm.registerEvents(new Joining(), this);
		pm.registerEvents(new MainMenuEvents(), this);
		pm.registerEvents(new GevondenVoorwerpenEvents(), this);
		pm.registerEvents(new InteractingEvents(new Enter(), new Items()), this);
		pm.registerEvents(new KassaInventory(), this);
		pm.registerEvents(new Join(), this);
		pm.registerEvents(afkCheck, this);
		pm.registerEvents(new AfkListeners(afkCheck, this), this);
		pm.registerEvents(wcRegisterEvents, this);
		pm.registerEvents(new EggEvents(), this);
		pm.registerEvents(new SpecialEventsConfigCacheEvents(), this);


	}

	/**
	 * Runs GeneralEvents' join handling for everyone online, so name changes made while the plugin
	 * was off are picked up.
	 */
	private void stillOnline() {
		getInstance().getLogger().info("Checking online players for namechanges");
		for (Player p : Bukkit.getOnlinePlayers()) {
			GeneralEvents.joinPlayer(p);
		}
	}

	public static Config getAllowedCommands() {
		return AllowedCommands;
	}

	public static Config getPlayerInfo() {
		return PlayerInfo;
	}

	public static Config getMainconfig() {
		return MainConfig;
	}

	public static Config getWC() {
		return WC;
	}

	public static Config getEntree() {
		return Entree;
	}

	public static Config getEggs() {
		return Eggs;
	}

	public static Main getInstance() {
		return instance;
	}

	public ConfigManager getManager() {
		return manager;
	}
	
	/**
	 * Returns false until onEnable has run the class probes.
	 */
	public static boolean getHasSpigot() {
		return hasSpigot;
	}

	public List<Player> getAfkList() {
		return afkList;
	}

	public ConfigCache getConfigCache() {
		return configCache;
	}
	/**
	 * Null unless EggHuntEnabled was true at enable time or a cache has been set through
	 * setPlayerEggsConfigCache.
	 */
	public ConfigCache getPlayerEggsConfigCache() {
		return playerEggsConfigCache;
	}

	public EggManager getEggManager() {
		return eggManager;
	}

	/**
	 * Replaces the manager that getEggManager returns to other code.
	 */
	public void setEggManager(EggManager eggManager) {
		this.eggManager = eggManager;
	}

	/**
	 * Replaces the cache that onDisable saves from, so players held only in the old cache are no
	 * longer saved at shutdown.
	 */
	public void setPlayerEggsConfigCache(ConfigCache playerEggsConfigCache) {
		this.playerEggsConfigCache = playerEggsConfigCache;
	}
}
