// Stand-in for the Bukkit server's console: starts the in-memory server with the plug-in of plugin.yml and plays
// the server's part, one line at a time, from standard input (or from tests through start() and line()).
package console;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Main {
    /** The outside plug-ins whose stand-ins are in stubs/; they are enabled before the plug-in. */
    private static final String[] STAND_IN_PLUGINS = { "MVdWPlaceholderAPI", "PlaceholderAPI", "WorldEdit" };

    private static final String HELP = "Lines: /cmd args | NAME: /cmd args | join NAME | quit NAME | op NAME | perm NAME NODE\n"
            + "  move NAME X Y Z [WORLD] | fly NAME on|off | break NAME X Y Z | place NAME X Y Z ID[:DATA]\n"
            + "  sign X Y Z l1|l2|l3|l4 | block X Y Z | spawn monster|animal X Y Z [REASON]\n"
            + "  placeholders NAME TEXT | tick [N] | stop";

    private final Server server;
    private final JavaPlugin plugin;
    private final String isleWorld, spawnWorld;
    private boolean stopped;

    private Main(Server server, JavaPlugin plugin, String isleWorld, String spawnWorld) {
        this.server = server;
        this.plugin = plugin;
        this.isleWorld = isleWorld;
        this.spawnWorld = spawnWorld;
    }

    /** Runs the console on standard input until stop or end of input (which stops too). */
    public static void main(String[] args) throws Exception {
        Main console = start(new File("run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!console.isStopped() && (line = in.readLine()) != null) {
            console.line(line);
        }
        if (!console.isStopped()) {
            console.line("stop");
        }
    }

    /**
     * Makes a new server (Bukkit.getServer()) with the island and spawn worlds that the plug-in's config names
     * (the data folder's config.yml, else the jar's; island world "RenveVel" by default), enables the stand-in
     * plug-ins, then the plug-in of plugin.yml with its data folder runDir/plugins/NAME.
     */
    public static Main start(File runDir) throws Exception {
        Server server = new Server();
        Bukkit.setServer(server);
        PluginDescriptionFile description;
        try (InputStream in = Main.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        File dataFolder = new File(runDir, "plugins/" + description.getName());

        YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        InputStream jarConfig = Main.class.getClassLoader().getResourceAsStream("config.yml");
        if (jarConfig != null) {
            config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(jarConfig, StandardCharsets.UTF_8)));
        }
        String isle = config.getString("world-isle") != null ? config.getString("world-isle") : "RenveVel";
        String spawn = config.getString("world-spawn") != null ? config.getString("world-spawn") : isle;
        server.createWorld(new WorldCreator(isle));
        server.createWorld(new WorldCreator(spawn));

        for (String name : STAND_IN_PLUGINS) {
            JavaPlugin standIn = new JavaPlugin() {
            };
            standIn.init(server, new PluginDescriptionFile(name, "stand-in", JavaPlugin.class.getName()), new File(runDir, "plugins/" + name));
            server.getPluginManager().enablePlugin(standIn);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(server, description, dataFolder);
        server.getPluginManager().enablePlugin(plugin);
        System.out.println("Enabled " + description.getFullName() + "; worlds " + isle + ", " + spawn + ". Type help for the lines.");
        return new Main(server, plugin, isle, spawn);
    }

    public Server getServer() {
        return server;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public boolean isStopped() {
        return stopped;
    }

    /** Echoes and executes one input line, then runs one tick of due tasks (tick N: N ticks). */
    public void line(String line) {
        line = line.trim();
        System.out.println("> " + line);
        int ticks = 1;
        try {
            ticks = execute(line);
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
        }
        for (int i = 0; i < ticks && !stopped; i++) {
            server.getScheduler().tick();
        }
    }

    /** Runs the line; returns the ticks to run after it. */
    private int execute(String line) {
        if (line.isEmpty()) {
            return 1;
        }
        if (line.startsWith("/")) {
            server.dispatchCommand(server.getConsoleSender(), line.substring(1));
            return 1;
        }
        int colon = line.indexOf(':');
        if (colon > 0 && line.substring(colon + 1).trim().startsWith("/")) {
            Player p = online(line.substring(0, colon).trim());
            if (p != null) {
                server.dispatchCommand(p, line.substring(colon + 1).trim().substring(1));
            }
            return 1;
        }
        String[] w = line.split("\\s+");
        switch (w[0].toLowerCase()) {
            case "join":
                join(w[1]);
                return 1;
            case "quit": {
                Player p = online(w[1]);
                if (p != null) {
                    server.getPluginManager().callEvent(new PlayerQuitEvent(p));
                    p.setOnline(false);
                    System.out.println(p.getName() + " quit");
                }
                return 1;
            }
            case "op":
                server.playerRecord(w[1]).setOp(true);
                System.out.println(w[1] + " is op");
                return 1;
            case "perm":
                server.playerRecord(w[1]).addPermission(w[2]);
                System.out.println(w[1] + " has " + w[2]);
                return 1;
            case "move":
                move(w);
                return 1;
            case "fly": {
                Player p = online(w[1]);
                if (p != null) {
                    boolean on = w[2].equalsIgnoreCase("on");
                    p.setAllowFlight(on);
                    p.setFlying(on);
                    System.out.println(p.getName() + " flight " + (on ? "on" : "off"));
                }
                return 1;
            }
            case "break": {
                Player p = online(w[1]);
                if (p != null) {
                    Block b = isle().getBlockAt(i(w[2]), i(w[3]), i(w[4]));
                    boolean cancelled = call(new BlockBreakEvent(b, p));
                    if (!cancelled) {
                        b.setTypeId(0);
                    }
                    System.out.println("break " + at(b) + ": " + (cancelled ? "cancelled" : "broken"));
                }
                return 1;
            }
            case "place":
                place(w);
                return 1;
            case "sign": {
                String[] parts = line.split("\\s+", 5);
                Block b = isle().getBlockAt(i(parts[1]), i(parts[2]), i(parts[3]));
                b.setTypeId(63);
                Sign sign = (Sign) b.getState();
                String[] lines = parts.length > 4 ? parts[4].split("\\|", -1) : new String[0];
                for (int i = 0; i < 4 && i < lines.length; i++) {
                    sign.setLine(i, lines[i]);
                }
                sign.update();
                System.out.println("sign " + at(b) + ": " + String.join("|", sign.getLines()));
                return 1;
            }
            case "block": {
                Block b = isle().getBlockAt(i(w[1]), i(w[2]), i(w[3]));
                System.out.println("block " + at(b) + ": " + b.getTypeId() + ":" + b.getData() + " (" + b.getType() + ")");
                return 1;
            }
            case "spawn":
                spawn(w);
                return 1;
            case "placeholders": {
                String[] parts = line.split("\\s+", 3);
                org.bukkit.OfflinePlayer p = server.getOfflinePlayer(parts[1]);
                String text = be.maximvdw.placeholderapi.PlaceholderAPI.replacePlaceholders(p, parts.length > 2 ? parts[2] : "");
                text = me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(p, text);
                System.out.println("placeholders: " + text);
                return 1;
            }
            case "tick":
                return w.length > 1 ? i(w[1]) : 1;
            case "stop":
                server.getPluginManager().disablePlugin(plugin);
                stopped = true;
                System.out.println("stopped");
                return 0;
            default:
                System.out.println(HELP);
                return 1;
        }
    }

    /** A player comes online where they left, or at the spawn world's spawn the first time; PlayerJoinEvent. */
    private void join(String name) {
        Player p = server.playerRecord(name);
        if (p.isOnline()) {
            System.out.println(p.getName() + " is already online");
            return;
        }
        if (p.getLocation() == null) {
            p.setLocation(server.getWorld(spawnWorld).getSpawnLocation());
        }
        p.setOnline(true);
        server.getPluginManager().callEvent(new PlayerJoinEvent(p));
        System.out.println(p.getName() + " joined at " + at(p.getLocation()));
    }

    /** PlayerMoveEvent from the current location; applied unless cancelled or a handler moved the player. */
    private void move(String[] w) {
        Player p = online(w[1]);
        if (p == null) {
            return;
        }
        Location from = p.getLocation();
        World world = w.length > 5 ? server.getWorld(w[5]) : from.getWorld();
        if (world == null) {
            System.out.println("No world " + w[5]);
            return;
        }
        PlayerMoveEvent event = new PlayerMoveEvent(p, from, new Location(world, d(w[2]), d(w[3]), d(w[4]), from.getYaw(), from.getPitch()));
        boolean cancelled = call(event);
        String result;
        if (cancelled) {
            result = "cancelled";
        } else if (!same(p.getLocation(), from)) {
            result = "moved by the plug-in";
        } else {
            p.setLocation(event.getTo());
            result = "moved";
        }
        System.out.println("move " + p.getName() + ": " + result + ", now at " + at(p.getLocation()));
    }

    /** Sets the block, fires BlockPlaceEvent, puts the old block back if it is cancelled. */
    private void place(String[] w) {
        Player p = online(w[1]);
        if (p == null) {
            return;
        }
        Block b = isle().getBlockAt(i(w[2]), i(w[3]), i(w[4]));
        String[] idData = w[5].split(":");
        int oldId = b.getTypeId();
        byte oldData = b.getData();
        b.setTypeIdAndData(i(idData[0]), idData.length > 1 ? Byte.parseByte(idData[1]) : 0, true);
        boolean cancelled = call(new BlockPlaceEvent(b, p));
        if (cancelled) {
            b.setTypeIdAndData(oldId, oldData, true);
        }
        System.out.println("place " + at(b) + ": " + (cancelled ? "cancelled" : "placed " + b.getTypeId() + ":" + b.getData()));
    }

    /** A zombie (monster) or cow (animal); CreatureSpawnEvent with the reason (NATURAL); removed if cancelled. */
    private void spawn(String[] w) {
        EntityType type = w[1].equalsIgnoreCase("monster") ? EntityType.ZOMBIE : EntityType.COW;
        SpawnReason reason = w.length > 5 ? SpawnReason.valueOf(w[5].toUpperCase()) : SpawnReason.NATURAL;
        // The entity is already in the world before CreatureSpawnEvent is called, and it is
        // removed afterwards if the event is cancelled. On a real server the event comes before
        // the entity is added, so a cancelled spawn never appears.
        Entity e = isle().spawnEntity(new Location(isle(), d(w[2]), d(w[3]), d(w[4])), type);
        boolean cancelled = call(new CreatureSpawnEvent(e, reason));
        if (cancelled) {
            e.remove();
        }
        System.out.println("spawn " + type + " " + reason + " at " + at(e.getLocation()) + ": " + (cancelled ? "cancelled" : "spawned")
                + (e.getCustomName() != null ? ", named " + e.getCustomName() : ""));
    }

    private boolean call(Event event) {
        server.getPluginManager().callEvent(event);
        return event instanceof Cancellable && ((Cancellable) event).isCancelled();
    }

    private Player online(String name) {
        Player p = server.getPlayerExact(name);
        if (p == null) {
            System.out.println(name + " is not online");
        }
        return p;
    }

    private World isle() {
        return server.getWorld(isleWorld);
    }

    private static boolean same(Location a, Location b) {
        return a.getWorld() == b.getWorld() && a.getX() == b.getX() && a.getY() == b.getY() && a.getZ() == b.getZ();
    }

    private static String at(Block b) {
        return b.getX() + " " + b.getY() + " " + b.getZ();
    }

    private static String at(Location l) {
        return l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ();
    }

    private static int i(String s) {
        return Integer.parseInt(s);
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }
}
