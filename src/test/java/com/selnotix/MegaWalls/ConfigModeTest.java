/*
 * Runs the plug-in in config mode with a two-second lobby time and checks that logins work, the
 * state stays CONFIG, and the setup commands write both Data and data.yml. The tests share one
 * server, started once for the class.
 */
package com.selnotix.MegaWalls;

import static org.bukkit.StandInServer.*;
import static org.junit.Assert.*;
import com.selnotix.MegaWalls.Managers.TeamsManager.TeamColor;
import com.selnotix.MegaWalls.MegaWalls.GameState;
import com.selnotix.MegaWalls.Timers.*;
import com.selnotix.MegaWalls.Utils.*;
import java.io.*;
import org.bukkit.*;
import org.bukkit.configuration.file.*;
import org.bukkit.entity.*;
import org.junit.*;

public class ConfigModeTest extends PluginTest
{
    @BeforeClass
    public static void setUp() throws Exception
    {
        // A short lobby-time makes the later check mean something: after five seconds the timer
        // must still be above it.
        start("config-mode: true", "lobby-time: 2");
    }
    
    @Test
    public void configModeAllowsLoginsAndStartsNoCountdown()
    {
        assertNotNull(login("alice"));
        assertNotNull(login("bob"));
        advance(5);
        assertEquals(GameState.CONFIG, MegaWalls.getGameState());
        assertTrue(GameTimer.getInstance().getTime() > 2);
    }
    
    @Test
    public void mapIsSetUpWithMw()
    {
        Player carol = login("carol");
        // Fractions, yaw and pitch check that the spawn is kept exactly and not in whole blocks.
        Location here = new Location(world, 10.5, 65, -3.25, 90, 10);
        carol.teleport(here);
        carol.performCommand("mw lobby");
        carol.performCommand("mw spawn red");
        carol.teleport(new Location(world, 30, 64, 0));
        carol.performCommand("mw wither RED");
        // Corners (1,60,1) and (3,62,1); the point (2,61,1) checked below lies inside.
        carol.performCommand("mw wall 1 60 1 3 62 1");
        assertEquals(0, Data.getInstance().getLobby().distance(here), 0);
        assertEquals(0, Data.getInstance().getTeamData(TeamColor.RED).getSpawn().distance(here), 0);
        assertEquals(30, Data.getInstance().getTeamData(TeamColor.RED).getWitherLocation().getX(), 0);
        assertTrue(Data.getInstance().isInWalls(new Location(world, 2, 61, 1)));
        // The file holds the exact form, as Utils.toString writes it with block false.
        assertEquals(Utils.toString(here, false), data().getString("teams.RED.spawn"));

        for (String wrong : new String[] { "mw", "mw wall 1 60 x 3 62 1", "mw spawn purple", "mw dance" })
            carol.performCommand(wrong);
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "mw lobby");
        int usages = 0;
        for (String line : log)
            if (line.endsWith("clearwalls>")) usages++;
        // Five usages: the four wrong player commands and the console one, counted by the end of
        // the usage text.
        assertEquals(5, usages);
        carol.performCommand("mw clearwalls");
        assertFalse(Data.getInstance().isInWalls(new Location(world, 2, 61, 1)));
        // clearwalls removes the walls from the file as well as from memory.
        assertFalse(data().contains("walls"));
    }
    
    private static FileConfiguration data()
    {
        return YamlConfiguration.loadConfiguration(new File("plugins/MegaWalls/data/data.yml"));
    }
}
