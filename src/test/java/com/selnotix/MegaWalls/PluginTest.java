package com.selnotix.MegaWalls;

import static org.junit.Assert.*;
import com.selnotix.MegaWalls.Managers.*;
import com.selnotix.MegaWalls.Managers.TeamsManager.TeamColor;
import com.selnotix.MegaWalls.Utils.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import org.bukkit.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.junit.*;

/**
 * Starts the stand-in server with the plug-in, in a clean plugins/ folder (a JVM for each test
 * class). An exception in a handler or a task fails the test.
 */
public abstract class PluginTest
{
    protected static World  world;
    protected static Player alice, bob, carol;
    
    static
    {
        delete(new File("plugins"));
        new File("plugins/MegaWalls").mkdirs();
    }
    
    private static void delete(File file)
    {
        File[] children = file.listFiles();
        if (children != null) for (File child : children)
            delete(child);
        file.delete();
    }
    
    protected static void start(String... config) throws Exception
    {
        if (config.length > 0) Files.write(Paths.get("plugins/MegaWalls/config.yml"), Arrays.asList(config));
        StandInServer.start();
        world = Bukkit.getWorld("world");
    }
    
    /**
     * Red's and blue's places are set and a wall from (0,60,30) to (2,62,30) added; alice joins red,
     * bob and carol are put in blue and green. The game is then in PREPARATION.
     */
    protected static void startGame() throws Exception
    {
        start("lobby-time: 1", "prepare-time: 3", "game-time: 30");
        Data.getInstance().createTeamData(TeamColor.RED, new Location(world, 20, 64, 0), new Location(world, 40, 64, 0));
        Data.getInstance().createTeamData(TeamColor.BLUE, new Location(world, -20, 64, 0), new Location(world, -40, 64, 0));
        world.getBlockAt(1, 61, 30).setType(Material.STONE);
        Data.getInstance().addWall(new Location(world, 2, 62, 30), new Location(world, 0, 60, 30));
        alice = StandInServer.login("alice");
        bob = StandInServer.login("bob");
        carol = StandInServer.login("carol");
        alice.performCommand("team red");
        StandInServer.advance(2);
    }
    
    protected static Wither wither(TeamColor color)
    {
        for (LivingEntity entity : world.getLivingEntities())
            if (entity.getUniqueId().equals(TeamsManager.getInstance().getTeam(color).getWitherUUID())) return (Wither) entity;
        return null;
    }
    
    protected static boolean said(String line)
    {
        return StandInServer.log.contains(line);
    }
    
    protected static void call(Event event)
    {
        Bukkit.getPluginManager().callEvent(event);
    }
    
    @After
    public void noErrors()
    {
        assertEquals(new ArrayList<Throwable>(), StandInServer.errors);
    }
}
