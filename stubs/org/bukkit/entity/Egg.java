// Stand-in for Bukkit's org.bukkit.entity.Egg: a thrown egg.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.projectiles.ProjectileSource;

public class Egg extends Projectile {
    public Egg(EntityType type, Location location, ProjectileSource shooter) {
        super(type, location, shooter);
    }
}
