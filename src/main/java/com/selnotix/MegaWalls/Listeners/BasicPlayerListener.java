/*
 * Enforces a build-height cap and handles player login, join, quit, kick and respawn at the server
 * level. Login is refused outside CONFIG and LOBBY or when the server is full. Joins pull the
 * GameTimer down to lobby-time once enough players are present. Quits and kicks drop the player
 * from PlayersManager and push the timer back to 9999 while in LOBBY. GameListener's quit and kick
 * handlers run at LOWEST priority, so they act before the ones here.
 */
package com.selnotix.MegaWalls.Listeners;

import com.selnotix.MegaWalls.Managers.PlayersManager;
import com.selnotix.MegaWalls.Managers.PlayersManager.TucPlayer;
import com.selnotix.MegaWalls.MegaWalls;
import com.selnotix.MegaWalls.MegaWalls.GameState;
import com.selnotix.MegaWalls.Timers.GameTimer;
import com.selnotix.MegaWalls.Utils.Data;
import com.selnotix.MegaWalls.Utils.Lang;
import com.selnotix.MegaWalls.Utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerLoginEvent.Result;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class BasicPlayerListener implements Listener{
	
	private int max_build_height = 0;
	public BasicPlayerListener() {
		// Read once, so a changed config value needs a new listener instance.
		this.max_build_height = MegaWalls.getInt("max-build-height");
	}

	@EventHandler
	public void onBlockPlace(BlockPlaceEvent ev) {
		// The test is strict: with a cap of 100, a block at y=100 is allowed and one at y=101 is
		// cancelled.
		if (ev.getBlock().getLocation().getBlockY() > this.max_build_height) {
			ev.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent ev) {
		if (ev.getBlock().getLocation().getBlockY() > this.max_build_height) {
			ev.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onPlayerLogin(PlayerLoginEvent ev) {
		// Any state other than CONFIG or LOBBY refuses the login, whatever the player count.
		if (MegaWalls.getGameState() != GameState.CONFIG && MegaWalls.getGameState() != GameState.LOBBY)
			ev.disallow(Result.KICK_OTHER, Lang.get("KICK_GAME_START"));
		else if (Bukkit.getOnlinePlayers().length >= MegaWalls.getPlayerMax())
			ev.disallow(Result.KICK_OTHER, Lang.get("KICK_GAME_FULL"));
	}
	
	/**
	 * The joiner is registered and brought to the lobby on the next second. Reaching player-min in
	 * LOBBY starts the countdown.
	 */
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent ev) {
		// The result is discarded, so the call is made only for its effect inside PlayersManager.
		PlayersManager.getInstance().getPlayer(ev.getPlayer());
		Utils.m_playersJustConnected.add(ev.getPlayer());
		Utils.setInventory(ev.getPlayer());
		// The joiner is already online here, so the player count shown includes them.
		ev.setJoinMessage(Lang.get("JOIN_MESSAGE").replaceAll("<player>", ev.getPlayer().getName())
				.replaceAll("<players>", Integer.toString(Bukkit.getOnlinePlayers().length))
				.replaceAll("<maxplayers>", Integer.toString(MegaWalls.getPlayerMax())));
		// The timer is only ever lowered: with lobby-time 60, an idle 9999 becomes 60, while a
		// countdown already at 30 is left alone.
		if (MegaWalls.getGameState() == GameState.LOBBY && Bukkit.getOnlinePlayers().length >= MegaWalls.getInt("player-min")
				&& GameTimer.getInstance().getTime() > MegaWalls.getInt("lobby-time")) {
			GameTimer.getInstance().setTime(MegaWalls.getInt("lobby-time"));
		}
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onPlayerQuit(PlayerQuitEvent ev) {
		// This runs after GameListener's LOWEST handler, which has already marked a mid-game
		// leaver as a spectator, so such leavers get no quit message.
		TucPlayer tplayer = PlayersManager.getInstance().getPlayer(ev.getPlayer());
		if (tplayer.isSpectator()) {
			ev.setQuitMessage(null);
		} else {
			ev.setQuitMessage(Lang.get("QUIT_MESSAGE").replaceAll("<player>", ev.getPlayer().getName()));
		}
		PlayersManager.getInstance().removePlayer(ev.getPlayer());
		// The timer is reset only in LOBBY, when the online count, less the leaving player whom the
		// server still counts, falls below player-min.
		if (Bukkit.getOnlinePlayers().length <= MegaWalls.getInt("player-min") && MegaWalls.getGameState() == GameState.LOBBY) {
			// 9999 is the idle value that onPlayerJoin compares against lobby-time to restart the
			// countdown.
			GameTimer.getInstance().setTime(9999);
		}
	}
	
	@EventHandler
	public void onPlayerKick(PlayerKickEvent ev) {
		PlayersManager.getInstance().removePlayer(ev.getPlayer());
		// Kicks apply the same LOBBY reset rule as quits.
		if (Bukkit.getOnlinePlayers().length <= MegaWalls.getInt("player-min") && MegaWalls.getGameState() == GameState.LOBBY) {
			GameTimer.getInstance().setTime(9999);
		}
	}
	
	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent ev) {
		if (MegaWalls.getGameState() == GameState.LOBBY) {
			ev.setRespawnLocation(Data.getInstance().getLobby());
			ev.getPlayer().setGameMode(GameMode.SURVIVAL);
		}
		// The inventory is reset on every respawn, in any game state.
		Utils.setInventory(ev.getPlayer());
	}
	
}
