package com.selnotix.MegaWalls;

import static org.bukkit.StandInServer.*;
import static org.junit.Assert.*;
import com.selnotix.MegaWalls.Managers.*;
import com.selnotix.MegaWalls.Managers.TeamsManager.TeamColor;
import com.selnotix.MegaWalls.MegaWalls.GameState;
import com.selnotix.MegaWalls.Timers.*;
import com.selnotix.MegaWalls.Utils.*;
import java.util.*;
import org.bukkit.*;
import org.bukkit.entity.*;
import org.bukkit.inventory.*;
import org.junit.*;

public class LobbyTest extends PluginTest
{
    @BeforeClass
    public static void setUp() throws Exception
    {
        // The cap of 4 is what makes the fifth login fail, and 3 is the countdown value read back
        // once two players are in.
        start("player-max: 4", "lobby-time: 3");
        // Every test expects joins and respawns to land exactly on this lobby, at distance 0.
        Data.getInstance().setLobby(new Location(world, 100, 70, 100));
    }
    
    @After
    public void everyoneLeaves()
    {
        // getOnlinePlayers returns a copied array, so quit can remove players during the loop.
        // Clearing the log keeps said from matching lines left by an earlier test.
        for (Player player : Bukkit.getOnlinePlayers())
            quit(player, null);
        log.clear();
    }
    
    @Test
    public void joiningBringsToTheLobbyAndStartsTheCountdown()
    {
        Player alice = login("alice");
        // One second of ticks lets the plugin's tasks update the MOTD and scoreboard before they
        // are read.
        advance(1);
        assertEquals(0, alice.getLocation().distance(Data.getInstance().getLobby()), 0);
        assertEquals(Lang.get("MOTD_LOBBY_WAIT"), ping());
        assertTrue(Bukkit.getScoreboardManager().getMainScoreboard().getEntries().contains(Lang.get("OBJECTIVE_LOBBY_WAIT")));
        login("bob");
        // The join message must show the new count, 2 of the configured 4.
        assertTrue(said(Lang.get("JOIN_MESSAGE").replace("<player>", "bob").replace("<players>", "2").replace("<maxplayers>", "4")));
        advance(1);
        // With two players the countdown runs and shows the full lobby-time of 3.
        assertEquals(Lang.get("MOTD_LOBBY_TIME").replace("<sec>", "3"), ping());
        // The board must hold exactly these two lines, so the waiting line seen earlier has been
        // replaced.
        assertEquals(new HashSet<String>(Arrays.asList("Players \u00A7a2/4", "Start in \u00A7a3s")),
                Bukkit.getScoreboardManager().getMainScoreboard().getEntries());
    }
    
    @Test
    public void leavingBelowPlayerMinStopsTheCountdown()
    {
        login("alice");
        Player bob = login("bob");
        assertEquals(3, GameTimer.getInstance().getTime());
        quit(bob, null);
        assertTrue(said(Lang.get("QUIT_MESSAGE").replace("<player>", "bob")));
        // Two players put the timer at 3, and dropping to one must put it back to 9999.
        assertEquals(9999, GameTimer.getInstance().getTime());
    }
    
    @Test
    public void loginsAreRefusedWhenFull()
    {
        for (String name : new String[] { "alice", "bob", "carol", "dan" })
            assertNotNull(login(name));
        // The plugin refuses the fifth login, and StandInServer prints the kick message after the
        // name.
        assertNull(login("eve"));
        assertTrue(said("eve could not log in: " + Lang.get("KICK_GAME_FULL")));
        advance(1);
        assertEquals(Lang.get("MOTD_LOBBY_FULL"), ping());
    }
    
    @Test
    public void teamChoice()
    {
        Player alice = login("alice");
        Player bob = login("bob");
        alice.performCommand("team red");
        assertTrue(said("[alice] \u00A76You have join the team \u00A7cred \u00A7r!"));
        bob.performCommand("team RED");
        // The upper-case name is accepted as red, so the refusal comes from the team size, not
        // from parsing.
        assertTrue(said("[bob] " + Lang.get("TOO_MUCH_PLAYER_IN_TEAM")));
        bob.performCommand("team purple");
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "team blue");
        // An unknown colour and a console sender both make onCommand return false, so the usage
        // from plugin.yml is sent to each.
        assertTrue(said("[bob] /team <blue|green|red|yellow>") && said("[Console] /team <blue|green|red|yellow>"));
        assertEquals(Arrays.asList(alice), Arrays.asList(PlayersManager.getInstance().getPlayersByTeam(TeamColor.RED).get(0).getPlayer()));
    }
    
    @Test
    public void oneSideAtZeroWaitsAgain()
    {
        login("alice");
        // With one player, running the countdown past zero must not start the game: the timer
        // returns to 9999 and the state stays LOBBY.
        GameTimer.getInstance().setTime(1);
        advance(2);
        assertEquals(9999, GameTimer.getInstance().getTime());
        assertEquals(GameState.LOBBY, MegaWalls.getGameState());
    }
    
    @Test
    public void respawnInTheLobbyInSurvival()
    {
        Player alice = login("alice");
        alice.setGameMode(GameMode.CREATIVE);
        alice.getInventory().addItem(new ItemStack(Material.STONE));
        // Creative mode and an item are set first, so the respawn is seen to reset both.
        kill(alice);
        assertEquals(0, alice.getLocation().distance(Data.getInstance().getLobby()), 0);
        assertEquals(GameMode.SURVIVAL, alice.getGameMode());
        assertEquals(0, alice.getInventory().getContents().length);
    }
    
    @Test
    public void lobbyIsAlwaysDay()
    {
        world.setTime(13000);
        advance(1);
        // 13000 was set, and one second later the world reads 5000.
        assertEquals(5000, world.getTime());
    }
}
