/*
 * Writes files before the server starts, then checks what the plugin does with them. The plugin
 * must complete config.yml and lang.yml with defaults while keeping an edited text, and must read
 * the lobby and one wall back from data.yml.
 */
package com.selnotix.MegaWalls;

import static org.bukkit.StandInServer.*;
import static org.junit.Assert.*;
import com.selnotix.MegaWalls.Utils.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import org.bukkit.*;
import org.bukkit.configuration.file.*;
import org.junit.*;

public class StartTest extends PluginTest
{
    @BeforeClass
    public static void setUp() throws Exception
    {
        new File("plugins/MegaWalls/data").mkdirs();
        // Only this key is written, so the other 52 must come from defaults. Lang.get turns &c
        // into § and <star> into ✪.
        Files.write(Paths.get("plugins/MegaWalls/lang.yml"), Arrays.asList("KICK_GAME_FULL: '&cFull <star>'"));
        Files.write(Paths.get("plugins/MegaWalls/data/data.yml"), Arrays.asList("lobby: world,5.5,70.0,-2.0,90.0,0.0",
                "walls:", "  '1':", "    loc1: world,1,60,1", "    loc2: world,3,62,1"));
        start();
    }
    
    @Test
    public void writesEveryDefaultAndUsesEditedTexts()
    {
        FileConfiguration config = YamlConfiguration.loadConfiguration(new File("plugins/MegaWalls/config.yml"));
        // No config lines were passed to start, so all 14 keys come from defaults.
        assertEquals(14, config.getKeys(false).size());
        assertEquals(600, config.getInt("prepare-time"));
        FileConfiguration lang = YamlConfiguration.loadConfiguration(new File("plugins/MegaWalls/lang.yml"));
        assertEquals(53, lang.getKeys(false).size());
        assertEquals("&cFull <star>", lang.getString("KICK_GAME_FULL"));
        assertEquals("\u00A7cFull \u272A", Lang.get("KICK_GAME_FULL"));
    }
    
    @Test
    public void readsTheMapBack()
    {
        assertEquals(90, Data.getInstance().getLobby().getYaw(), 0);
        assertEquals(-2, Data.getInstance().getLobby().getZ(), 0);
        // The wall spans x 1 to 3, y 60 to 62 at z 1. The test expects (4,63,0) to count as inside
        // and (5,61,1) as outside.
        assertTrue(Data.getInstance().isInWalls(new Location(world, 4, 63, 0)));
        assertFalse(Data.getInstance().isInWalls(new Location(world, 5, 61, 1)));
    }
}
