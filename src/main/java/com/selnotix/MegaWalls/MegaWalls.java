/*
 * Starts the plug-in: onEnable stores the instance that the static config getters read, chooses
 * CONFIG or LOBBY from config-mode, and starts GameTimer. setGameState moves the game on:
 * PREPARATION fills the teams and places everyone, GAME breaks the walls, END picks a winner, and
 * RESTART kicks everyone. The winner kept at END is read at RESTART, so END must come first for a
 * win to be named. onCommand serves /team for lobby players and, under any other command name, the
 * map setup subcommands that write to Data.
 */
package com.selnotix.MegaWalls;

import com.selnotix.MegaWalls.Listeners.BasicPlayerListener;
import com.selnotix.MegaWalls.Listeners.GameListener;
import com.selnotix.MegaWalls.Listeners.Motd;
import com.selnotix.MegaWalls.Managers.PlayersManager;
import com.selnotix.MegaWalls.Managers.PlayersManager.TucPlayer;
import com.selnotix.MegaWalls.Managers.TeamsManager;
import com.selnotix.MegaWalls.Managers.TeamsManager.TeamColor;
import com.selnotix.MegaWalls.Managers.TeamsManager.TucTeam;
import com.selnotix.MegaWalls.Timers.GameTimer;
import com.selnotix.MegaWalls.Utils.Data;
import com.selnotix.MegaWalls.Utils.Lang;
import com.selnotix.MegaWalls.Utils.Utils;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's start. It holds the game state; setGameState does what each state begins with.
 */
public class MegaWalls extends JavaPlugin
{
    public enum GameState
    {
        CONFIG, LOBBY, PREPARATION, GAME, END, RESTART;
        
        /**
         * Utils.setInventory hands out the compass only in these two states.
         */
        public boolean isGameStarted()
        {
            return this == PREPARATION || this == GAME;
        }
    }
    
    private static MegaWalls instance;
    public static MegaWalls getInstance()
    {
        return instance;
    }
    
    /**
     * Null until onEnable runs; read statically by listeners, managers and tests.
     */
    private static GameState m_gameState;
    // The only team with players in play when the game ended, or null.
    private TucTeam          m_winner;
    
    @Override
    public void onEnable()
    {
        // Must come first: the static getters read instance, and getBoolean is called two lines
        // below.
        instance = this;
        saveDefaultConfig();
        m_gameState = getBoolean("config-mode") ? GameState.CONFIG : GameState.LOBBY;
        // Texts are loaded before the listeners and the timer, which fetch them.
        Lang.init();
        Bukkit.getPluginManager().registerEvents(new BasicPlayerListener(), this);
        Bukkit.getPluginManager().registerEvents(new Motd(), this);
        GameTimer.getInstance().start();
    }
    
    public static GameState getGameState()
    {
        return m_gameState;
    }
    
    public static int getInt(String key)
    {
        return instance.getConfig().getInt(key);
    }
    
    public static boolean getBoolean(String key)
    {
        return instance.getConfig().getBoolean(key);
    }
    
    public static int getPlayerMax()
    {
        return getInt("player-max");
    }
    
    public static World getWorldGame()
    {
        return Bukkit.getWorld(instance.getConfig().getString("world-game"));
    }
    
    public void setGameState(GameState state)
    {
        // The state is stored before the work below, so code run inside it already sees it;
        // setInventory gives the compass because PREPARATION counts as started.
        m_gameState = state;
        if (state == GameState.PREPARATION)
        {
            // GameListener is registered in this branch, so its rules do not apply in CONFIG or
            // LOBBY.
            Bukkit.getPluginManager().registerEvents(new GameListener(), this);
            PlayersManager players = PlayersManager.getInstance();
            // Each player without a team joins the smallest team, the first one on a tie.
            for (TucPlayer tplayer : players.getPlayersByTeam(null))
            {
                // With blue 2, green 1, red 1, yellow 1, the player goes to GREEN, the first
                // strictly smaller; counts are read again per player, so the next one goes to RED.
                TeamColor smallest = TeamColor.BLUE;
                for (TeamColor color : TeamColor.values())
                    if (players.getPlayersByTeam(color).size() < players.getPlayersByTeam(smallest).size()) smallest = color;
                tplayer.setTeamColor(smallest);
            }
            // Every team gets a wither, even a team with no players.
            for (TucTeam team : TeamsManager.getInstance().getTeams())
                team.spawnWither();
            for (TucPlayer tplayer : players.getGamers())
            {
                // Every player in play has a team by now, so getTeam is given a colour and not
                // null.
                tplayer.getPlayer().teleport(TeamsManager.getInstance().getTeam(tplayer.getTeamColor()).getSpawn());
                Utils.setInventory(tplayer.getPlayer());
            }
            Bukkit.broadcastMessage(Lang.get("START_PREPARATION"));
            Motd.set(Lang.get("MOTD_GAME"));
        }
        else if (state == GameState.GAME)
        {
            Data.getInstance().breakWalls();
            Bukkit.broadcastMessage(Lang.get("START_GAME"));
        }
        else if (state == GameState.END)
        {
            List<TucTeam> teams = TeamsManager.getInstance().getTeamsAlive();
            // Two or more teams left, or none, give no winner and no broadcast; RESTART then uses
            // KICK_END.
            m_winner = teams.size() == 1 ? teams.get(0) : null;
            if (m_winner != null) Bukkit.broadcastMessage(m_winner.format(Lang.get("TEAM_WIN")));
        }
        else if (state == GameState.RESTART)
        {
            String reason = m_winner != null ? m_winner.format(Lang.get("KICK_WIN")) : Lang.get("KICK_END");
            // Kicks go through Utils.kick, so they run on the timer's next second, not inside this
            // call.
            for (Player player : Bukkit.getOnlinePlayers())
                Utils.kick(player, reason);
        }
    }
    
    /**
     * A false return makes the server show the command's usage from plugin.yml.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        // The console and an empty argument list both get the usage; ConfigModeTest counts these.
        if (!(sender instanceof Player) || args.length == 0) return false;
        Player player = (Player) sender;
        // /team takes exactly one argument; an unknown colour reaches joinTeam as null and gives
        // false.
        if (command.getName().equals("team")) return args.length == 1 && joinTeam(player, TeamColor.parse(args[0]));
        
        Location here = player.getLocation();
        // A colour is parsed only for two-argument forms, in any case, so "spawn red" and "wither
        // RED" both work.
        TeamColor color = args.length == 2 ? TeamColor.parse(args[1]) : null;
        // Each subcommand checks its own argument count and anything else returns false. Setting a
        // spawn keeps the team's stored wither place and setting a wither keeps its stored spawn.
        if (args.length == 1 && args[0].equals("lobby"))
            Data.getInstance().setLobby(here);
        else if (color != null && args[0].equals("spawn"))
            Data.getInstance().createTeamData(color, here, Data.getInstance().getTeamData(color).getWitherLocation());
        else if (color != null && args[0].equals("wither"))
            Data.getInstance().createTeamData(color, Data.getInstance().getTeamData(color).getSpawn(), here);
        else if (args.length == 1 && args[0].equals("clearwalls"))
            Data.getInstance().clearWalls();
        else if (args.length == 7 && args[0].equals("wall"))
        {
            // x, y, z of one corner then of the other, in the sender's world; "wall 1 60 1 3 62 1"
            // gives (1,60,1) to (3,62,1).
            int[] corners = new int[6];
            try
            {
                for (int i = 0; i < corners.length; i++)
                    corners[i] = Integer.parseInt(args[i + 1]);
            }
            catch (NumberFormatException exception)
            {
                // A non-number anywhere gives the usage and adds no wall.
                return false;
            }
            Data.getInstance().addWall(new Location(here.getWorld(), corners[0], corners[1], corners[2]),
                    new Location(here.getWorld(), corners[3], corners[4], corners[5]));
        }
        else
            return false;
        return true;
    }
    
    private boolean joinTeam(Player player, TeamColor color)
    {
        // Joining works only in CONFIG and LOBBY; in any other state, or with an unknown colour,
        // the usage is shown.
        if (color == null || (m_gameState != GameState.CONFIG && m_gameState != GameState.LOBBY))
            return false;
        // A team holds player-max divided by four, rounded down: with player-max 10 a team is full
        // at 2. True is returned so no usage is added to the message.
        if (PlayersManager.getInstance().getPlayersByTeam(color).size() >= getPlayerMax() / TeamColor.values().length)
        {
            player.sendMessage(Lang.get("TOO_MUCH_PLAYER_IN_TEAM"));
            return true;
        }
        // getPlayer adds an unknown player, so joining also registers him.
        PlayersManager.getInstance().getPlayer(player).setTeamColor(color);
        player.sendMessage(TeamsManager.getInstance().getTeam(color).format(Lang.get("YOU_HAVE_JOIN_TEAM")));
        return true;
    }
}
