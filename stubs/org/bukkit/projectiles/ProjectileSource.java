// Stand-in for Bukkit's org.bukkit.projectiles.ProjectileSource: what shot a projectile (players are one).
package org.bukkit.projectiles;

public interface ProjectileSource {
}
