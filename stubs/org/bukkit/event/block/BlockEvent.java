// Bukkit stand-in: an event about a block, with the player who caused it, if any.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public abstract class BlockEvent extends Event {
    private final Block block;
    protected final Player player;

    protected BlockEvent(Block block, Player player) { this.block = block; this.player = player; }
    public Block getBlock() { return block; }
}
