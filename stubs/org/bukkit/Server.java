// Stand-in for Bukkit's org.bukkit.Server: the in-memory server with its worlds, players, plug-ins, commands and scheduler.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final Map<String, World> worlds = new LinkedHashMap<>();
    /** Every player the server has a record of, by lower-case name. */
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Logger logger = Logger.getAnonymousLogger();

    public Server() {
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            private final SimpleFormatter formatter = new SimpleFormatter();

            @Override
            public void publish(LogRecord record) {
                System.out.println("[" + record.getLevel() + "] " + ChatColor.stripColor(formatter.formatMessage(record)));
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(System.out);
                }
            }

            @Override
            public void flush() {
                System.out.flush();
            }

            @Override
            public void close() {
            }
        });
    }

    public World getWorld(String name) {
        return worlds.get(name.toLowerCase());
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    /** The world of that name, made empty (all air) when it does not exist yet. */
    public World createWorld(WorldCreator creator) {
        World world = getWorld(creator.name());
        if (world == null) {
            world = new World(this, creator.name());
            worlds.put(creator.name().toLowerCase(), world);
        }
        return world;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        List<Player> online = new ArrayList<>();
        for (Player p : players.values()) {
            if (p.isOnline()) {
                online.add(p);
            }
        }
        return online;
    }

    /** The online player of that name, or else the online player whose name it begins most closely. */
    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null) {
            return exact;
        }
        Player best = null;
        for (Player p : getOnlinePlayers()) {
            if (p.getName().toLowerCase().startsWith(name.toLowerCase())
                    && (best == null || p.getName().length() < best.getName().length())) {
                best = p;
            }
        }
        return best;
    }

    public Player getPlayerExact(String name) {
        Player p = players.get(name.toLowerCase());
        return p != null && p.isOnline() ? p : null;
    }

    /** The player's record; for a name never seen, a new record that is not kept (hasPlayedBefore false). */
    public OfflinePlayer getOfflinePlayer(String name) {
        Player p = players.get(name.toLowerCase());
        return p != null ? p : new Player(name);
    }

    /** Console hook: the kept record of that player, made on first use. */
    public Player playerRecord(String name) {
        Player p = players.get(name.toLowerCase());
        if (p == null) {
            p = new Player(name);
            players.put(name.toLowerCase(), p);
        }
        return p;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Logger getLogger() {
        return logger;
    }

    /** The command that a plug-in's plugin.yml declares under that name, or null. */
    public PluginCommand getPluginCommand(String name) {
        String key = name.toLowerCase();
        if (!commands.containsKey(key)) {
            for (Plugin plugin : pluginManager.getPlugins()) {
                for (Map.Entry<String, Map<String, Object>> e : plugin.getDescription().getCommands().entrySet()) {
                    if (e.getKey().equalsIgnoreCase(name)) {
                        Object usage = e.getValue().get("usage");
                        commands.put(key, new PluginCommand(e.getKey(), usage == null ? "" : usage.toString()));
                    }
                }
            }
        }
        return commands.get(key);
    }

    /** Runs "label args..." for the sender; false (and a message) for an unknown command. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().split(" +");
        PluginCommand command = getPluginCommand(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }
}
