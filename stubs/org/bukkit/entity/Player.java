// Stand-in for Bukkit's org.bukkit.entity.Player: a player record (name, offline-mode UUID, op, permissions, flight,
// inventories, metadata); what is sent to an online player is printed to stdout after their name.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.projectiles.ProjectileSource;

/**
 * Keeps one player's state in plain fields and prints to stdout what an online player would
 * receive; the UUID comes from the name as in offline mode, so the same name gives the same UUID
 * on every run.
 */
public class Player extends Entity implements OfflinePlayer, CommandSender, InventoryHolder, ProjectileSource {
    private final String name;
    private final UUID uuid;
    private boolean online, playedBefore, op, allowFlight, flying;
    private final Set<String> permissions = new HashSet<>();
    private GameMode gameMode = GameMode.SURVIVAL;
    private final Inventory inventory = new Inventory(this, 36);
    private final Inventory enderChest = new Inventory(this, 27);
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();

    public Player(String name) {
        super(EntityType.PLAYER, null);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    /** Console hook: joins or quits; a player who quit has played before. */
    public void setOnline(boolean online) {
        this.online = online;
        if (!online) {
            playedBefore = true;
        }
    }

    @Override
    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** True for an op or a granted node. */
    @Override
    public boolean hasPermission(String node) {
        // Only ops and granted nodes pass here; Bukkit also applies each permission's declared
        // default, so a node that defaults to true passes for every player there.
        return op || permissions.contains(node);
    }

    /** Console hook: grants the node. */
    public void addPermission(String node) {
        permissions.add(node);
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    /** Taking flight away also stops the player flying. */
    public void setAllowFlight(boolean allow) {
        allowFlight = allow;
        if (!allow) {
            flying = false;
        }
    }

    public boolean isFlying() {
        return flying;
    }

    public void setFlying(boolean value) {
        flying = value;
    }

    /** An online player's move fires PlayerTeleportEvent; false when a handler cancels it. */
    @Override
    public boolean teleport(Location to) {
        if (online) {
            PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), to.clone());
            Bukkit.getPluginManager().callEvent(event);
            if (event.isCancelled()) {
                return false;
            }
            to = event.getTo();
        }
        setLocation(to);
        return true;
    }

    @Override
    public void sendMessage(String message) {
        if (online) {
            for (String line : message.split("\n")) {
                // As in the console stub, &-codes are translated and then stripped, which Bukkit's
                // sendMessage does not do.
                System.out.println("[" + name + "] " + plain(line));
            }
        }
    }

    public void sendTitle(String title, String subtitle) {
        if (online) {
            System.out.println("[" + name + "] (title) " + plain(title) + " | " + plain(subtitle));
        }
    }

    private static String plain(String text) {
        return text == null ? "" : ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', text));
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public Inventory getEnderChest() {
        return enderChest;
    }

    /** Replaces the value the same plug-in set under that key. */
    public void setMetadata(String key, MetadataValue value) {
        removeMetadata(key, value.getOwningPlugin());
        List<MetadataValue> values = metadata.get(key);
        if (values == null) {
            values = new ArrayList<>();
            metadata.put(key, values);
        }
        values.add(value);
    }

    public List<MetadataValue> getMetadata(String key) {
        List<MetadataValue> values = metadata.get(key);
        return values == null ? new ArrayList<MetadataValue>() : new ArrayList<>(values);
    }

    public boolean hasMetadata(String key) {
        return !getMetadata(key).isEmpty();
    }

    public void removeMetadata(String key, Plugin owningPlugin) {
        List<MetadataValue> values = metadata.get(key);
        if (values != null) {
            for (Iterator<MetadataValue> it = values.iterator(); it.hasNext();) {
                if (it.next().getOwningPlugin() == owningPlugin) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public String toString() {
        return "Player{" + name + "}";
    }
}
