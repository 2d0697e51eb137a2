/*
 * Wraps one YAML file on disk in a Bukkit YamlConfiguration. The constructor loads the file at
 * once. The getters and setters work only on the in-memory copy, and changes reach disk only
 * through saveConfig. A read or parse failure is logged, leaves an empty configuration and sets a
 * flag that blocks saving until a later reload succeeds.
 */
package nl.seldetix.GCCore.ConfigManager;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import nl.seldetix.GCCore.Main;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config {

    private final File file;
    private YamlConfiguration config;
    /**
     * Set by reloadConfig when the last load failed, and cleared again at the start of each
     * reload.
     */
    private boolean faulty;

    public Config(File file) {
        this.file = file;
        reloadConfig();
    }

    public boolean contains(String path) {
        return config.contains(path);
    }

    public Object get(String path) {
        return config.get(path);
    }

    public void set(String path, Object value) {
        config.set(path, value);
    }

    public String getString(String path) {
        return config.getString(path);
    }

    public int getInt(String path) {
        return config.getInt(path);
    }

    public boolean getBoolean(String path) {
        return config.getBoolean(path);
    }

    public List<?> getList(String path) {
        return config.getList(path);
    }

    public Set<String> getKeys() {
        // Passing false returns only the top-level keys, not nested paths under them.
        return config.getKeys(false);
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return config.getConfigurationSection(path);
    }

    public void removeKey(String path) {
        // Setting a path to null removes it from the YAML tree instead of storing an empty value.
        config.set(path, null);
    }

    public void saveConfig() {
        // A file that could not be read is kept as it is, so the staff can look into it
        if (faulty) return;
        try {
            config.save(file);
        } catch (IOException e) {
            Main.getInstance().getLogger().severe("Kon " + file.getName() + " niet opslaan: " + e.getMessage());
        }
    }

    public void reloadConfig() {
        // A fresh object is created before each load, so keys from the previous load cannot
        // survive when the file has lost them or no longer parses.
        config = new YamlConfiguration();
        faulty = false;
        try {
            config.load(file);
        } catch (IOException e) {
            Main.getInstance().getLogger().severe("Kon " + file.getName() + " niet lezen: " + e.getMessage());
            faulty = true;
        } catch (InvalidConfigurationException e) {
            Main.getInstance().getLogger().severe(file.getName() + " is geen geldige YAML: " + e.getMessage());
            faulty = true;
        }
    }

    public boolean isFaulty() {
        return faulty;
    }
}
