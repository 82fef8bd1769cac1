// Bukkit stand-in: a world holding its blocks by position and its entities.
package org.bukkit;

import java.util.*;
import org.bukkit.block.Block;
import org.bukkit.entity.*;

public class World {
    private final String name;
    private final UUID uid = UUID.randomUUID();
    private long time;
    private final Map<String, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) { this.name = name; }
    public String getName() { return name; }
    public UUID getUID() { return uid; }
    /**
     * The value is returned as set, while Bukkit gives the time of day, 0 to 23999.
     */
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public Location getSpawnLocation() { return new Location(this, 0.5, 64, 0.5); }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block(this, x, y, z));
    }

    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = type == EntityType.WITHER ? new Wither(location) : new Entity(type, location);
        entities.add(entity);
        return entity;
    }

    /**
     * Players never appear in this list, while a Bukkit world lists them too.
     */
    public List<LivingEntity> getLivingEntities() {
        List<LivingEntity> living = new ArrayList<>();
        for (Entity entity : entities) if (entity instanceof LivingEntity && !((LivingEntity) entity).isDead()) living.add((LivingEntity) entity);
        return living;
    }

    public void strikeLightningEffect(Location location) { StandInServer.print("Lightning at " + location); }
}
