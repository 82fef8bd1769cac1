// Bukkit stand-in.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

/**
 * Bukkit also gives the new material through getTo.
 */
public class EntityChangeBlockEvent extends EntityEvent {
    private final Block block;

    public EntityChangeBlockEvent(Entity entity, Block block) { super(entity); this.block = block; }
    public Block getBlock() { return block; }
}
