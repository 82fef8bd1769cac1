// Bukkit stand-in: an entity with health; dead at 0.
package org.bukkit.entity;

import org.bukkit.Location;

public class LivingEntity extends Entity {
    private final double maxHealth;
    private double health;

    public LivingEntity(EntityType type, Location location, double maxHealth) {
        super(type, location);
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }
    public double getHealth() { return health; }
    public double getMaxHealth() { return maxHealth; }
    public boolean isDead() { return health <= 0; }

    public void setHealth(double health) {
        if (health < 0 || health > maxHealth) throw new IllegalArgumentException("Health must be between 0 and " + maxHealth);
        // Health 0 only marks the entity dead; no death event fires here.
        this.health = health;
    }
}
