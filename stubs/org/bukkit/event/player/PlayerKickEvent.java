// Bukkit stand-in.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * No kick reason or setters, unlike Bukkit.
 */
public class PlayerKickEvent extends PlayerEvent {
    private final String leaveMessage;

    public PlayerKickEvent(Player player, String leaveMessage) { super(player); this.leaveMessage = leaveMessage; }
    public String getLeaveMessage() { return leaveMessage; }
}
