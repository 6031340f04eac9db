// Stand-in for MVdWPlaceholderAPI's PlaceholderAPI: a registry of {key} placeholders and their replacement.
package be.maximvdw.placeholderapi;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class PlaceholderAPI {
    private static final Map<String, PlaceholderReplacer> REPLACERS = new LinkedHashMap<String, PlaceholderReplacer>();

    /** Registers key (used as {key}); a later registration of the same key replaces the earlier. */
    public static boolean registerPlaceholder(Plugin plugin, String key, PlaceholderReplacer replacer) {
        REPLACERS.put(key, replacer);
        return true;
    }

    /** Replaces each registered {key} in text; a null answer leaves that key as it is. */
    public static String replacePlaceholders(OfflinePlayer player, String text) {
        if (text == null) return null;
        Player online = player instanceof Player ? (Player) player
                : player == null ? null : Bukkit.getPlayer(player.getName());
        for (Map.Entry<String, PlaceholderReplacer> entry : REPLACERS.entrySet()) {
            String token = "{" + entry.getKey() + "}";
            if (!text.contains(token)) continue;
            String answer = entry.getValue().onPlaceholderReplace(new PlaceholderReplaceEvent(online, entry.getKey()));
            if (answer != null) {
                text = text.replace(token, answer);
            }
        }
        return text;
    }
}
