/*
 * Plays one game with alice, bob and carol, each step relying on the state the earlier ones leave;
 * NAME_ASCENDING and the stepNN names keep that order. call passes an event to the plug-in's
 * listeners, and advance moves the game clock by seconds. The steps cover preparation, build
 * limits, walls and containers, frozen withers, the sidebar, the compass, deaths, and the end with
 * blue as winner.
 */
package com.selnotix.MegaWalls;

import static org.bukkit.StandInServer.*;
import static org.junit.Assert.*;
import com.selnotix.MegaWalls.Managers.*;
import com.selnotix.MegaWalls.Managers.TeamsManager.TeamColor;
import com.selnotix.MegaWalls.MegaWalls.GameState;
import com.selnotix.MegaWalls.Utils.*;
import java.util.*;
import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.scoreboard.*;
import org.junit.*;
import org.junit.runners.*;

/**
 * One game from the preparation to the stopped server, a step each test. Red's wither is at
 * (40,64,0), a wall from (0,60,30) to (2,62,30).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest extends PluginTest
{
    @BeforeClass
    public static void setUp() throws Exception
    {
        // Leaves the game in PREPARATION, which step01 checks first.
        startGame();
    }
    
    private static int line(TeamColor color, String key)
    {
        // A line is looked up by the same formatted text that TucScoreboardManager uses as its
        // entry.
        Objective sidebar = Bukkit.getScoreboardManager().getMainScoreboard().getObjective(DisplaySlot.SIDEBAR);
        return sidebar.getScore(TeamsManager.getInstance().getTeam(color).format(Lang.get(key))).getScore();
    }
    
    private static boolean refused(Event event)
    {
        // Listeners refuse an event by cancelling it; the flag is read after all of them have run.
        call(event);
        return event.isCancelled();
    }
    
    private static Block block(int x, int y, int z)
    {
        return world.getBlockAt(x, y, z);
    }
    
    /** The blocks that an explosion by that entity still destroys. */
    private static List<Block> blast(Entity entity, Block... blocks)
    {
        // A changeable copy, since listeners remove the blocks they protect from the event's list.
        List<Block> list = new ArrayList<Block>(Arrays.asList(blocks));
        call(new EntityExplodeEvent(entity, list));
        return list;
    }
    
    @Test
    public void step01Preparation()
    {
        assertEquals(GameState.PREPARATION, MegaWalls.getGameState());
        // Bob and carol are in blue and green; alice is red, as later steps treat red's wither as
        // hers.
        assertEquals(TeamColor.BLUE, PlayersManager.getInstance().getPlayer(bob).getTeamColor());
        assertEquals(TeamColor.GREEN, PlayersManager.getInstance().getPlayer(carol).getTeamColor());
        assertEquals(-20, bob.getLocation().getX(), 0);
        // The compass alone, since setInventory clears first and the state is already PREPARATION.
        assertEquals(Material.COMPASS, bob.getInventory().getContents()[0].getType());
        assertEquals(1, bob.getInventory().getContents().length);
        assertEquals(-40, wither(TeamColor.BLUE).getLocation().getX(), 0);
        assertTrue(said("[Broadcast] " + Lang.get("START_PREPARATION")));
        assertEquals(Lang.get("MOTD_GAME"), ping());
        // A login during a started game is refused with KICK_GAME_START.
        assertNull(login("dan"));
        assertTrue(said("dan could not log in: " + Lang.get("KICK_GAME_START")));
    }
    
    @Test
    public void step02NoBuildingAboveTheMaxHeight()
    {
        // Height 200 is allowed and 201 is not.
        assertTrue(refused(new BlockPlaceEvent(block(100, 201, 100), alice)));
        assertFalse(refused(new BlockPlaceEvent(block(100, 200, 100), alice)));
    }
    
    @Test
    public void step03FortressZones()
    {
        assertTrue(refused(new BlockBreakEvent(block(50, 64, -10), alice)));
        assertTrue(refused(new BlockBurnEvent(block(50, 64, -10))));
        assertFalse(refused(new BlockBreakEvent(block(51, 64, 0), alice)));
        Entity skull = new Entity(EntityType.WITHER_SKULL, new Location(world, 50, 64, 0));
        // Protected blocks are taken out of the blast's list, while the explosion itself still
        // goes ahead.
        assertEquals(Arrays.asList(block(60, 64, 0)), blast(skull, block(45, 64, 0), block(60, 64, 0)));
    }
    
    @Test
    public void step04WallsAndOneBlockAround()
    {
        // (3,63,31) is one block past the wall's corner (2,62,30) on each axis and still refused,
        // while (4,63,31), two past on x, is allowed.
        assertTrue(refused(new BlockBreakEvent(block(3, 63, 31), alice)));
        assertTrue(refused(new BlockPlaceEvent(block(1, 59, 30), alice)));
        assertFalse(refused(new BlockBreakEvent(block(4, 63, 31), alice)));
    }
    
    @Test
    public void step05ContainersBelongToTheirPlacer()
    {
        Block chest = block(60, 64, 60);
        chest.setType(Material.CHEST);
        assertFalse(refused(new BlockPlaceEvent(chest, alice)));
        Block furnace = block(61, 65, 61);
        furnace.setType(Material.FURNACE);
        // A furnace that bob places next to alice's chest is refused with CONTAINER_NEAR.
        assertTrue(refused(new BlockPlaceEvent(furnace, bob)));
        assertTrue(said("[bob] " + Lang.get("CONTAINER_NEAR")));
        // Only the placer may open or break the chest, and fire cannot burn it.
        assertTrue(refused(new PlayerInteractEvent(bob, Action.RIGHT_CLICK_BLOCK, chest)));
        assertTrue(refused(new BlockBreakEvent(chest, bob)));
        assertTrue(said("[bob] " + Lang.get("CONTAINER_LOCK")));
        assertTrue(refused(new BlockBurnEvent(chest)));
        assertFalse(refused(new PlayerInteractEvent(alice, Action.RIGHT_CLICK_BLOCK, chest)));
        assertFalse(refused(new BlockBreakEvent(chest, alice)));
    }
    
    @Test
    public void step06WallsFall()
    {
        assertEquals(Material.STONE, world.getBlockAt(1, 61, 30).getType());
        // Within four seconds the clock reaches GAME and breakWalls turns the wall stone to air.
        advance(4);
        assertEquals(GameState.GAME, MegaWalls.getGameState());
        assertEquals(Material.AIR, world.getBlockAt(1, 61, 30).getType());
        assertTrue(said("[Broadcast] " + Lang.get("START_GAME")));
    }
    
    @Test
    public void step07WithersAreFrozen()
    {
        Wither wither = wither(TeamColor.BLUE);
        wither.teleport(new Location(world, 0, 100, 0));
        advance(1);
        // One second later the moved wither is back at (-40,64,0), blue's wither place.
        assertEquals(0, wither.getLocation().distance(new Location(world, -40, 64, 0)), 0);
        wither.setTarget(alice);
        assertTrue(refused(new EntityTargetLivingEntityEvent(wither, alice)));
        assertNull(wither.getTarget());
        assertTrue(refused(new ProjectileLaunchEvent(new Projectile(EntityType.WITHER_SKULL, wither.getLocation(), wither))));
        assertTrue(refused(new EntityChangeBlockEvent(wither, block(40, 63, 0))));
        assertEquals(new ArrayList<Block>(), blast(wither, block(100, 64, 100)));
        wither.setHealth(200);
        EntityRegainHealthEvent regain = new EntityRegainHealthEvent(wither, 10);
        call(regain);
        // Health is added by hand whatever the cancel flag, so ending at 200 means the amount was
        // set to zero.
        wither.setHealth(wither.getHealth() + regain.getAmount());
        assertEquals(200, wither.getHealth(), 0);
    }
    
    @Test
    public void step08OnlyEnemiesHurtAWither()
    {
        Wither red = wither(TeamColor.RED);
        EntityDamageByEntityEvent own = new EntityDamageByEntityEvent(alice, red);
        EntityDamageByEntityEvent arrow = new EntityDamageByEntityEvent(new Projectile(EntityType.ARROW, red.getLocation(), alice), red);
        EntityDamageByEntityEvent enemy = new EntityDamageByEntityEvent(bob, red);
        call(own);
        call(arrow);
        call(enemy);
        // Alice is red, so both her hit and her arrow on red's wither are refused, while bob's hit
        // goes through.
        assertTrue(own.isCancelled() && arrow.isCancelled());
        assertFalse(enemy.isCancelled());
    }
    
    @Test
    public void step09GameSidebar()
    {
        Wither red = wither(TeamColor.RED);
        advance(1);
        // Time 29 gives 29 / 60 = 0, shown "00", and 29 % 60 = 29, shown "29"; <team_color> is
        // replaced by nothing.
        assertEquals("[00:29] Mega Walls", Bukkit.getScoreboardManager().getMainScoreboard().getObjective(DisplaySlot.SIDEBAR).getDisplayName());
        assertEquals(300, line(TeamColor.RED, "OBJECTIVE_GAME_WITHER_HEALTH"));
        red.setHealth(250);
        call(new EntityDamageByEntityEvent(bob, red));
        // The line shows 250 straight after the hit, without waiting for the next second.
        assertEquals(250, line(TeamColor.RED, "OBJECTIVE_GAME_WITHER_HEALTH"));
        assertEquals(1, line(TeamColor.RED, "OBJECTIVE_GAME_PLAYERS_COUNT"));
    }
    
    @Test
    public void step10CompassPointsAtTheNearestEnemy()
    {
        // The int cast cuts the distance, so a distance of 19 and a fraction shows 19.
        assertEquals(0.5, alice.getCompassTarget().getX(), 0);
        assertEquals("\u00A7agreen \u00A7r- Distance: 19\u00A7cm", alice.getInventory().getContents()[0].getItemMeta().getDisplayName());
        bob.teleport(new Location(world, 20, 64, 5));
        advance(1);
        // Bob, now 5 blocks off, is nearer than carol, so target and name switch to blue.
        assertEquals(5, alice.getCompassTarget().getZ(), 0);
        assertEquals("\u00A79blue \u00A7r- Distance: 5\u00A7cm", alice.getInventory().getContents()[0].getItemMeta().getDisplayName());
    }
    
    @Test
    public void step11DeathWhileTheWitherLives()
    {
        alice.getInventory().addItem(new ItemStack(Material.STONE));
        kill(alice);
        // While red's wither lives, alice's death strikes lightning at her place, shows no death
        // message and keeps her in play.
        assertTrue(said("Lightning at world 20.0 64.0 0.0"));
        assertFalse(said("alice died"));
        assertFalse(PlayersManager.getInstance().getPlayer(alice).isSpectator());
        assertEquals(20, alice.getLocation().getX(), 0);
        assertEquals(1, alice.getInventory().getContents().length);
    }
    
    @Test
    public void step12DeathOnceTheWitherIsDead()
    {
        Wither red = wither(TeamColor.RED);
        red.setHealth(0);
        call(new EntityDeathEvent(red));
        assertEquals(0, line(TeamColor.RED, "OBJECTIVE_GAME_WITHER_HEALTH"));
        alice.teleport(new Location(world, 25, 64, 0));
        kill(alice);
        assertTrue(said(Lang.get("DEATH_MESSAGE").replace("<player>", "alice")));
        // Once red's wither is dead, her death makes her a spectator, red's player count drops to
        // 0, and her inventory stays empty because setInventory gives no compass to spectators.
        assertTrue(PlayersManager.getInstance().getPlayer(alice).isSpectator());
        assertEquals(0, line(TeamColor.RED, "OBJECTIVE_GAME_PLAYERS_COUNT"));
        assertEquals(25, alice.getLocation().getX(), 0);
        assertEquals(0, alice.getInventory().getContents().length);
        // With allow-spectator off, another death kicks her; the kick runs through Utils.kick on
        // the next second, hence advance(1).
        MegaWalls.getInstance().getConfig().set("allow-spectator", false);
        kill(alice);
        advance(1);
        assertTrue(said("alice was kicked: " + Lang.get("KICK_YOU_HAVE_LOOSE")));
    }
    
    @Test
    public void step13LeavingPlayersAreOutAndTheLastTeamWins()
    {
        // Carol leaves with no quit message, taking green's last player, so only blue has players
        // in play.
        quit(carol, null);
        assertFalse(said(Lang.get("QUIT_MESSAGE").replace("<player>", "carol")));
        // One second later the state is END and blue is broadcast as winner.
        advance(1);
        assertEquals(GameState.END, MegaWalls.getGameState());
        TeamsManager.TucTeam blue = TeamsManager.getInstance().getTeam(TeamColor.BLUE);
        assertTrue(said("[Broadcast] " + blue.format(Lang.get("TEAM_WIN"))));
        // At RESTART bob is kicked with blue's KICK_WIN text and the server is no longer running.
        advance(20);
        assertTrue(said("bob was kicked: " + blue.format(Lang.get("KICK_WIN"))));
        assertFalse(isRunning());
    }
}
