// Bukkit stand-in: loads YAML with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    public static YamlConfiguration loadConfiguration(InputStream stream) {
        YamlConfiguration configuration = new YamlConfiguration();
        Object root = new Yaml().load(new InputStreamReader(stream, StandardCharsets.UTF_8));
        if (root instanceof Map)
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) root).entrySet()) configuration.set(String.valueOf(entry.getKey()), entry.getValue());
        return configuration;
    }

    /** As on a server, a file that can't be read gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        try (InputStream stream = new FileInputStream(file)) {
            return loadConfiguration(stream);
        } catch (IOException exception) {
            return new YamlConfiguration();
        }
    }
}
