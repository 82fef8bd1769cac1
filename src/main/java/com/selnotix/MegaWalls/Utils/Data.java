/*
 * Stores arena setup in a YAML file under the plugin's data folder and reads it back: team spawn
 * and wither points, the lobby point and wall regions. Each setter writes its change and saves the
 * file at once. Wall regions are also kept in an in-memory list, loaded when the singleton is
 * built, which breakWalls and isInWalls use. Errors while loading or saving are printed and
 * otherwise ignored, so callers get no sign of failure.
 */
package com.selnotix.MegaWalls.Utils;

import com.selnotix.MegaWalls.Managers.TeamsManager;
import com.selnotix.MegaWalls.MegaWalls;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Data
{
    private File                m_file;
    private FileConfiguration   m_yaml;
    /**
     * In-memory copy of the saved walls, kept in step with the walls section by addWall and
     * clearWalls.
     */
    private List<Wall>          m_walls = new LinkedList<Wall>();
    
    // SINGLETON
    private static Data instance = null;
    public static Data getInstance()
    {
        if (instance == null) instance = new Data();
        return instance;
    }
    
    private Data()
    {
        try
        {
            File dirs = new File("plugins/" + MegaWalls.getInstance().getName() + "/data");
            // mkdirs creates any missing parent folders and does nothing when they already exist.
            dirs.mkdirs();
            
            m_file = new File("plugins/" + MegaWalls.getInstance().getName() + "/data/data.yml");
            // An empty file loads as an empty configuration, so a first start has no walls, teams
            // or lobby.
            if (!m_file.exists()) m_file.createNewFile();
            m_yaml = YamlConfiguration.loadConfiguration(m_file);
            if (m_yaml.contains("walls"))
            {
                ConfigurationSection walls = m_yaml.getConfigurationSection("walls");
                // Only direct child keys are read; each must hold loc1 and loc2 strings parsed
                // with the flag set to true, the same flag addWall writes them with.
                for (String key : walls.getKeys(false))
                {
                    Location loc1 = Utils.toLocation(walls.getString(key + ".loc1"), true);
                    Location loc2 = Utils.toLocation(walls.getString(key + ".loc2"), true);
                    m_walls.add(new Wall(loc1, loc2));
                }
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
    
    public TeamData getTeamData(TeamsManager.TeamColor color)
    {
        // Built anew from the configuration on every call, so a change made by createTeamData is
        // seen at once.
        ConfigurationSection team = m_yaml.getConfigurationSection("teams." + color.name());
        // Both spawn and wither must be set; a team with only one of them falls back entirely to
        // the game world's spawn.
        if (team != null && team.contains("spawn") && team.contains("wither"))
        {
            Location spawn = Utils.toLocation(team.getString("spawn"), false);
            Location wither = Utils.toLocation(team.getString("wither"), false);
            return new TeamData(color, spawn, wither);
        }
        else
        {
            Location zero = MegaWalls.getWorldGame().getSpawnLocation();
            // Two separate clones, so a caller that moves one location does not move the other.
            return new TeamData(color, zero.clone(), zero.clone());
        }
    }
    
    public void createTeamData(TeamsManager.TeamColor color, Location spawn, Location wither)
    {
        try
        {
            // Creating the section again replaces any earlier spawn and wither for that colour.
            ConfigurationSection team = m_yaml.createSection("teams." + color.name());
            team.set("spawn", Utils.toString(spawn, false));
            team.set("wither", Utils.toString(wither, false));
            m_yaml.save(m_file);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
    
    public Location getLobby()
    {
        // Without a saved lobby, the spawn of the first world in Bukkit's list is used, which is
        // the server's default world.
        if (m_yaml.contains("lobby"))
            return Utils.toLocation(m_yaml.getString("lobby"), false);
        else
            return Bukkit.getWorlds().get(0).getSpawnLocation();
    }
    
    public void setLobby(Location lobby)
    {
        try
        {
            m_yaml.set("lobby", Utils.toString(lobby, false));
            m_yaml.save(m_file);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
    
    public void addWall(Location loc1, Location loc2)
    {
        try
        {
            // Each wall is keyed by the current time in milliseconds, and the in-memory list is
            // only extended once the save has returned without throwing.
            ConfigurationSection wall = m_yaml.createSection("walls." + Long.toString(System.currentTimeMillis()));
            wall.set("loc1", Utils.toString(loc1, true));
            wall.set("loc2", Utils.toString(loc2, true));
            m_yaml.save(m_file);
            m_walls.add(new Wall(loc1, loc2));
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
    
    public void clearWalls()
    {
        try
        {
            // Setting the path to null removes the whole walls section.
            m_yaml.set("walls", null);
            m_yaml.save(m_file);
            m_walls.clear();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
    
    public void breakWalls()
    {
        // Turns every block of each region to air; the regions stay listed, so isInWalls still
        // reports them afterwards.
        for (Wall wall : m_walls)
            wall.breakWall();
    }
    
    public boolean isInWalls(Location loc)
    {
        // True when loc is inside any region or within one block of it, using the margin applied
        // by Wall.isWall.
        for (Wall wall : m_walls)
        {
            if (wall.isWall(loc))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Holds one team's points as returned by getTeamData; only Data can build one.
     */
    public class TeamData
    {
        private TeamsManager.TeamColor m_color;
        private Location  m_spawn;
        private Location  m_wither;
        
        private TeamData(TeamsManager.TeamColor color, Location spawn, Location wither)
        {
            m_color = color;
            m_spawn = spawn;
            m_wither = wither;
        }
        
        public TeamsManager.TeamColor getColor()
        {
            return m_color;
        }
        
        public Location getSpawn()
        {
            return m_spawn;
        }
        
        public Location getWitherLocation()
        {
            return m_wither;
        }
    }
    
    /**
     * An axis-aligned box of blocks whose corners are stored low and high, so loops and bounds
     * checks can run from low to high.
     */
    private class Wall
    {
        private Location    m_loc1;
        private Location    m_loc2;
        
        public Wall(Location loc1, Location loc2)
        {
            // m_loc1 takes the smaller block coordinate on each axis and m_loc2 the larger, both
            // in loc1's world: corners (5,70,-3) and (2,64,1) give (2,64,-3) and (5,70,1).
            m_loc1 = new Location(loc1.getWorld(), loc1.getBlockX() <= loc2.getBlockX() ? loc1.getBlockX() : loc2
                    .getBlockX(), loc1.getBlockY() <= loc2.getBlockY() ? loc1.getBlockY() : loc2.getBlockY(), loc1
                    .getBlockZ() <= loc2.getBlockZ() ? loc1.getBlockZ() : loc2.getBlockZ());
            m_loc2 = new Location(loc1.getWorld(), loc1.getBlockX() > loc2.getBlockX() ? loc1.getBlockX() : loc2
                    .getBlockX(), loc1.getBlockY() > loc2.getBlockY() ? loc1.getBlockY() : loc2.getBlockY(), loc1
                    .getBlockZ() > loc2.getBlockZ() ? loc1.getBlockZ() : loc2.getBlockZ());
        }
        
        public void breakWall()
        {
            // Both ends are inclusive, so the example box clears 4 × 7 × 5 = 140 blocks.
            for (int x = m_loc1.getBlockX(); x <= m_loc2.getBlockX(); x++)
                for (int y = m_loc1.getBlockY(); y <= m_loc2.getBlockY(); y++)
                    for (int z = m_loc1.getBlockZ(); z <= m_loc2.getBlockZ(); z++)
                        m_loc1.getWorld().getBlockAt(x, y, z).setType(Material.AIR);
        }
        
        public boolean isWall(Location loc)
        {
            // The box is widened by one block on every side: with x running from 2 to 5, any x
            // from 1 to 6 matches.
            int x1 = m_loc1.getBlockX() - 1;
            int y1 = m_loc1.getBlockY() - 1;
            int z1 = m_loc1.getBlockZ() - 1;
            int x2 = m_loc2.getBlockX() + 1;
            int y2 = m_loc2.getBlockY() + 1;
            int z2 = m_loc2.getBlockZ() + 1;
            
            // A location in another world never matches.
            if (loc.getWorld().equals(m_loc1.getWorld())
                    && loc.getBlockX() >= x1 && loc.getBlockX() <= x2 && loc.getBlockY() >= y1 && loc.getBlockY() <= y2
                    && loc.getBlockZ() >= z1 && loc.getBlockZ() <= z2)
                return true;
            return false;
        }
    }
}
