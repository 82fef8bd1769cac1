/*
 * Handles in-game rules: player death and spectator status, wither damage, and protection of
 * fortress areas, the walls and claimed containers. When a team's wither is gone, a death turns
 * that player into a spectator, and onPlayerRespawn then sends them to their team spawn or not. A
 * wither cannot be hurt by its own team, and every hit to or death of a wither refreshes that
 * team's scoreboard. During PREPARATION, a placed chest or furnace is claimed by storing the
 * placing Player as "private" block metadata. onPlayerInteract and isProtected read that claim to
 * lock the container against others.
 */
package com.selnotix.MegaWalls.Listeners;

import com.selnotix.MegaWalls.Managers.PlayersManager;
import com.selnotix.MegaWalls.Managers.PlayersManager.TucPlayer;
import com.selnotix.MegaWalls.Managers.TeamsManager;
import com.selnotix.MegaWalls.Managers.TeamsManager.TucTeam;
import com.selnotix.MegaWalls.Managers.TucScoreboardManager;
import com.selnotix.MegaWalls.MegaWalls;
import com.selnotix.MegaWalls.MegaWalls.GameState;
import com.selnotix.MegaWalls.Utils.Data;
import com.selnotix.MegaWalls.Utils.Lang;
import com.selnotix.MegaWalls.Utils.Utils;

import java.util.LinkedList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.metadata.FixedMetadataValue;

public class GameListener implements Listener{
	
	/* Player protected structure */
	private int fortress_protection;
	/**
	 * Turns container claiming and locking on or off; it only takes effect in the PREPARATION
	 * state.
	 */
	private boolean preparation_lock_container;
	// Container which are locked
	private List<Material> container = new LinkedList<Material>();

	
	public GameListener() {
		this.fortress_protection = MegaWalls.getInt("fortress-build-protection");
		this.preparation_lock_container = MegaWalls.getBoolean("preparation-lock-container"); 
		// CHEST and FURNACE are the only types that can be claimed, or that block a placement
		// beside them.
		this.container.add(Material.CHEST);
		this.container.add(Material.FURNACE);
	}
	
	
	/**
	 * When player die and respawn
	 * @param ev
	 */
	
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent ev) {
		Player player = ev.getEntity();
		TucPlayer tplayer = PlayersManager.getInstance().getPlayer(player);
		TucTeam team = TeamsManager.getInstance().getTeam(tplayer.getTeamColor());
		// Effects Death
		if (MegaWalls.getBoolean("player-death-lightning")) {
			player.getWorld().strikeLightningEffect(player.getLocation());
		}
		// Check if wither is dead
		if (team.isWitherAlive()) {
			// While the wither lives, the death is silent and the player stays in play; the
			// scoreboard below is refreshed in both branches.
			ev.setDeathMessage(null);
		} else {
			ev.setDeathMessage(Lang.get("DEATH_MESSAGE").replaceAll("<player>", player.getName()));
			tplayer.setSpectator();
		}
		TucScoreboardManager.getInstance().updateTeam(team);
	}
	
	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent ev) {
		Player player = ev.getPlayer();
		TucPlayer tplayer = PlayersManager.getInstance().getPlayer(player);
		// The spectator flag set by onPlayerDeath decides between the team spawn and spectating.
		if (!tplayer.isSpectator()) {
			TucTeam team = TeamsManager.getInstance().getTeam(tplayer.getTeamColor());
			ev.setRespawnLocation(team.getSpawn());
		} else {
			if (MegaWalls.getBoolean("allow-spectator")) {
				ev.setRespawnLocation(player.getLocation());
			} else {
				// The inventory is still set below after this kick call.
				Utils.kick(player, Lang.get("KICK_YOU_HAVE_LOOSE"));
			}
		}
		Utils.setInventory(player);
	}
	
	@EventHandler(priority = EventPriority.LOWEST)
	public void onPlayerQuit(PlayerQuitEvent ev) {
		Player player = ev.getPlayer();
		TucPlayer tplayer = PlayersManager.getInstance().getPlayer(player);
		// At LOWEST priority this runs before BasicPlayerListener's quit handler, which reads the
		// spectator flag and then removes the player.
		if (MegaWalls.getGameState().isGameStarted() && !tplayer.isSpectator()) {
			tplayer.setSpectator();
		}
	}
	
	@EventHandler(priority = EventPriority.LOWEST)
	public void onPlayerKick(PlayerKickEvent ev) {
		Player player = ev.getPlayer();
		TucPlayer tplayer = PlayersManager.getInstance().getPlayer(player);
		// This also runs before BasicPlayerListener's kick handler, which removes the player.
		if (MegaWalls.getGameState().isGameStarted() && !tplayer.isSpectator()) {
			tplayer.setSpectator();
		}
	}
	
	@EventHandler
	public void onEntityDamageByEntity(EntityDamageByEntityEvent ev) {
		if (ev.getEntityType() == EntityType.WITHER) {
			TucPlayer tplayer =  null;
			// Only direct player hits and projectiles shot by a player are attributed; any other
			// damager leaves tplayer null and the damage stands.
			if (ev.getDamager().getType() == EntityType.PLAYER) {
				tplayer = PlayersManager.getInstance().getPlayer((Player) ev.getDamager());
			} else if (ev.getDamager() instanceof Projectile) {
				Projectile proj = (Projectile) ev.getDamager();
				if (proj.getShooter() instanceof Player)
					tplayer = PlayersManager.getInstance().getPlayer((Player) proj.getShooter());
			}
			if (tplayer != null) {
				TucTeam team = TeamsManager.getInstance().getTeam(tplayer.getTeamColor());
				// Only the attacker's own team's wither is shielded; enemy withers take damage
				// normally.
				if (ev.getEntity().getUniqueId().equals(team.getWitherUUID())) {
					ev.setCancelled(true);
				}
			}
		}	
	}
	
	@EventHandler
	public void onEntityDamage(EntityDamageEvent ev) {
		if (ev.getEntityType() == EntityType.WITHER) {
			// The team is found from the wither's UUID, and its scoreboard is refreshed on every
			// hit.
			TucTeam team = TeamsManager.getInstance().getTeamByWither(ev.getEntity().getUniqueId());
			TucScoreboardManager.getInstance().updateTeam(team);
		}
	}
	

	@EventHandler
	public void onEntityDeath(EntityDeathEvent ev) {
		if (ev.getEntityType() == EntityType.WITHER) {
			TucTeam team = TeamsManager.getInstance().getTeamByWither(ev.getEntity().getUniqueId());
			TucScoreboardManager.getInstance().updateTeam(team);
		}
	}
	
	/*
	 * Handling protected block
	 */
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent ev) {
		// The breaker is passed, so a player may break their own claimed container while others
		// get CONTAINER_LOCK.
		if (isProtected(ev.getBlock().getLocation(), ev.getPlayer())) {
			ev.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent ev) {
		// Placement passes no player, so the owner exemption in isProtected never applies here.
		if (isProtected(ev.getBlock().getLocation(), null)) {
			ev.setCancelled(true);
		} else if (this.preparation_lock_container && MegaWalls.getGameState() == GameState.PREPARATION) {
			Player player = ev.getPlayer();
			Block block = ev.getBlock();
			if (this.container.contains(block.getType())) {
				boolean isBesideContainer = false;
				// Scans the 26 neighbours, diagonals included: with a furnace at offset (1,1,-1)
				// from a new chest, the placement is cancelled.
				for (int x = -1; x<=1; x++) {
					for (int y = -1; y<=1; y++)  {
						for (int z = -1; z<=1; z++) {
							if (x != 0 || y != 0 || z != 0) 
								if (this.container.contains(block.getLocation().add(x, y, z).getBlock().getType())) {
									isBesideContainer = true;
									break;
								}
						}
					}
				}
				if (isBesideContainer) {
					player.sendMessage(Lang.get("CONTAINER_NEAR"));
					ev.setCancelled(true);
				} else {
					// The claim holds the Player object itself; ownership is later compared by
					// UUID.
					block.setMetadata("private", new FixedMetadataValue(MegaWalls.getInstance(), player));
				}
			}
		}
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent ev) {
		// Only right-clicks during PREPARATION are checked; other actions pass.
		if (this.preparation_lock_container && MegaWalls.getGameState() == GameState.PREPARATION && ev.getAction() == Action.RIGHT_CLICK_BLOCK) {
			Player player = ev.getPlayer();
			Block block = ev.getClickedBlock();
			// Any block carrying "private" metadata is locked, not only those of the container
			// types.
			if (block.hasMetadata("private")) {
				Player owner = (Player) Utils.getMetadataValue(block, "private").value();
				if (!owner.getUniqueId().equals(player.getUniqueId())) {
					ev.setCancelled(true);
					player.sendMessage(Lang.get("CONTAINER_LOCK"));
				}
			}
		}
	}
	
	@EventHandler
	public void onBlockBurn(BlockBurnEvent ev) {
		if (isProtected(ev.getBlock().getLocation(), null)) {
			ev.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onEntityExplode(EntityExplodeEvent ev) {
		// After a removal the next block shifts into index i, so i-- keeps it from being skipped:
		// with [A,B] and A protected, B is checked next at index 0.
		for (int i = 0; i<ev.blockList().size(); i++) {
			if (isProtected(ev.blockList().get(i).getLocation(), null)) {
				ev.blockList().remove(i);
				i--;
			}
		}
	}
	
	
	/*
	 * Block Protection Checking
	 */
	public boolean isProtected(Location loc, Player who) {
		for (TucTeam team : TeamsManager.getInstance().getTeams()) {
			// The protected area is a square around the wither, with height ignored: with a
			// protection of 10, dx=10 and dz=-7 is protected, while dx=11 is not.
			int x = Math.abs(loc.getBlockX()-team.getWitherLocation().getBlockX());
			int z = Math.abs(loc.getBlockZ()-team.getWitherLocation().getBlockZ());
			if (loc.getWorld().equals(team.getWitherLocation().getWorld()) && x <= this.fortress_protection && z <= this.fortress_protection) {
				return true;
			}
		}
		// Blocks inside the walls are protected
		if (Data.getInstance().isInWalls(loc)) {
			return true;
		}
		// Container check for private
		if (this.container.contains(loc.getBlock().getType()) && MegaWalls.getGameState() == GameState.PREPARATION) {
			// Unclaimed containers are not protected by this check.
			if (loc.getBlock().hasMetadata("private")) {
				// With no player (place, burn, explosion), any claimed container counts as
				// protected.
				if (who == null)
					return true;
				Player owner = (Player) Utils.getMetadataValue(loc.getBlock(), "private").value();
				if (!owner.getUniqueId().equals(who.getUniqueId())) {
					who.sendMessage(Lang.get("CONTAINER_LOCK"));
					return true;
				}
			}
		}
		// Outside every fortress square and the walls, and not a container locked to someone else.
		return false;
	}
}
