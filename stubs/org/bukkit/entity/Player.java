// Bukkit stand-in: a player; what he is told is printed.
package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender {
    private final String name;
    private GameMode gameMode = GameMode.SURVIVAL;
    private Location compassTarget;
    private final PlayerInventory inventory = new PlayerInventory();

    public Player(String name, Location location) {
        super(EntityType.PLAYER, location, 20);
        this.name = name;
        this.compassTarget = location.getWorld().getSpawnLocation();
    }
    public String getName() { return name; }
    public void sendMessage(String message) { StandInServer.print("[" + name + "] " + message); }
    public GameMode getGameMode() { return gameMode; }
    /**
     * No PlayerGameModeChangeEvent fires, unlike Bukkit, where a listener can cancel the change.
     */
    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
    public Location getCompassTarget() { return compassTarget; }
    public void setCompassTarget(Location target) { compassTarget = target.clone(); }
    public PlayerInventory getInventory() { return inventory; }
    public void kickPlayer(String reason) { StandInServer.kick(this, reason); }
    public boolean performCommand(String command) { return Bukkit.dispatchCommand(this, command); }
}
