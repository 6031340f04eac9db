// Stand-in for Bukkit's org.bukkit.event.entity.EntityDamageByEntityEvent: damage dealt by another entity (handled by the
// EntityDamageEvent handlers too, as it has no HandlerList of its own).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityDamageEvent {
    private final Entity damager;

    public EntityDamageByEntityEvent(Entity damager, Entity damagee, DamageCause cause) {
        super(damagee, cause);
        this.damager = damager;
    }

    public Entity getDamager() {
        return damager;
    }
}
