// Stand-in for Bukkit's org.bukkit.entity.ThrownPotion: a thrown potion.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.projectiles.ProjectileSource;

public class ThrownPotion extends Projectile {
    public ThrownPotion(EntityType type, Location location, ProjectileSource shooter) {
        super(type, location, shooter);
    }
}
