package com.selnotix.MegaWalls.Managers;

import com.selnotix.MegaWalls.Managers.TeamsManager.TeamColor;
import com.selnotix.MegaWalls.MegaWalls;
import com.selnotix.MegaWalls.Timers.GameTimer;
import com.selnotix.MegaWalls.Utils.Lang;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Singleton that keeps a TucPlayer for each player, with his team and whether he is still in play.
 */
public class PlayersManager
{
    private static PlayersManager instance;
    public static PlayersManager getInstance()
    {
        if (PlayersManager.instance == null) PlayersManager.instance = new PlayersManager();
        return PlayersManager.instance;
    }
    
    private Map<UUID, TucPlayer> m_players = new LinkedHashMap<UUID, TucPlayer>();
    
    /**
     * A player who is not known yet is added, so a lookup always gives a TucPlayer.
     */
    public TucPlayer getPlayer(Player player)
    {
        TucPlayer tplayer = m_players.get(player.getUniqueId());
        if (tplayer == null)
        {
            tplayer = new TucPlayer(player);
            m_players.put(player.getUniqueId(), tplayer);
        }
        return tplayer;
    }
    
    public void removePlayer(Player player)
    {
        m_players.remove(player.getUniqueId());
    }
    
    /**
     * The players in play of that team; with null, the players in play without a team.
     */
    public List<TucPlayer> getPlayersByTeam(TeamColor color)
    {
        List<TucPlayer> players = new LinkedList<TucPlayer>();
        for (TucPlayer tplayer : getGamers())
            if (tplayer.m_color == color) players.add(tplayer);
        return players;
    }
    
    public List<TucPlayer> getGamers()
    {
        List<TucPlayer> gamers = new LinkedList<TucPlayer>();
        for (TucPlayer tplayer : m_players.values())
            if (!tplayer.m_spectator) gamers.add(tplayer);
        return gamers;
    }
    
    public class TucPlayer
    {
        private Player    m_player;
        private TeamColor m_color;
        private boolean   m_spectator;
        
        private TucPlayer(Player player)
        {
            m_player = player;
        }
        
        public Player getPlayer()
        {
            return m_player;
        }
        
        public TeamColor getTeamColor()
        {
            return m_color;
        }
        
        public void setTeamColor(TeamColor color)
        {
            m_color = color;
        }
        
        public boolean isSpectator()
        {
            return m_spectator;
        }
        
        /**
         * The player is out of play for good. During GAME, once fewer than two teams have players in
         * play, the time is set to -1 so that the next second ends the game.
         */
        public void setSpectator()
        {
            m_spectator = true;
            if (MegaWalls.getGameState() == MegaWalls.GameState.GAME && TeamsManager.getInstance().getTeamsAlive().size() < 2)
                GameTimer.getInstance().setTime(-1);
        }
        
        /**
         * Points the compass at the nearest player in play of another team in the same world, and
         * names every compass in the inventory after him. With no such player nothing changes.
         */
        public void updateCompass()
        {
            Location here = m_player.getLocation();
            TucPlayer nearest = null;
            double distance = 0;
            for (TucPlayer tplayer : getGamers())
            {
                Location there = tplayer.m_player.getLocation();
                if (tplayer.m_color == m_color || !there.getWorld().equals(here.getWorld())) continue;
                double away = there.distance(here);
                if (nearest == null || away < distance)
                {
                    nearest = tplayer;
                    distance = away;
                }
            }
            if (nearest == null) return;
            
            m_player.setCompassTarget(nearest.m_player.getLocation());
            String name = TeamsManager.getInstance().getTeam(nearest.m_color).format(Lang.get("ITEM_GAME_COMPASS"))
                    .replace("<distance>", Integer.toString((int) distance));
            for (ItemStack item : m_player.getInventory().getContents())
            {
                if (item != null && item.getType() == Material.COMPASS)
                {
                    ItemMeta meta = item.getItemMeta();
                    meta.setDisplayName(name);
                    item.setItemMeta(meta);
                }
            }
        }
    }
}
