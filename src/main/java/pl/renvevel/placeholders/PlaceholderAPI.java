/*
 * Exposes the same iw_* island values through a PlaceholderAPI expansion that answers every id in
 * one method. init registers an expansion only when PlaceholderAPI is enabled. It reads the static
 * plugin field set by the constructor, so the constructor must run first. Each request maps the
 * player to their owned island, or else to a helped one, then checks the id against each known
 * name and formats the matching value. Unknown ids, a null player and a player with no island all
 * return null.
 */
package pl.renvevel.placeholders;

import java.text.SimpleDateFormat;
import java.util.List;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import pl.renvevel.Config;
import pl.renvevel.RenveVel;
import pl.renvevel.entity.SimpleIsland;

public class PlaceholderAPI extends PlaceholderExpansion {
	/** The object of main class */
	private static RenveVel plugin;
	
	public PlaceholderAPI(RenveVel plug) {
		plugin = plug;
	}
	
	public static void init() {
		if (!Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) return;
		// Builds a new expansion from the stored plugin and registers it with the library.
		new PlaceholderAPI(plugin).register();
	}
	
	@Override
    public String onPlaceholderRequest(Player player, String id) {
        if (player == null) { return null; }

        String rez = null;
        // Unlike the MVdW replacers, every id here gets the helping-island fallback, including
        // iw_size, iw_schematic and iw_spacing.
        SimpleIsland island = plugin.getPlayerIsland(player);
        if (island==null) { island = plugin.getHelpingIsland(player); }
        if (island!=null) {
	        // Default-pattern formatter, replaced only in the two date branches.
	        SimpleDateFormat date = new SimpleDateFormat();
	
	      //- {iw_points}
	        if (id.equals("iw_points")) {
	        	rez = String.valueOf(island.getPoints());
	        }
	
	      //- {iw_position}
	        if (id.equals("iw_position")) {
	        	rez = island.getX() + "x" + island.getZ();
	        }
	
	      //- {iw_size}
	        if (id.equals("iw_size")) {
	        	int isSize = Config.ISLE_SIZE - 2*island.getRegionSpacing();
	        	rez = isSize + "x" + isSize;
	        }
	
	      //- {iw_level}
	        if (id.equals("iw_level")) {
	        	rez = String.valueOf(island.getLevel());
	        }
	
	      //- {iw_members}
	        if (id.equals("iw_members")) {
	        	List<String> members = island.getMembers();
	        	// A null or empty list leaves rez null, where the MVdW version returns an empty
	        	// string.
	        	if (members!=null && !members.isEmpty()) {
	        		rez = StringUtils.join(members.toArray(), ", "); 
	        	}
	        }
	
	      //- {iw_blocked}
	        if (id.equals("iw_blocked")) {
	        	List<String> blocked = island.getBlockedPlayers();
	        	if (blocked!=null && !blocked.isEmpty()) {
	        		rez = StringUtils.join(blocked.toArray(), ", "); 
	        	}
	        }
	
	      //- {iw_locked}
	        if (id.equals("iw_locked")) {
	        	rez = String.valueOf(island.isLocked());
	        }
	
	      //- {iw_schematic}
	        if (id.equals("iw_schematic")) {
	        	// A null or empty schematic name leaves the result null.
	        	if (island.getSchematic()!=null && !island.getSchematic().isEmpty()) {
	        		rez = island.getSchematic();
	        	}
		    }
	
	      //- {iw_spacing}
	        if (id.equals("iw_spacing")) {
	        	rez = String.valueOf(island.getRegionSpacing());
	        }
	
	      //- {iw_purgeprotected}
	        if (id.equals("iw_purgeprotected")) {
	        	rez = String.valueOf(island.isPurgeProtected());
			}
	
	      //- {iw_visitblocked}
	        if (id.equals("iw_visitblocked")) {
	        	rez = String.valueOf(island.isVisitBlocked());
			}
	
	      //- {iw_created}
	        if (id.equals("iw_created")) {
	        	try {
	        		// A DATE_FORMAT that SimpleDateFormat rejects falls back to the fixed pattern
	        		// below.
	        		date = new SimpleDateFormat(Config.DATE_FORMAT);
	        	} catch (Exception e) {
	        		date = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	        	}
	        	// A non-positive time counts as unset and leaves null. Other values are formatted
	        	// as epoch milliseconds.
	        	if (island.getCreateTime()>0) {
	        		rez = date.format(island.getCreateTime()); 
	        	}
			}
	
	      //- {iw_last_login}
	        if (id.equals("iw_last_login")) {
	        	try {
	        		date = new SimpleDateFormat(Config.DATE_FORMAT);
	        	} catch (Exception e) {
	        		date = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	        	}
	        	if (island.getOwnerLoginTime()>0) {
	        		rez = date.format(island.getOwnerLoginTime()); 
	        	}
			}
	
	      //- {iw_opened}
	        if (id.equals("iw_opened")) {
	        	rez = String.valueOf(island.getOpenStatus());
			}
	
	      //- {iw_spawn_animals}
	        if (id.equals("iw_spawn_animals")) {
	        	rez = String.valueOf(island.getAnimalsSpawn());
			}
	
	      //- {iw_spawn_mobs}
	        if (id.equals("iw_spawn_mobs")) {
	        	rez = String.valueOf(island.getMobsSpawn());
			}
	
	      //- {iw_limit_party}
	        if (id.equals("iw_limit_party")) {
	        	// The island only gates the result; the party limit is looked up for the player.
	        	rez = String.valueOf(plugin.getPartyLimit(player));
			}
	
	      //- {iw_limit_home}
	        if (id.equals("iw_limit_home")) {
	        	rez = String.valueOf(plugin.getHomesLimit(player));
			}

        }
        return rez;
    }

    /**
     * Returns the author list in its toString form, so the authors a and b give "[a, b]".
     */
    @Override
    public String getAuthor() { return plugin.getDescription().getAuthors().toString(); }

    /**
     * The expansion identifier is the plugin's name from its descriptor.
     */
    @Override
    public String getIdentifier() { return plugin.getDescription().getName(); }

    @Override
    public String getVersion() { return plugin.getDescription().getVersion(); }

}
