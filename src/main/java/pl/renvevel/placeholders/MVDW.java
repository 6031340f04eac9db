/*
 * Publishes island data as MVdWPlaceholderAPI placeholders named iw_*. The constructor stores the
 * plugin in a static field, and the static init reads that field, so an instance must be built
 * before init runs. init registers one replacer per placeholder, but only when that API plugin is
 * enabled. Each replacer maps the event's player to the island they own, and most of them fall
 * back to the island they help on. It then turns one island value into text. A player with no
 * island gets "0" for points and level and an empty string for the rest.
 */
package pl.renvevel.placeholders;

import be.maximvdw.placeholderapi.PlaceholderReplaceEvent;
import be.maximvdw.placeholderapi.PlaceholderReplacer;

import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;

import pl.renvevel.Config;
import pl.renvevel.RenveVel;
import pl.renvevel.entity.SimpleIsland;

public class MVDW {
	/** The object of main class */
	private static RenveVel plugin;
	
	/**
	 * Stores the plugin in a static field shared with init and every replacer. The replacers read
	 * this field on each call, so building another instance later changes what all of them use.
	 */
	public MVDW(RenveVel plug) {
		plugin = plug;
	}
	
	/**
	 * Must run after the constructor, because the registration calls and every replacer read the
	 * static plugin field.
	 */
	public static void init() {
		// When MVdWPlaceholderAPI is not enabled, the method returns early and no placeholder is
		// registered.
		if (!Bukkit.getPluginManager().isPluginEnabled("MVdWPlaceholderAPI")) return;
		
		  //- {iw_points}
		  be.maximvdw.placeholderapi.PlaceholderAPI.registerPlaceholder(plugin, "iw_points", new PlaceholderReplacer() {
		       public String onPlaceholderReplace(PlaceholderReplaceEvent event) {
		    	   String rez = null;
		           // The owned island always wins. Only a player who owns none falls back to the
		           // island they help on.
		           SimpleIsland island = plugin.getPlayerIsland(event.getPlayer());
		           if (island==null) { island = plugin.getHelpingIsland(event.getPlayer()); }
		           if (island!=null) {
		        	   rez = String.valueOf(island.getPoints());
		           } else {
		        	   // With no island the result is "0", as for iw_level. Most of the text
		        	   // placeholders below return an empty string instead.
		        	   rez = "0";
		           }
		           return rez;
		       }
		  });
		  
		  //- {iw_level}
		  be.maximvdw.placeholderapi.PlaceholderAPI.registerPlaceholder(plugin, "iw_level", new PlaceholderReplacer() {
		       public String onPlaceholderReplace(PlaceholderReplaceEvent event) {
		    	   String rez = null;
		           SimpleIsland island = plugin.getPlayerIsland(event.getPlayer());
		           if (island==null) { island = plugin.getHelpingIsland(event.getPlayer()); }
		           if (island!=null) {
		        	   rez = String.valueOf(island.getLevel());
		           } else {
		        	   rez = "0";
		           }
		           return rez;
		       }
		  });
		  
		  //- {iw_position}
		  be.maximvdw.placeholderapi.PlaceholderAPI.registerPlaceholder(plugin, "iw_position", new PlaceholderReplacer() {
		       public String onPlaceholderReplace(PlaceholderReplaceEvent event) {
		    	   String rez = null;
		           SimpleIsland island = plugin.getPlayerIsland(event.getPlayer());
		           if (island==null) { island = plugin.getHelpingIsland(event.getPlayer()); }
		           if (island!=null) {
		        	   // Joins the grid coordinates with an x. For example, X 3 and Z -2 give
		        	   // "3x-2".
		        	   rez = island.getX() + "x" + island.getZ();
		           } else {
		        	   rez = "";
		           }
		           return rez;
		       }
		  });
		  
		  //- {iw_size}
		  be.maximvdw.placeholderapi.PlaceholderAPI.registerPlaceholder(plugin, "iw_size", new PlaceholderReplacer() {
		       public String onPlaceholderReplace(PlaceholderReplaceEvent event) {
		    	   String rez = null;
		           // Only the owned island is checked here, with no helping-island fallback, so a
		           // helper gets an empty string.
		           SimpleIsland island = plugin.getPlayerIsland(event.getPlayer());
		           if (island!=null) {
		        	   // The usable width is the grid cell minus the spacing on both sides. For
		        	   // example, ISLE_SIZE 100 and spacing 10 give 100 - 20 = 80, shown as
		        	   // "80x80".
		        	   int isSize = Config.ISLE_SIZE - 2*island.getRegionSpacing();
		        	   rez = isSize + "x" + isSize;
		           } else {
		        	   rez = "";
		           }
		           return rez;
		       }
		  });
		  
		  //- {iw_schematic}
		  be.maximvdw.placeholderapi.PlaceholderAPI.registerPlaceholder(plugin, "iw_schematic", new PlaceholderReplacer() {
		       public String onPlaceholderReplace(PlaceholderReplaceEvent event) {
		    	   String rez = null;
		           // Like iw_size, this uses only the owned island. A null or empty schematic name
		           // also gives an empty string.
		           SimpleIsland island = plugin.getPlayerIsland(event.getPlayer());
		           if (island!=null && island.getSchematic()!=null && !island.getSchematic().isEmpty()) {
		        	   rez = island.getSchematic();
		           } else { rez = ""; }
		           return rez;
		       }
		  });
		  
		  //- {iw_spacing}
		  be.maximvdw.placeholderapi.PlaceholderAPI.registerPlaceholder(plugin, "iw_spacing", new PlaceholderReplacer() {
		       public String onPlaceholderReplace(PlaceholderReplaceEvent event) {
		    	   String rez = null;
		           // Only the owned island is checked; a helper with no island of their own gets
		           // an empty string.
		           SimpleIsland island = plugin.getPlayerIsland(event.getPlayer());
		           if (island!=null) {
		        	   rez = String.valueOf(island.getRegionSpacing());
		           } else {
		        	   rez = "";
		           }
		           return rez;
		       }
		  });
		  
		  //- {iw_members}
		  be.maximvdw.placeholderapi.PlaceholderAPI.registerPlaceholder(plugin, "iw_members", new PlaceholderReplacer() {
		       public String onPlaceholderReplace(PlaceholderReplaceEvent event) {
		    	   // Starting from an empty string covers a null or empty member list as well as a
		    	   // missing island.
		    	   String rez = "";
		           SimpleIsland island = plugin.getPlayerIsland(event.getPlayer());
		           if (island==null) { island = plugin.getHelpingIsland(event.getPlayer()); }
		           if (island!=null) {
		        	   List<String> members = island.getMembers();
		        	   if (members!=null && !members.isEmpty()) {
		        		   // Joins the names in list order with a comma and a space, so the
		        		   // members a and b become "a, b".
		        		   rez = StringUtils.join(members.toArray(), ", "); 
		        	   }
		           } else { rez = ""; }
		           return rez;
		       }
		  });
		  
		  //- {iw_blocked}
		  be.maximvdw.placeholderapi.PlaceholderAPI.registerPlaceholder(plugin, "iw_blocked", new PlaceholderReplacer() {
		       public String onPlaceholderReplace(PlaceholderReplaceEvent event) {
		    	   String rez = "";
		           SimpleIsland island = plugin.getPlayerIsland(event.getPlayer());
		           if (island==null) { island = plugin.getHelpingIsland(event.getPlayer()); }
		           if (island!=null) {
		        	   // Joins the names the same way as iw_members, over the blocked list
		        	   // instead. A null or empty list leaves the empty string.
		        	   List<String> blocked = island.getBlockedPlayers();
		        	   if (blocked!=null && !blocked.isEmpty()) {
		        		   rez = StringUtils.join(blocked.toArray(), ", "); 
		        	   }
		           } else { rez = ""; }
		           return rez;
		       }
		  });
		  
		  //- {iw_locked}
		  be.maximvdw.placeholderapi.PlaceholderAPI.registerPlaceholder(plugin, "iw_locked", new PlaceholderReplacer() {
		       public String onPlaceholderReplace(PlaceholderReplaceEvent event) {
		    	   String rez = null;
		           SimpleIsland island = plugin.getPlayerIsland(event.getPlayer());
		           if (island==null) { island = plugin.getHelpingIsland(event.getPlayer()); }
		           if (island!=null) {
		        	   // String.valueOf turns the flag into "true" or "false".
		        	   rez = String.valueOf(island.isLocked());
		           } else { rez = ""; }
		           return rez;
		       }
		  });
		  
		  //- {iw_purgeprotected}
		  be.maximvdw.placeholderapi.PlaceholderAPI.registerPlaceholder(plugin, "iw_purgeprotected", new PlaceholderReplacer() {
		       public String onPlaceholderReplace(PlaceholderReplaceEvent event) {
		    	   String rez = null;
		           SimpleIsland island = plugin.getPlayerIsland(event.getPlayer());
		           if (island==null) { island = plugin.getHelpingIsland(event.getPlayer()); }
		           if (island!=null) {
		        	   rez = String.valueOf(island.isPurgeProtected());
		           } else { rez = ""; }
		           return rez;
		       }
		  });
		  
		  //- {iw_visitblocked}
		  be.maximvdw.placeholderapi.PlaceholderAPI.registerPlaceholder(plugin, "iw_visitblocked", new PlaceholderReplacer() {
		       public String onPlaceholderReplace(PlaceholderReplaceEvent event) {
		    	   String rez = null;
		           SimpleIsland island = plugin.getPlayerIsland(event.getPlayer());
		           if (island==null) { island = plugin.getHelpingIsland(event.getPlayer()); }
		           if (island!=null) {
		        	   rez = String.valueOf(island.isVisitBlocked());
		           } else { rez = ""; }
		           return rez;
		       }
		  });
		  
		  //- {iw_created}
		  be.maximvdw.placeholderapi.PlaceholderAPI.registerPlaceholder(plugin, "iw_created", new PlaceholderReplacer() {
		       public String onPlaceholderReplace(PlaceholderReplaceEvent event) {
		    	   String rez = "";
		           SimpleIsland island = plugin.getPlayerIsland(event.getPlayer());
		           if (island==null) { island = plugin.getHelpingIsland(event.getPlayer()); }
		           if (island!=null) {
		           	// The default-pattern formatter is replaced at once. The catch covers a
		           	// DATE_FORMAT that SimpleDateFormat rejects, such as one with an unknown
		           	// pattern letter, and falls back to a fixed pattern.
		           	SimpleDateFormat date = new SimpleDateFormat();
		           	try {
		           		date = new SimpleDateFormat(Config.DATE_FORMAT);
		           	} catch (Exception e) {
		           		date = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		           	}
		        	   // A non-positive time counts as unset and leaves the empty string.
		        	   // Otherwise DateFormat.format takes the long as a Number and reads it as
		        	   // epoch milliseconds.
		        	   if (island.getCreateTime()>0) {
		        		   rez = date.format(island.getCreateTime()); 
		        	   }
		           } else { rez = ""; }
		           return rez;
		       }
		  });
		  
		  //- {iw_opened}
		  be.maximvdw.placeholderapi.PlaceholderAPI.registerPlaceholder(plugin, "iw_opened", new PlaceholderReplacer() {
		       public String onPlaceholderReplace(PlaceholderReplaceEvent event) {
		    	   String rez = null;
		           SimpleIsland island = plugin.getPlayerIsland(event.getPlayer());
		           if (island==null) { island = plugin.getHelpingIsland(event.getPlayer()); }
		           if (island!=null) {
		        	   rez = String.valueOf(island.getOpenStatus());
		           } else { rez = ""; }
		           return rez;
		       }
		  });
		  
		  //- {iw_last_login}
		  be.maximvdw.placeholderapi.PlaceholderAPI.registerPlaceholder(plugin, "iw_last_login", new PlaceholderReplacer() {
		       public String onPlaceholderReplace(PlaceholderReplaceEvent event) {
		    	   String rez = "";
		           SimpleIsland island = plugin.getPlayerIsland(event.getPlayer());
		           if (island==null) { island = plugin.getHelpingIsland(event.getPlayer()); }
		           if (island!=null) {
		           	// Uses the same formatter setup and fallback as iw_created, built anew on
		           	// every request.
		           	SimpleDateFormat date = new SimpleDateFormat();
		           	try {
		           		date = new SimpleDateFormat(Config.DATE_FORMAT);
		           	} catch (Exception e) {
		           		date = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		           	}
		        	   // A login time of zero or less leaves the empty string; a positive one is
		        	   // formatted as epoch milliseconds.
		        	   if (island.getOwnerLoginTime()>0) {
		        		   rez = date.format(island.getOwnerLoginTime()); 
		        	   }
		           } else { rez = ""; }
		           return rez;
		       }
		  });
		  
		//- {iw_spawn_animals}
		  be.maximvdw.placeholderapi.PlaceholderAPI.registerPlaceholder(plugin, "iw_spawn_animals", new PlaceholderReplacer() {
		       public String onPlaceholderReplace(PlaceholderReplaceEvent event) {
		    	   String rez = null;
		           SimpleIsland island = plugin.getPlayerIsland(event.getPlayer());
		           if (island==null) { island = plugin.getHelpingIsland(event.getPlayer()); }
		           if (island!=null) {
		        	   rez = String.valueOf(island.getAnimalsSpawn());
		           } else { rez = ""; }
		           return rez;
		       }
		  });
		  
		//- {iw_spawn_mobs}
		  be.maximvdw.placeholderapi.PlaceholderAPI.registerPlaceholder(plugin, "iw_spawn_mobs", new PlaceholderReplacer() {
		       public String onPlaceholderReplace(PlaceholderReplaceEvent event) {
		    	   String rez = null;
		           SimpleIsland island = plugin.getPlayerIsland(event.getPlayer());
		           if (island==null) { island = plugin.getHelpingIsland(event.getPlayer()); }
		           if (island!=null) {
		        	   rez = String.valueOf(island.getMobsSpawn());
		           } else { rez = ""; }
		           return rez;
		       }
		  });
		  
		//- {iw_limit_party}
		  be.maximvdw.placeholderapi.PlaceholderAPI.registerPlaceholder(plugin, "iw_limit_party", new PlaceholderReplacer() {
		       public String onPlaceholderReplace(PlaceholderReplaceEvent event) {
		    	   String rez = null;
		           SimpleIsland island = plugin.getPlayerIsland(event.getPlayer());
		           if (island==null) { island = plugin.getHelpingIsland(event.getPlayer()); }
		           if (island!=null) {
		        	   // The island only decides whether a value is shown. The limit itself is
		        	   // looked up for the player and is not read from the island.
		        	   rez = String.valueOf(plugin.getPartyLimit(event.getPlayer()));
		           } else { rez = ""; }
		           return rez;
		       }
		  });
		  
	//- {iw_limit_home}
		  be.maximvdw.placeholderapi.PlaceholderAPI.registerPlaceholder(plugin, "iw_limit_home", new PlaceholderReplacer() {
		       public String onPlaceholderReplace(PlaceholderReplaceEvent event) {
		    	   String rez = null;
		           SimpleIsland island = plugin.getPlayerIsland(event.getPlayer());
		           if (island==null) { island = plugin.getHelpingIsland(event.getPlayer()); }
		           if (island!=null) {
		        	   // As with the party limit, the island only gates the result, and the homes
		        	   // limit comes from the player.
		        	   rez = String.valueOf(plugin.getHomesLimit(event.getPlayer()));
		           } else { rez = ""; }
		           return rez;
		       }
		  });
	}
	
}
