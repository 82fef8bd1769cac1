// Bukkit stand-in.
package org.bukkit.event.entity;

import org.bukkit.entity.*;

public class EntityTargetLivingEntityEvent extends EntityTargetEvent {
    /**
     * Unlike Bukkit's constructor, this one takes no target reason.
     */
    public EntityTargetLivingEntityEvent(Entity entity, LivingEntity target) { super(entity, target); }

    @Override
    public LivingEntity getTarget() { return (LivingEntity) super.getTarget(); }
}
