// Bukkit stand-in: YAML values reached by dotted paths.
package org.bukkit.configuration;

import java.util.*;

public class ConfigurationSection {
    protected final Map<String, Object> values = new LinkedHashMap<>();

    /**
     * No defaults are kept, so a missing path gives null or 0.
     */
    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return values.get(path);
        ConfigurationSection child = getConfigurationSection(path.substring(0, dot));
        return child == null ? null : child.get(path.substring(dot + 1));
    }

    /** A null value removes the path; a map becomes a section. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            String key = path.substring(0, dot);
            if (getConfigurationSection(key) == null) values.put(key, new ConfigurationSection());
            getConfigurationSection(key).set(path.substring(dot + 1), value);
        } else if (value == null) {
            values.remove(path);
        } else if (value instanceof Map) {
            ConfigurationSection section = createSection(path);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) section.set(String.valueOf(entry.getKey()), entry.getValue());
        } else {
            values.put(path, value);
        }
    }

    public ConfigurationSection createSection(String path) {
        ConfigurationSection section = new ConfigurationSection();
        set(path, section);
        return section;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    public boolean contains(String path) { return get(path) != null; }

    public String getString(String path) { Object value = get(path); return value == null ? null : value.toString(); }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }

    /** The keys of this section alone: the sources ask for getKeys(false) only. */
    public Set<String> getKeys(boolean deep) { return values.keySet(); }

    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet())
            map.put(entry.getKey(), entry.getValue() instanceof ConfigurationSection ? ((ConfigurationSection) entry.getValue()).toMap() : entry.getValue());
        return map;
    }
}
