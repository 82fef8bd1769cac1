// Bukkit stand-in: a living entity with a target.
package org.bukkit.entity;

import org.bukkit.Location;

public class Creature extends LivingEntity {
    private LivingEntity target;

    public Creature(EntityType type, Location location, double maxHealth) { super(type, location, maxHealth); }
    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }
}
