package com.selnotix.MegaWalls.Utils;

import com.selnotix.MegaWalls.Managers.PlayersManager;
import com.selnotix.MegaWalls.MegaWalls;
import com.selnotix.MegaWalls.Timers.GameTimer;

import java.util.LinkedList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;

public class Utils
{
    /**
     * Players who joined since the last second. GameTimer brings them to the lobby and clears the
     * list.
     */
    public static List<Player> m_playersJustConnected = new LinkedList<Player>();
    
    /**
     * The kick happens on the clock's next second, not inside the event that asks for it.
     */
    public static void kick(final Player player, final String reason)
    {
        GameTimer.getInstance().addTask(new Runnable()
        {
            @Override
            public void run()
            {
                player.kickPlayer(reason);
            }
        }, 0);
    }
    
    /**
     * Empties the inventory. A player in play in a started game then gets a compass.
     */
    public static void setInventory(Player player)
    {
        player.getInventory().clear();
        if (MegaWalls.getGameState().isGameStarted() && !PlayersManager.getInstance().getPlayer(player).isSpectator())
            player.getInventory().addItem(new ItemStack(Material.COMPASS));
    }
    
    /**
     * "world,x,y,z" in whole blocks when block is true, else "world,x,y,z,yaw,pitch" exactly.
     */
    public static String toString(Location loc, boolean block)
    {
        String world = loc.getWorld().getName();
        if (block) return world + "," + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ();
        return world + "," + loc.getX() + "," + loc.getY() + "," + loc.getZ() + "," + loc.getYaw() + "," + loc.getPitch();
    }
    
    public static Location toLocation(String text, boolean block)
    {
        String[] parts = text.split(",");
        if (block)
            return new Location(Bukkit.getWorld(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]),
                    Integer.parseInt(parts[3]));
        return new Location(Bukkit.getWorld(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]),
                Double.parseDouble(parts[3]), Float.parseFloat(parts[4]), Float.parseFloat(parts[5]));
    }
    
    /**
     * The value that this plug-in set under that key, or null.
     */
    public static MetadataValue getMetadataValue(Block block, String key)
    {
        for (MetadataValue value : block.getMetadata(key))
            if (value.getOwningPlugin() == MegaWalls.getInstance()) return value;
        return null;
    }
}
