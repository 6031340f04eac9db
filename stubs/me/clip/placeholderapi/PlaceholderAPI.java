// Stand-in for PlaceholderAPI's PlaceholderAPI: the registry of expansions and %key% replacement in a text.
package me.clip.placeholderapi;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class PlaceholderAPI {
    private static final List<PlaceholderExpansion> EXPANSIONS = new ArrayList<PlaceholderExpansion>();
    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%\\s]+)%");

    /** Called by PlaceholderExpansion.register(); an expansion is kept once. */
    public static boolean registerExpansion(PlaceholderExpansion expansion) {
        if (!EXPANSIONS.contains(expansion)) {
            EXPANSIONS.add(expansion);
        }
        return true;
    }

    /**
     * Replaces each %identifier_key% with the answer for key of the expansion of that identifier
     * (any case); unknown or unanswered ones stay.
     */
    public static String setPlaceholders(OfflinePlayer player, String text) {
        if (text == null) return null;
        Player online = player instanceof Player ? (Player) player
                : player == null ? null : Bukkit.getPlayer(player.getName());
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String answer = null;
            int sep = m.group(1).indexOf('_');
            for (PlaceholderExpansion expansion : EXPANSIONS) {
                if (sep > 0 && m.group(1).substring(0, sep).equalsIgnoreCase(expansion.getIdentifier())) {
                    answer = expansion.onPlaceholderRequest(online, m.group(1).substring(sep + 1));
                    break;
                }
            }
            m.appendReplacement(out, Matcher.quoteReplacement(answer != null ? answer : m.group()));
        }
        m.appendTail(out);
        return out.toString();
    }
}
