// Bukkit stand-in.
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

public interface MetadataValue {
    Object value();
    JavaPlugin getOwningPlugin();
}
