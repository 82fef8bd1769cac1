// Bukkit stand-in: a block; its world keeps it, so its metadata stays with the place.
package org.bukkit.block;

import java.util.*;
import org.bukkit.*;
import org.bukkit.metadata.MetadataValue;

public class Block {
    private final World world;
    private final int x, y, z;
    /**
     * Every block starts as AIR here, whatever a real world would hold.
     */
    private Material type = Material.AIR;
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }
    public Material getType() { return type; }
    public void setType(Material type) { this.type = type; }
    public Location getLocation() { return new Location(world, x, y, z); }

    public void setMetadata(String key, MetadataValue value) {
        List<MetadataValue> values = metadata.computeIfAbsent(key, k -> new ArrayList<>());
        values.removeIf(old -> old.getOwningPlugin() == value.getOwningPlugin());
        values.add(value);
    }
    public List<MetadataValue> getMetadata(String key) { return metadata.getOrDefault(key, new ArrayList<>()); }
    public boolean hasMetadata(String key) { return !getMetadata(key).isEmpty(); }
}
