// Bukkit stand-in.
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Lacks Bukkit's asString, asInt and other accessors.
 */
public class FixedMetadataValue implements MetadataValue {
    private final JavaPlugin owner;
    private final Object value;

    public FixedMetadataValue(JavaPlugin owner, Object value) { this.owner = owner; this.value = value; }
    public Object value() { return value; }
    public JavaPlugin getOwningPlugin() { return owner; }
}
