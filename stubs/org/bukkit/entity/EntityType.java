// Stand-in for Bukkit's org.bukkit.entity.EntityType: the entity kinds the plug-in and the console use.
package org.bukkit.entity;

public enum EntityType {
    ARROW, COW, DROPPED_ITEM, PLAYER, ZOMBIE
}
