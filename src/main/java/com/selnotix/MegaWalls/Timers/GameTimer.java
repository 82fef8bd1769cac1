/*
 * Runs the match as a once-per-second countdown. A single repeating server task runs queued
 * delayed jobs and refreshes the scoreboard. It also moves the game from lobby to preparation,
 * game, end and restart each time the shared counter m_time runs out, then resets the counter for
 * the next phase. In the lobby it pulls newly joined players back to the lobby point and shows the
 * countdown in the server MOTD. Other code reads or overrides the counter through getTime and
 * setTime and queues work with addTask, but nothing runs until start is called.
 */
package com.selnotix.MegaWalls.Timers;

import com.selnotix.MegaWalls.Listeners.Motd;
import com.selnotix.MegaWalls.Managers.PlayersManager;
import com.selnotix.MegaWalls.Managers.TeamsManager;
import com.selnotix.MegaWalls.Managers.TucScoreboardManager;
import com.selnotix.MegaWalls.MegaWalls;
import com.selnotix.MegaWalls.Utils.Data;
import com.selnotix.MegaWalls.Utils.Lang;
import com.selnotix.MegaWalls.Utils.Utils;

import java.util.LinkedList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class GameTimer
{
    private static GameTimer instance;
    /**
     * Built lazily on the first call, so every caller shares one timer, one counter and one task
     * list.
     */
    public static GameTimer getInstance()
    {
        if (GameTimer.instance == null) GameTimer.instance = new GameTimer();
        return GameTimer.instance;
    }
    
    /**
     * Delayed jobs, each counting down its own passes separately from m_time.
     */
    private List<GameTask> m_tasks;
    /**
     * Scheduler id of the repeating task, or -1 while it has not been started.
     */
    private int            taskId;
    /**
     * Seconds left in the current phase, lowered by one on each pass that does not change phase;
     * 9999 is also where the lobby falls back when too few teams are present.
     */
    private long           m_time;
    
    private GameTimer()
    {
        m_tasks = new LinkedList<GameTask>();
        taskId = -1;
        m_time = 9999;
    }
    
    @SuppressWarnings("deprecation")
    public void start()
    {
        // Stops a second repeating task from being scheduled, which would make the counter fall
        // twice per second.
        if (taskId != -1) return;
        // Runs on the main server thread every 20 ticks, one second at the normal tick rate, after
        // a first delay of 20 ticks.
        taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(MegaWalls.getInstance(), new Runnable()
        {
            @Override
            public void run()
            {
                for (int i = 0; i < m_tasks.size(); i++)
                {
                    GameTask task = m_tasks.get(i);
                    // The post-decrement compares before counting down, so a task added with time
                    // 2 goes 2, 1, then fires at 0 on the third pass; a task added with time 0
                    // fires on the next pass.
                    if (task.m_time-- <= 0)
                    {
                        task.m_task.run();
                        // Removing by index and stepping i back keeps the following entry from
                        // being skipped; the size is re-read each loop, so tasks added by a
                        // running task are checked in the same pass.
                        m_tasks.remove(i);
                        i--;
                    }
                }
                
                // The scoreboard is given the value from before this pass's decrement.
                TucScoreboardManager.getInstance().updateScoreboard(m_time);
                
                if (MegaWalls.getGameState() == MegaWalls.GameState.LOBBY)
                {
                    Location lobby = Data.getInstance().getLobby();
                    for (Player player : Utils.m_playersJustConnected)
                    {
                        // The world check comes first because Location.distance throws for
                        // locations in different worlds; players in another world, or more than 15
                        // blocks away, are sent back.
                        if (!player.getLocation().getWorld().getUID().equals(lobby.getWorld().getUID())
                                || player.getLocation().distance(lobby) > 15)
                        {
                            player.teleport(lobby);
                        }
                    }
                    // Emptied every pass, so each new joiner is checked once.
                    Utils.m_playersJustConnected.clear();
                    
                    if (m_time > MegaWalls.getInt("lobby-time"))
                    {
                        Motd.set(Lang.get("MOTD_LOBBY_WAIT"));
                    }
                    else
                    {
                        String motd;
                        if (Bukkit.getOnlinePlayers().length >= MegaWalls.getPlayerMax())
                            motd = Lang.get("MOTD_LOBBY_FULL");
                        else
                            motd = Lang.get("MOTD_LOBBY_TIME");
                        // <sec> becomes the remaining seconds and <SECOND> the plural word when
                        // above 1, otherwise the singular word.
                        Motd.set(motd.replaceAll("<sec>", Long.toString(m_time)).replaceAll(
                                "<SECOND>",
                                m_time > 1 ? Lang.get("SECOND_PLURAL") : Lang.get("SECOND_SINGULAR")));
                    }
                    
                    if (m_time <= 0)
                    {
                        // The count starts from the size returned for a null team and adds one for
                        // each colour with any player, so an empty null-team list and two coloured
                        // teams with one player each give 2, and the match starts.
                        int teams_alive = PlayersManager.getInstance().getPlayersByTeam(null).size();
                        for (TeamsManager.TeamColor color : TeamsManager.TeamColor.values())
                            if (PlayersManager.getInstance().getPlayersByTeam(color).size() > 0) teams_alive++;
                        
                        if (teams_alive < 2)
                        {
                            // Returning here and in the branches below skips the decrement, so a
                            // new phase first shows its full configured time.
                            m_time = 9999;
                            return;
                        }
                        else
                        {
                            MegaWalls.getInstance().setGameState(MegaWalls.GameState.PREPARATION);
                            m_time = MegaWalls.getInt("prepare-time");
                            return;
                        }
                    }
                }
                else if (MegaWalls.getGameState() == MegaWalls.GameState.PREPARATION)
                {
                    if (m_time <= 0)
                    {
                        m_time = MegaWalls.getInt("game-time");
                        MegaWalls.getInstance().setGameState(MegaWalls.GameState.GAME);
                        return;
                    }
                }
                else if (MegaWalls.getGameState() == MegaWalls.GameState.GAME)
                {
                    // Only a negative counter ends the game, so this phase stays one pass longer
                    // at 0 than the others; no return follows, so the decrement below still runs
                    // and END starts this pass at 6.
                    if (m_time < 0)
                    {
                        m_time = 7;
                        MegaWalls.getInstance().setGameState(MegaWalls.GameState.END);
                    }
                }
                else if (MegaWalls.getGameState() == MegaWalls.GameState.END)
                {
                    if (m_time <= 0)
                    {
                        MegaWalls.getInstance().setGameState(MegaWalls.GameState.RESTART);
                        m_time = 5;
                        return;
                    }
                }
                else if (MegaWalls.getGameState() == MegaWalls.GameState.RESTART)
                {
                    // Stops the whole server from the console once the restart delay reaches 0.
                    if (m_time <= 0) Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "stop");
                }
                
                if (MegaWalls.getGameState().isGameStarted())
                {
                    for (PlayersManager.TucPlayer tplayer : PlayersManager.getInstance().getGamers())
                        tplayer.updateCompass();
                }
                
                m_time--;
                
                // Setting world time to 5000 every second keeps the sky in daytime.
                if (MegaWalls.getBoolean("always-day-lobby"))
                    Data.getInstance().getLobby().getWorld().setTime(5000);
                
                if (MegaWalls.getBoolean("always-day-game")) MegaWalls.getWorldGame().setTime(5000);
            }
        }, 20, 20);
    }
    
    public long getTime()
    {
        return m_time;
    }
    
    public void setTime(long time)
    {
        m_time = time;
    }
    
    /**
     * The time is counted in passes of the repeating task, so in seconds.
     */
    public void addTask(Runnable task, long time)
    {
        m_tasks.add(new GameTask(task, time));
    }
    
    /**
     * A job and its remaining passes; the outer timer decrements m_time directly, which Java
     * allows for an inner class's private field.
     */
    public class GameTask
    {
        private Runnable m_task;
        private long     m_time;
        
        public GameTask(Runnable task, long time)
        {
            m_task = task;
            m_time = time;
        }
    }
}
