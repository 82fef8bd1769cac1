package com.selnotix.MegaWalls.Managers;

import com.selnotix.MegaWalls.Managers.TeamsManager.TucTeam;
import com.selnotix.MegaWalls.MegaWalls;
import com.selnotix.MegaWalls.MegaWalls.GameState;
import com.selnotix.MegaWalls.Utils.Lang;

import org.bukkit.Bukkit;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Singleton over the sidebar of the server's main scoreboard, which every player sees. Each line
 * is an entry whose score gives its order or, for a team, its number.
 */
public class TucScoreboardManager
{
    private static final String OBJECTIVE = "megawalls";
    
    private static TucScoreboardManager instance;
    public static TucScoreboardManager getInstance()
    {
        if (TucScoreboardManager.instance == null) TucScoreboardManager.instance = new TucScoreboardManager();
        return TucScoreboardManager.instance;
    }
    
    private Scoreboard getScoreboard()
    {
        return Bukkit.getScoreboardManager().getMainScoreboard();
    }
    
    /**
     * The objective is registered anew each time, so a line whose text changed leaves no old line
     * behind.
     */
    public void updateScoreboard(long time)
    {
        Objective objective = getScoreboard().getObjective(OBJECTIVE);
        if (objective != null) objective.unregister();
        objective = getScoreboard().registerNewObjective(OBJECTIVE, "dummy");
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
        
        if (MegaWalls.getGameState() == GameState.CONFIG || MegaWalls.getGameState() == GameState.LOBBY)
        {
            objective.setDisplayName(Lang.get("OBJECTIVE_LOBBY_NAME"));
            objective.getScore(Lang.get("OBJECTIVE_LOBBY_PLAYERS")
                    .replace("<x>", Integer.toString(Bukkit.getOnlinePlayers().length))
                    .replace("<max>", Integer.toString(MegaWalls.getPlayerMax()))).setScore(2);
            if (time > MegaWalls.getInt("lobby-time"))
                objective.getScore(Lang.get("OBJECTIVE_LOBBY_WAIT")).setScore(1);
            else
                objective.getScore(Lang.get("OBJECTIVE_LOBBY_START").replace("<sec>", Long.toString(time))).setScore(1);
        }
        else
        {
            objective.setDisplayName(Lang.get("OBJECTIVE_GAME_NAME").replace("<team_color>", "")
                    .replace("<min>", String.format("%02d", time / 60)).replace("<sec>", String.format("%02d", time % 60)));
            for (TucTeam team : TeamsManager.getInstance().getTeams())
                updateTeam(team);
        }
    }
    
    /**
     * Refreshes the team's wither health and its count of players in play. A null team, for a
     * wither that no team owns, changes nothing.
     */
    public void updateTeam(TucTeam team)
    {
        if (team == null) return;
        Objective objective = getScoreboard().getObjective(OBJECTIVE);
        objective.getScore(team.format(Lang.get("OBJECTIVE_GAME_WITHER_HEALTH"))).setScore(team.getWitherHealth());
        objective.getScore(team.format(Lang.get("OBJECTIVE_GAME_PLAYERS_COUNT"))).setScore(
                PlayersManager.getInstance().getPlayersByTeam(team.getColor()).size());
    }
}
