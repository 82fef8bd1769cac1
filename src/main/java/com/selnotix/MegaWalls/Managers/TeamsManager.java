/*
 * Builds one team for each TeamColor and answers lookups by colour or by wither id. A team's spawn
 * and wither place are read from Data at each call, so a change stored through Data is seen at
 * once. Which teams are alive is counted through PlayersManager, so the count follows players who
 * become spectators or are removed. The wither getters give null, false or 0 until spawnWither has
 * run for that team.
 */
package com.selnotix.MegaWalls.Managers;

import com.selnotix.MegaWalls.Utils.Data;
import com.selnotix.MegaWalls.Utils.EntityFreeze;
import com.selnotix.MegaWalls.Utils.Lang;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Wither;

/**
 * Singleton holding the four teams. A team's places are read from Data at each call, and it keeps
 * the wither it spawns.
 */
public class TeamsManager
{
    private static TeamsManager instance;
    public static TeamsManager getInstance()
    {
        if (TeamsManager.instance == null) TeamsManager.instance = new TeamsManager();
        return TeamsManager.instance;
    }
    
    public enum TeamColor
    {
        /**
         * The declaration order sets the order of getTeams and the tie-break when MegaWalls fills
         * teams, where BLUE wins a tie.
         */
        BLUE, GREEN, RED, YELLOW;
        
        /**
         * The colour of that name, in any case, or null.
         */
        public static TeamColor parse(String name)
        {
            // A null name matches nothing, since equalsIgnoreCase(null) is false, so null comes
            // back; "red" and "RED" both give RED.
            for (TeamColor color : values())
                if (color.name().equalsIgnoreCase(name)) return color;
            return null;
        }
    }
    
    private List<TucTeam> m_teams = new LinkedList<TucTeam>();
    
    private TeamsManager()
    {
        // One team for each colour, in enum order, so getTeam finds a team for any non-null
        // colour.
        for (TeamColor color : TeamColor.values())
            m_teams.add(new TucTeam(color));
    }
    
    public List<TucTeam> getTeams()
    {
        return m_teams;
    }
    
    public TucTeam getTeam(TeamColor color)
    {
        for (TucTeam team : m_teams)
            if (team.m_color == color) return team;
        return null;
    }
    
    public TucTeam getTeamByWither(UUID id)
    {
        // equals is called on the argument, so id must not be null; a team whose wither was never
        // spawned has a null UUID and never matches.
        for (TucTeam team : m_teams)
            if (id.equals(team.getWitherUUID())) return team;
        return null;
    }
    
    /**
     * The teams that still have players in play.
     */
    public List<TucTeam> getTeamsAlive()
    {
        List<TucTeam> teams = new LinkedList<TucTeam>();
        // Each call scans the players once per team; PlayersManager.setSpectator calls this to
        // decide whether the game ends.
        for (TucTeam team : m_teams)
            if (!PlayersManager.getInstance().getPlayersByTeam(team.m_color).isEmpty()) teams.add(team);
        return teams;
    }
    
    public class TucTeam
    {
        private TeamColor m_color;
        private Wither    m_wither;
        
        private TucTeam(TeamColor color)
        {
            m_color = color;
        }
        
        public TeamColor getColor()
        {
            return m_color;
        }
        
        public Location getSpawn()
        {
            return Data.getInstance().getTeamData(m_color).getSpawn();
        }
        
        public Location getWitherLocation()
        {
            return Data.getInstance().getTeamData(m_color).getWitherLocation();
        }
        
        /**
         * Spawns the team's wither at its place and freezes it there.
         */
        public void spawnWither()
        {
            Location location = getWitherLocation();
            // The reference is replaced on each call, so getTeamByWither and the health getters
            // follow only the wither spawned last.
            m_wither = (Wither) location.getWorld().spawnEntity(location, EntityType.WITHER);
            EntityFreeze.getInstance().addEntity(m_wither);
        }
        
        public UUID getWitherUUID()
        {
            return m_wither == null ? null : m_wither.getUniqueId();
        }
        
        public boolean isWitherAlive()
        {
            return m_wither != null && !m_wither.isDead();
        }
        
        public int getWitherHealth()
        {
            // Health is cut to a whole number for the sidebar, e.g. 249.6 gives 249; a dead or
            // never spawned wither shows 0.
            return isWitherAlive() ? (int) m_wither.getHealth() : 0;
        }
        
        /**
         * Fills <team_color> and <team> in a Lang text.
         */
        public String format(String text)
        {
            // The colour code is the ChatColor constant with the same name as the team colour,
            // which exists for all four; the name comes from the Lang key TEAM_NAME_ plus the
            // colour, e.g. TEAM_NAME_RED.
            return text.replace("<team_color>", ChatColor.valueOf(m_color.name()).toString()).replace("<team>",
                    Lang.get("TEAM_NAME_" + m_color.name()));
        }
    }
}
