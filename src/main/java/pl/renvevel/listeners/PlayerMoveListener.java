/*
 * Tells players when they enter or leave an island and fires IslandEnterEvent and
 * IslandLeaveEvent, but only while the config flag flags.move-info is on. The move and teleport
 * handlers both feed the destination into checkCoords. checkCoords compares the island hash there
 * with the hash stored for the player in currentPos and decides between an entry, a leave or
 * nothing. Entering stores the hash and leaving removes it, so further moves inside one island
 * bring no repeated messages.
 */
package pl.renvevel.listeners;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

import pl.renvevel.Config;
import pl.renvevel.RenveVel;
import pl.renvevel.api.events.IslandEnterEvent;
import pl.renvevel.api.events.IslandLeaveEvent;
import pl.renvevel.entity.SimpleIsland;

//~--- classes ----------------------------------------------------------------

/**
 * Player Move Listener
 */
public class PlayerMoveListener implements Listener
{
    private final RenveVel plugin;
    /**
     * Maps a lowercased player name to the coordinate hash of the island the player was last shown
     * entering. A name is absent while the player has no recorded island.
     */
    private HashMap<String, String> currentPos = new HashMap<String, String>();

    //~--- constructors -------------------------------------------------------

    public PlayerMoveListener(RenveVel iw)
    {
        plugin = iw;
    }

    //~--- methods ------------------------------------------------------------
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event)
    {
        Player player = event.getPlayer();

        if ((player == null) || event.isCancelled())
        {
            return;
        }

        if (plugin.getConfig().getBoolean("flags.move-info", false))
        {
            // Only moves that start in the island world and change the block X, Y or Z are
            // checked, so turning the head or moving within one block costs no island lookup.
            if ((event.getFrom().getWorld() == plugin.getRenveVel())
                    && ((event.getFrom().getBlockX() != event.getTo().getBlockX()) || (event.getFrom().getBlockY() != event.getTo().getBlockY())
                        || (event.getFrom().getBlockZ() != event.getTo().getBlockZ())))
            {


               checkCoords(player, event.getTo());
            }
        }
    }

    @EventHandler
    public void onPlayerTeleport(PlayerTeleportEvent event)
    {
        Player player = event.getPlayer();

        if ((player == null) || event.isCancelled())
        {
            return;
        }

        if (plugin.getConfig().getBoolean("flags.move-info", false))
        {
            // Teleports are checked whatever world they start or end in, so a teleport out of the
            // island world can still run the leave branch.
            checkCoords(player, event.getTo());
        }
    }

    private void checkCoords(Player player, Location loc)
    {
        World     w        = loc.getWorld();
        String    plName   = player.getName().toLowerCase();
        String    coordHash = plugin.hashMeFromLoc(loc);
        SimpleIsland is = plugin.getIslandAt(coordHash);

        // Entry needs all three conditions: an island for the hash, the island world, and
        // isInsideIsland true for the exact location. A matching hash alone is not enough.
        if (is != null && w == plugin.getRenveVel() && plugin.isInsideIsland(loc, is))
        {
            // Entry fires when there is no record or the record holds a different hash. Moving
            // straight from one island to another therefore fires only this entry and overwrites
            // the record, with no leave for the first island.
            if (!currentPos.containsKey(plName) || (currentPos.containsKey(plName)
                    && !currentPos.get(plName).equalsIgnoreCase(coordHash)))
            {
                showEntered(is, player);
                currentPos.put(plName, coordHash);
                // Call the API entry event
                Bukkit.getServer().getPluginManager().callEvent(new IslandEnterEvent(player, is));

                // Flight is switched on only for the island owner, only with renvevel.island.fly,
                // and only when the island has auto fly enabled.
                if (Config.FLYING)
                {
                    if (is.getOwner().equalsIgnoreCase(plName))
                    {
                        if (player.hasPermission("renvevel.island.fly"))
                        {
                            if (is.isAutoFlyEnabled()) {
                                player.setAllowFlight(true);
                                plugin.showMessage(player, "Auto Flying enabled");
                            }
                        }
                    }

                }
                return;
            }
        }

        // Leaving fires only for a player with a record. The record is dropped, so the next island
        // reached counts as new. The leave title and event name the island left.
        if (currentPos.containsKey(plName) && (is == null ||  w != plugin.getRenveVel() || !plugin.isInsideIsland(loc, is)
                || !currentPos.get(plName).equalsIgnoreCase(coordHash)))
        {
            SimpleIsland left = plugin.getIslandAt(currentPos.remove(plName));
            showLeft(left, player);
            // Call the API leave event
            Bukkit.getServer().getPluginManager().callEvent(new IslandLeaveEvent(player, left));
            return;
        }
    }

    private void showEntered(SimpleIsland island, Player player)
    {
        // Both texts replace %name% with the owner's name. The welcome is null when the island has
        // none, and then only the entry line is shown.
        final String entered = plugin.getLoc("info-entered").replaceAll("%name%", island.getOwner());
        final String welcome = ( (island.getWelcomeMessage() != null)
                ? island.getWelcomeMessage().replaceAll("%name%", island.getOwner()) : null );

        // If the server API has no Player.sendTitle, the NoSuchMethodError falls back to chat,
        // where the welcome follows the entry line at once rather than after the delay.
        try
        {
            player.sendTitle("", entered);

            if (welcome != null)
            {
                Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable()
                {
                    @Override
                    public void run() {
                        player.sendTitle("", welcome); // 5 Seconds Delay
                    }
                }, 100L);
            }
        }
        catch (NoSuchMethodError e)
        {
            plugin.showMessage(player, ChatColor.AQUA + entered);

            if (welcome != null)
            {
                plugin.showMessage(player, ChatColor.YELLOW + welcome);
            }
        }
    }

    private void showLeft(SimpleIsland island, Player player)
    {
        // The island is null when getIslandAt finds nothing for the removed hash, and %name% then
        // becomes an empty string.
        final String left = plugin.getLoc("info-quitted").replaceAll("%name%",
                                                        ((island != null) ? island.getOwner()
                                                        : ""));

        try
        {
            player.sendTitle("", left);
        } 
        catch (NoSuchMethodError e)
        {
            plugin.showMessage(player, ChatColor.AQUA + left);
        }
    }
}
