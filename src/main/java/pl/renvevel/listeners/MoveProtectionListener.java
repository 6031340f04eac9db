/*
 * Keeps players out of islands that exclude them, but only in the island world. Both handlers run
 * at HIGHEST priority, skip events that are already cancelled, and pass the destination to
 * checkCoords. When checkCoords returns false, the event is cancelled, the info-lock-move error is
 * shown and the player is sent to spawn.
 */
package pl.renvevel.listeners;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

import pl.renvevel.RenveVel;
import pl.renvevel.entity.SimpleIsland;

//~--- classes ----------------------------------------------------------------

/**
 * Move Protection Listener
 */
public class MoveProtectionListener implements Listener
{
    private final RenveVel plugin;

    //~--- constructors -------------------------------------------------------
    public MoveProtectionListener(RenveVel iw)
    {
        plugin = iw;
    }

    //~--- methods ------------------------------------------------------------
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerMove(PlayerMoveEvent event)
    {
        // An event that an earlier handler cancelled never reaches the lock check, so no error or
        // spawn teleport follows it.
        if (event.isCancelled())
        {
            return;
        }

        Player player = event.getPlayer();

        if (!checkCoords(player, event.getTo().getWorld(), event.getTo()))
        {
            event.setCancelled(true);
            plugin.showError(player, plugin.getLoc("info-lock-move"));
            plugin.teleToSpawn(player);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerTeleport(PlayerTeleportEvent event)
    {
        if (event.isCancelled())
        {
            return;
        }

        Player player = event.getPlayer();

        if (!checkCoords(player, event.getTo().getWorld(), event.getTo()))
        {
            event.setCancelled(true);
            plugin.showError(player, plugin.getLoc("info-lock-move"));
            plugin.teleToSpawn(player);
        }
    }

    /**
     * Returns false only in the island world, only for a player without renvevel.bypass.lock, and
     * only at an island that is either locked with the player neither owner nor member, or
     * unlocked with the player on its blocked list. A location where getIslandAt finds no island
     * always passes.
     */
    private boolean checkCoords(Player player, World world, Location loc)
    {
        if (world != plugin.getRenveVel())
        {
            return true;
        }

        if (player.hasPermission("renvevel.bypass.lock"))
        {
            return true;
        }

        // The name is lowercased for isMember and isPlayerBlocked; the owner comparison ignores
        // case in any case.
        String    plName = player.getName().toLowerCase();
        SimpleIsland is = plugin.getIslandAt(plugin.hashMeFromLoc(loc));

        if (is != null)
        {
            if (is.isLocked())
            {
                if (!is.getOwner().equalsIgnoreCase(plName) &&!is.isMember(plName))
                {
                    return false;
                }
            }
            else if (is.isPlayerBlocked(plName))
            {
                return false;
            }
        }

        return true;
    }
}
