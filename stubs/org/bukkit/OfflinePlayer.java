// Stand-in for Bukkit's org.bukkit.OfflinePlayer: a player the server may or may not have seen (Player implements it).
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();

    boolean hasPlayedBefore();

    boolean isOnline();

    /** The online player, or null. */
    Player getPlayer();
}
