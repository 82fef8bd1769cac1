// Bukkit stand-in.
package org.bukkit.entity;

import org.bukkit.Location;

public class Wither extends Creature {
    /**
     * This wither never moves or attacks here.
     */
    public Wither(Location location) { super(EntityType.WITHER, location, 300); }
}
