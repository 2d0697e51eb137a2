package nl.seldetix.GCCore.ConfigManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import nl.seldetix.GCCore.Main;

public class ConfigManager {

    private final Main main;

    public ConfigManager(Main main) {
        this.main = main;
    }

    // Get the config of a file in the data folder, creating it (from the jar's default when there is one) if missing
    public Config getNewConfig(String filePath) {
        File file = new File(main.getDataFolder(), filePath);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream resource = main.getResource(filePath)) {
                if (resource != null) {
                    Files.copy(resource, file.toPath());
                } else {
                    file.createNewFile();
                }
            } catch (IOException e) {
                main.getLogger().severe("Kon " + filePath + " niet aanmaken: " + e.getMessage());
            }
        }
        return new Config(file);
    }
}
