// Bukkit stand-in: a plug-in, named by its plugin.yml, with plugins/<name>/config.yml.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import org.bukkit.command.*;
import org.bukkit.configuration.file.*;

public abstract class JavaPlugin {
    private final String name = YamlConfiguration.loadConfiguration(resource("plugin.yml")).getString("name");
    private FileConfiguration config;

    public String getName() { return name; }
    public void onEnable() {}
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

    private InputStream resource(String path) { return getClass().getClassLoader().getResourceAsStream(path); }
    private File configFile() { return new File("plugins/" + name + "/config.yml"); }

    /** The file's values over the defaults of the config.yml resource. */
    public FileConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(resource("config.yml"));
            FileConfiguration file = YamlConfiguration.loadConfiguration(configFile());
            // Copies only top-level keys, so a section in the file replaces the default one whole;
            // Bukkit keeps the resource as defaults for nested keys too.
            for (String key : file.getKeys(false)) config.set(key, file.get(key));
        }
        return config;
    }

    public void saveDefaultConfig() {
        if (configFile().exists()) return;
        configFile().getParentFile().mkdirs();
        try (InputStream stream = resource("config.yml")) {
            Files.copy(stream, configFile().toPath());
        } catch (IOException exception) {
            throw new IllegalStateException(exception);
        }
    }
}
