// Stand-in for PlaceholderAPI's PlaceholderExpansion: answers %key% placeholders once registered.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {
    public abstract String getAuthor();

    public abstract String getIdentifier();

    public abstract String getVersion();

    /** The value of key for player (null when offline), or null when this expansion does not know it. */
    public abstract String onPlaceholderRequest(Player player, String key);

    /** Adds this expansion to PlaceholderAPI's registry. */
    public boolean register() {
        return PlaceholderAPI.registerExpansion(this);
    }
}
