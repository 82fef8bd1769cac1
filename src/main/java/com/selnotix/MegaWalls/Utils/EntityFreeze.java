/*
 * Keeps registered entities pinned in place and makes every wither passive. A timer every 5 ticks
 * teleports each living entity whose id is in the frozen map back to the location stored when it
 * was added. Event handlers stop withers from targeting, firing skulls, changing blocks or
 * breaking blocks by explosion, and change how they regain health. The constructor both schedules
 * the timer and registers the listener, so getInstance must be called before any of this takes
 * effect.
 */
package com.selnotix.MegaWalls.Utils;

import com.selnotix.MegaWalls.MegaWalls;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Wither;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;

public class EntityFreeze implements Listener
{    
    /**
     * Maps each entity id to the spot it is held at; it is public and static, and this class only
     * ever adds entries to it.
     */
    public static Map<UUID, Location> frozen = new HashMap<UUID, Location>();
    
    private Set<BukkitTask>           tasks  = new HashSet<BukkitTask>();
    private BukkitScheduler           bs     = Bukkit.getScheduler();
    private PluginManager             pm     = Bukkit.getPluginManager();
    
    // SINGLETON
    private static EntityFreeze instance = null;
    
    public static EntityFreeze getInstance()
    {
        if (instance == null) instance = new EntityFreeze();
        return instance;
    }
    
    private EntityFreeze()
    {
        // Runs Freeze on the main thread every 5 ticks, the first time after 5 ticks.
        tasks.add(bs.runTaskTimer(MegaWalls.getInstance(), new Freeze(), 5L, 5L));
        pm.registerEvents(this, MegaWalls.getInstance());
    }
    
    public void addEntity(Entity entity)
    {
        // The location is taken at this moment, so adding an entity again replaces its stored spot
        // with its current one.
        frozen.put(entity.getUniqueId(), entity.getLocation());
    }
    
    @EventHandler
    public void on(EntityTargetLivingEntityEvent event)
    {
        // Any target the wither picks is dropped and its motion is zeroed.
        if (event.getEntity().getType() != EntityType.WITHER) return;
        if (event.getTarget() != null)
        {
            ((Creature) event.getEntity()).setTarget(null);
            event.getEntity().setVelocity(new Vector(0, 0, 0));
        }
    }
    
    @EventHandler
    public void on(EntityTargetEvent event)
    {
        // The broader target event gets the same treatment.
        if (event.getEntity().getType() != EntityType.WITHER) return;
        if (event.getTarget() != null)
        {
            ((Creature) event.getEntity()).setTarget(null);
            event.getEntity().setVelocity(new Vector(0, 0, 0));
        }
    }
	
	@EventHandler
	public void onEntityRegainHealth( EntityRegainHealthEvent event )
	{
		if ( event.getEntity() instanceof Wither )
		{
			Wither wither = ( Wither ) event.getEntity();
			// Health is set to the current value minus the amount, cut to an int, and only when
			// that stays above 0: 250.5 with 10 regained becomes 240. The event itself is not
			// cancelled.
			int newHealth = ( int ) ( wither.getHealth() - event.getAmount() );
			if ( newHealth > 0 )
				wither.setHealth( newHealth );
		}
	}
    
    @EventHandler
    public void onProjectileLaunch(ProjectileLaunchEvent event)
    {
        // Cancels every wither skull launch, whichever entity fires it.
        if (event.getEntityType() == EntityType.WITHER_SKULL)
        {
            event.setCancelled(true);
        }
    }
    
    @EventHandler
    public void onEntityTarget(EntityTargetEvent event)
    {
        if (event.getEntityType() == EntityType.WITHER)
        {
            // Cancelling the target event as well keeps a wither from locking onto anything.
            event.setCancelled(true);
        }
    }
    
    @EventHandler
    public void onEntityChangeBlock(EntityChangeBlockEvent event)
    {
        if (event.getEntity().getType() == EntityType.WITHER)
        {
            // Stops withers from breaking or replacing blocks directly.
            event.setCancelled(true);
        }
    }
    
    @EventHandler
    public void onEntityExplode(EntityExplodeEvent event)
    {
        if (event.getEntity().getType() == EntityType.WITHER)
        {
            // Emptying the block list lets the explosion happen but destroys no blocks.
            event.blockList().clear();
        }
    }
    
    private class Freeze implements Runnable
    {
        @Override
        public void run()
        {
            // Scans every living entity in every loaded world on each run, and moves only those
            // whose ids are in the frozen map.
            for (World world : Bukkit.getWorlds())
            {
                for (LivingEntity ent : world.getLivingEntities())
                {
                    UUID id = ent.getUniqueId();
                    if (frozen.containsKey(id))
                    {
                        // Teleporting back every 5 ticks, a quarter second at the normal rate,
                        // undoes any movement made in between.
                        ent.teleport(frozen.get(id));
                    }
                }
            }
        }
    }
}
