/*
 * Ties flight in the island world to the player's own island. Move and teleport events that start
 * in that world are handled at HIGHEST priority, skipped if already cancelled, and both pass to
 * checkCoords, which can take either because PlayerTeleportEvent is a PlayerMoveEvent. There, a
 * survival player allowed to fly whose destination leaves their island cuboid either loses flight
 * or has the move stopped. On quit, a flier still inside their own island is either sent to spawn,
 * if hovering, or loses flight.
 */
package pl.renvevel.listeners;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

import pl.renvevel.Config;
import pl.renvevel.RenveVel;
import pl.renvevel.entity.SimpleIsland;

public class FlyingListener implements Listener {
    
    private final RenveVel plugin;

    public FlyingListener(RenveVel iw) {
        this.plugin = iw;
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
      
        Player player = event.getPlayer();
        
        if (player == null) {
            return;
        }
         
        // Ops and players not in survival are left alone; only players inside their own island
        // reach the block test.
        if (Config.FLYING && player.getAllowFlight() && !player.isOp() && player.getGameMode() == GameMode.SURVIVAL 
                && player.getWorld() == plugin.getRenveVel() && plugin.isInsideOwnIsland(player)) {
            Block b1 = player.getWorld().getBlockAt(player.getLocation().getBlockX(), player.getLocation().getBlockY() - 1, player.getLocation().getBlockZ());
            Block b2 = player.getWorld().getBlockAt(player.getLocation().getBlockX(), player.getLocation().getBlockY() - 2, player.getLocation().getBlockZ());
            // Hovering means both blocks below the feet are air: a player at block y 70 is checked
            // at y 69 and 68. Hovering players are moved to spawn, and grounded ones only lose
            // flight.
            if (b1 != null && b2 != null && b1.getType() == Material.AIR && b2.getType() == Material.AIR) {
                this.plugin.teleToSpawn(player);
            } else {
                player.setAllowFlight(false);
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerMove(PlayerMoveEvent event) {

        final Player player = event.getPlayer();

        if (player == null || event.isCancelled()) {
            return;
        }

        // Tests the world being left, so a move that enters the island world from another world is
        // not checked.
        if (Config.FLYING && event.getFrom().getWorld() == plugin.getRenveVel()) {
            checkCoords(event, player, false);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerTeleport(PlayerTeleportEvent event) {

        final Player player = event.getPlayer();

        if (player == null || event.isCancelled()) {
            return;
        }

        if (Config.FLYING && event.getFrom().getWorld() == plugin.getRenveVel()) {
                checkCoords(event, player, true);
        }
    }

    private void checkCoords(PlayerMoveEvent event, Player player, boolean isTeleport) {

        plugin.debug("FlyingListener Check Coords : " + isTeleport);
        if (player.hasPermission("renvevel.bypass.flycheck")) {
            return;
        }

        if (!player.getAllowFlight()) {
            return;
        }
        if(player.getGameMode() == GameMode.SURVIVAL) {

        // The player's own island comes first. A helper's island is used only when the player owns
        // none and helper-allowed contains "home"; with neither, isle stays null and nothing is
        // enforced.
        SimpleIsland isle = plugin.getPlayerIsland(player);
        SimpleIsland helpingIsle = plugin.getHelpingIsland(player);
      
        if (isle == null && helpingIsle != null && plugin.getOurConfig().isHelperAllowed("home")) {
            isle = helpingIsle;
        }
        
        if (isle != null && !plugin.isInsideIslandCuboid(event.getTo(), isle)) {
            // Teleports are not cancelled, so the player arrives but without flight. Plain moves
            // are cancelled, and with FLYING_TP the player also loses flight and is sent to the
            // spawn world.
            if (isTeleport) {
                plugin.showMessage(player, ChatColor.AQUA + plugin.getLoc("info-flying-dis-tele"));
                player.setAllowFlight(false);
            } else {
                plugin.showMessage(player, ChatColor.AQUA + plugin.getLoc("info-flying-dis"));
                event.setCancelled(true);
                
                if (Config.FLYING_TP) {
                    player.setAllowFlight(false);
                    plugin.teleportPlayer(plugin.getSpawnWorld(), player, plugin.getSpawnLocation());
                }
            }
        }
        }
    }
}
