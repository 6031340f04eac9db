/*
 * Registers six MVdWPlaceholderAPI placeholders that render a player's island points, level and
 * X/Z position as text. Each replacer resolves the player's island through the shared static
 * plugin on every replacement, so values stay current without caching. The "_help" variants try
 * the player's own island first and only then the island they help on. The constructor must run
 * before init(), and a player with no island gets "0" for numbers or "-" for position.
 */
package pl.renvevel.mvdw;

import be.maximvdw.placeholderapi.PlaceholderAPI;
import be.maximvdw.placeholderapi.PlaceholderReplaceEvent;
import be.maximvdw.placeholderapi.PlaceholderReplacer;

import org.bukkit.Bukkit;

import pl.renvevel.RenveVel;
import pl.renvevel.entity.SimpleIsland;

public class MVDW {

	/**
	 * Static so the anonymous replacers can reach it; each new MVDW overwrites it for every
	 * placeholder already registered.
	 */
	private static RenveVel plugin;

	/**
	 * The RenveVel instance is kept in a static field, so this constructor must run before
	 * init(), or every placeholder would dereference a null plugin.
	 */
	public MVDW(RenveVel plug) {
		plugin = plug;
	}

	public static void init() {
		// When MVdWPlaceholderAPI is not enabled, init() registers nothing and returns quietly, so
		// the placeholders just stay unresolved.
		if (Bukkit.getPluginManager().isPluginEnabled("MVdWPlaceholderAPI")) {
			PlaceholderAPI.registerPlaceholder(plugin, "iw_points",
					new PlaceholderReplacer() {
						public String onPlaceholderReplace(
								PlaceholderReplaceEvent event) {
							SimpleIsland s = plugin.getPlayerIsland(event
									.getPlayer());
							if (s != null) {
								return String.valueOf(s.getPoints());
							}
							// A player without an island shows "0" rather than an empty string.
							return "0";
						}
					});
			PlaceholderAPI.registerPlaceholder(plugin, "iw_points_help",
					new PlaceholderReplacer() {
						public String onPlaceholderReplace(
								PlaceholderReplaceEvent event) {
							SimpleIsland s = plugin.getPlayerIsland(event
									.getPlayer());
							// Fall back to the island the player helps on
							if (s == null) {
								s = plugin.getHelpingIsland(event.getPlayer());
							}
							if (s != null) {
								return String.valueOf(s.getPoints());
							}
							return "0";
						}
					});
			PlaceholderAPI.registerPlaceholder(plugin, "iw_level",
					new PlaceholderReplacer() {
						public String onPlaceholderReplace(
								PlaceholderReplaceEvent event) {
							SimpleIsland s = plugin.getPlayerIsland(event
									.getPlayer());
							if (s != null) {
								return String.valueOf(s.getLevel());
							}
							return "0";
						}
					});
			PlaceholderAPI.registerPlaceholder(plugin, "iw_level_help",
					new PlaceholderReplacer() {
						public String onPlaceholderReplace(
								PlaceholderReplaceEvent event) {
							SimpleIsland s = plugin.getPlayerIsland(event
									.getPlayer());
							// An island the player owns takes precedence, so a player who owns one
							// and helps on another sees their own level.
							if (s == null) {
								s = plugin.getHelpingIsland(event.getPlayer());
							}
							if (s != null) {
								return String.valueOf(s.getLevel());
							}
							return "0";
						}
					});
			PlaceholderAPI.registerPlaceholder(plugin, "iw_position",
					new PlaceholderReplacer() {
						public String onPlaceholderReplace(
								PlaceholderReplaceEvent event) {
							SimpleIsland s = plugin.getPlayerIsland(event
									.getPlayer());
							if (s != null) {
								// Joins X and Z with a lowercase "x" between them, as in X 100 and
								// Z -200 giving "100x-200".
								return s.getX() + "x"
										+ s.getZ();
							}
							return "-";
						}
					});
			PlaceholderAPI.registerPlaceholder(plugin, "iw_position_help",
					new PlaceholderReplacer() {
						public String onPlaceholderReplace(
								PlaceholderReplaceEvent event) {
							SimpleIsland s = plugin.getPlayerIsland(event
									.getPlayer());
							// Same owner-first fallback as the other help variants.
							if (s == null) {
								s = plugin.getHelpingIsland(event.getPlayer());
							}
							if (s != null) {
								return s.getX() + "x"
										+ s.getZ();
							}
							return "-";
						}
					});
		}
	}
}
