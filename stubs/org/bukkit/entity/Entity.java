// Bukkit stand-in: an entity holding its place.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.*;
import org.bukkit.util.Vector;

public class Entity {
    private final UUID uniqueId = UUID.randomUUID();
    private final EntityType type;
    private Location location;
    private Vector velocity;

    public Entity(EntityType type, Location location) { this.type = type; this.location = location.clone(); }
    public EntityType getType() { return type; }
    public UUID getUniqueId() { return uniqueId; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public void setVelocity(Vector velocity) { this.velocity = velocity; }

    /**
     * No event fires and the result is always true, while Bukkit's teleport can fail.
     */
    public boolean teleport(Location location) { this.location = location.clone(); return true; }
}
