/*
 * Runs an island-grid plugin: on enable it loads settings, messages and the saved island maps,
 * works out which grid cells are still free, and picks a schematic manager. It then registers the
 * listeners, the islandev command, the MySQL rank table and the placeholder hooks. Island creation
 * pastes a schematic and records the owner in the shared maps. Deletion, purges and block removals
 * run later as scheduler tasks that walk every block of an island's cell. Points come from
 * counting the blocks of a cell, are written to the rank table, and are read back into an
 * in-memory map for ranking.
 */
package pl.renvevel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

import pl.renvevel.commands.IslandDev;
import pl.renvevel.database.MySQL;
import pl.renvevel.entity.MyLocation;
import pl.renvevel.entity.SimpleIsland;
import pl.renvevel.entity.ValueComparator;
import pl.renvevel.listeners.FlyingListener;
import pl.renvevel.listeners.IslandProtectionListeners;
import pl.renvevel.listeners.MoveProtectionListener;
import pl.renvevel.listeners.PlayerMoveListener;
import pl.renvevel.listeners.SpawnListener;
import pl.renvevel.managers.DefSchematicManager;
import pl.renvevel.managers.NewSchematicManager;
import pl.renvevel.managers.OldSchematicManager;
import pl.renvevel.managers.SchematicManager;
import pl.renvevel.placeholders.PlaceholderAPI;

/**
 * The plugin: an island world cut into a grid of cells of ISLE_SIZE blocks, cells 0..MAX_COUNT-1
 * on x and z, one island per owner. Islands, helpers and create counts live in memory and in the
 * dat files of the data folder; points live in the MySQL rank table.
 */
public class RenveVel extends JavaPlugin implements Listener {

    public enum OpenState { CLOSED, OPENED, OPENED_OFFLINE }

    /** Which inv-clear / ec-clear flags apply. */
    public enum ICA { CREATE, DELETE, REMOVE }

    /**
     * Set last in onEnable and cleared in onDisable, so other code can tell whether the maps below
     * are ready.
     */
    public static boolean LOADED = false;
    /**
     * Set only for the span of the cell-clearing task in onDelete.
     */
    public static boolean REGEN_IN_PROGRESS = false;
    /**
     * purgeInProgress is set when a purge starts and cleared when its task ends; setting
     * breakPurge makes that task stop at its next candidate, and the task then resets breakPurge
     * to false.
     */
    public static boolean purgeInProgress = false;
    public static boolean breakPurge = false;

    private static final String ISLANDS_DAT = "islands.dat", HELPERS_DAT = "helpers.dat", CREATE_DAT = "create.dat";

    private Config config;
    private YamlConfiguration messages;
    private SchematicManager schematicManager;
    private MySQL mysql;

    /**
     * Owner name in lower case to that owner's island; it is replaced by the deserialized map in
     * loadDatFiles.
     */
    private HashMap<String, SimpleIsland> isleList = new HashMap<>();
    /**
     * Owner UUID to island; filled only when TRACK_UUID is on, and rebuilt from isleList on load
     * because it is not saved.
     */
    private final HashMap<UUID, SimpleIsland> uuidList = new HashMap<>();
    /** Helper name (lower case) to the hash of the island they help on. */
    private HashMap<String, String> helpers = new HashMap<>();
    /**
     * Lower-case name to how many islands that player has created; saved in create.dat.
     */
    private HashMap<String, Integer> createCount = new HashMap<>();
    /**
     * Hashes of the cells with no island, built in onEnable after the dat files are read; onCreate
     * takes a hash out and onDelete puts it back.
     */
    private final List<String> freeList = new ArrayList<>();
    /**
     * Lower-case owners whose deletion task is still pending; it keeps onDelete from queuing twice
     * and holds purge back.
     */
    private final List<String> deleteList = new ArrayList<>();
    private final HashMap<String, String> visitList = new HashMap<>();
    /**
     * Owner to points as last read from the rank table; readPoints swaps in a new map rather than
     * editing this one.
     */
    private HashMap<String, Integer> points = new HashMap<>();
    private long rankLastUpdate = 0;
    private boolean spawnDebug = false;

    @Override
    public void onEnable() {
        // Config must exist before the static Config values are read, so this comes first.
        config = new Config(this);
        saveDefaultConfig();
        config.setupDefaults();
        loadMessages();
        // The island world is created if the server has not loaded it, because the block and
        // location code below expects getRenveVel to be non-null.
        if (getServer().getWorld(Config.WORLD_ISLE) == null) {
            getServer().createWorld(new WorldCreator(Config.WORLD_ISLE));
        }
        // The dat files must be read before the free list is built; otherwise every cell would
        // count as free.
        loadDatFiles();
        // Each cell from 0 to MAX_COUNT-1 on both axes is checked; with MAX_COUNT 3 that is the
        // nine hashes 0x0 through 2x2, and each one without an island goes into freeList.
        for (int x = 0; x < Config.MAX_COUNT; x++) {
            for (int z = 0; z < Config.MAX_COUNT; z++) {
                if (getIslandAt(hashMe(x, z)) == null) freeList.add(hashMe(x, z));
            }
        }
        // With WorldEdit off, DefSchematicManager is used. With it on, the presence of the
        // DataException class picks NewSchematicManager, and its absence picks
        // OldSchematicManager.
        if (!Config.WORLDEDIT) {
            schematicManager = new DefSchematicManager(this);
        } else {
            try {
                Class.forName("com.sk89q.worldedit.world.DataException");
                schematicManager = new NewSchematicManager(this);
            } catch (ClassNotFoundException e) {
                schematicManager = new OldSchematicManager(this);
            }
        }
        getServer().getPluginManager().registerEvents(new IslandProtectionListeners(this), this);
        getServer().getPluginManager().registerEvents(new FlyingListener(this), this);
        getServer().getPluginManager().registerEvents(new MoveProtectionListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerMoveListener(this), this);
        getServer().getPluginManager().registerEvents(new SpawnListener(this), this);
        getServer().getPluginManager().registerEvents(this, this);
        getCommand("islandev").setExecutor(new IslandDev(this));

        // The table is created up front so that later upserts and reads find it; a failed
        // connection only logs a warning in updateTable.
        mysql = new MySQL(this, Config.mysql_host, Config.mysql_port, Config.mysql_base, Config.mysql_user, Config.mysql_pass, Config.mysql_ssl, false);
        updateTable("CREATE TABLE IF NOT EXISTS `" + Config.mysql_table + "` (owner VARCHAR(64) NOT NULL PRIMARY KEY, points INT NOT NULL, level INT NOT NULL)");

        // mvdw.MVDW first, so the fuller placeholders.MVDW answers the keys both register.
        new pl.renvevel.mvdw.MVDW(this);
        pl.renvevel.mvdw.MVDW.init();
        new pl.renvevel.placeholders.MVDW(this);
        pl.renvevel.placeholders.MVDW.init();
        new PlaceholderAPI(this);
        PlaceholderAPI.init();
        // Set only after every step above has finished.
        LOADED = true;
    }

    @Override
    public void onDisable() {
        // The maps are written on shutdown so that changes made since the last save are kept.
        saveDatFiles();
        LOADED = false;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        SimpleIsland island = getPlayerIsland(event.getPlayer());
        // This login time is what purgeIslands compares against its cutoff.
        if (island != null) island.setOwnerLoginTime(System.currentTimeMillis());
    }

    public Config getOurConfig() {
        return config;
    }

    /** Reads messages_<language>.yml from the data folder, copying it from the jar if absent. */
    public void loadMessages() {
        // The file name follows the LANGUAGE setting; for a language "en" the file is
        // messages_en.yml.
        String name = "messages_" + Config.LANGUAGE + ".yml";
        if (!new File(getDataFolder(), name).exists()) {
            saveResource(name, false);
        }
        messages = YamlConfiguration.loadConfiguration(new File(getDataFolder(), name));
    }

    public String getLoc(String key) {
        // A key missing from the messages file comes back as the key text itself, with & colour
        // codes translated.
        return ChatColor.translateAlternateColorCodes('&', messages.getString(key, key));
    }

    public boolean showError(CommandSender sender, String text) {
        // The show methods return true so that a command executor can finish with return
        // showError(...).
        sender.sendMessage(ChatColor.RED + text);
        return true;
    }

    public boolean showMessage(CommandSender sender, String text) {
        sender.sendMessage(ChatColor.YELLOW + text);
        return true;
    }

    public boolean showOpMessage(CommandSender sender, String text) {
        sender.sendMessage(ChatColor.GOLD + text);
        return true;
    }

    public boolean showErrorMessage(CommandSender sender) {
        return showError(sender, getLoc("error-general"));
    }

    public void showWarn(String text, boolean flag) {
        getLogger().warning(text);
    }

    public void debug(String text) {
        // Written only when DEBUG is set in the config.
        if (Config.DEBUG) getLogger().info("[debug] " + text);
    }

    /** Appends a dated line about the island to islands.log in the data folder. */
    public void writeLog(SimpleIsland island, String text) {
        String line = new SimpleDateFormat(Config.DATE_FORMAT).format(new Date()) + " [" + island.getHash() + "] " + island.getOwner() + ": " + text + "\n";
        // The second argument opens the file in append mode, so each call adds one line to
        // islands.log.
        try (FileWriter w = new FileWriter(new File(getDataFolder(), "islands.log"), true)) {
            w.write(line);
        } catch (IOException e) {
            showWarn("Cannot write log: " + e.getMessage(), false);
        }
    }

    // --- worlds and teleports ---

    public World getRenveVel() {
        return getServer().getWorld(Config.WORLD_ISLE);
    }

    public World getSpawnWorld() {
        return getServer().getWorld(Config.WORLD_SPAWN);
    }

    public MyLocation getSpawnLocation() {
        Location spawn = getSpawnWorld().getSpawnLocation();
        // Position comes from the spawn world's spawn point; yaw and pitch come from spawn.yaw and
        // spawn.pitch in the config, 0 when unset.
        return new MyLocation(new Location(spawn.getWorld(), spawn.getX(), spawn.getY(), spawn.getZ(),
                (float) getConfig().getDouble("spawn.yaw", 0), (float) getConfig().getDouble("spawn.pitch", 0)));
    }

    public void teleToSpawn(Player player) {
        teleportPlayer(getSpawnWorld(), player, getSpawnLocation());
    }

    public void teleportPlayer(World world, Player player, MyLocation loc) {
        // The MyLocation is turned into a Location in the given world, so the same home can be
        // used with either world.
        player.teleport(loc.toLocation(world));
    }

    // --- grid ---

    public String hashMe(int x, int z) {
        // A cell's key is its grid x and z joined by "x"; cell (3, 5) is "3x5", and (-1, 2) is
        // "-1x2".
        return x + "x" + z;
    }

    public String hashMeFromLoc(Location loc) {
        // floorDiv rounds toward negative infinity, so with ISLE_SIZE 100 block x 250 lands in
        // cell 2 and block x -1 lands in cell -1 (plain division would give 0).
        return hashMe(Math.floorDiv(loc.getBlockX(), Config.ISLE_SIZE), Math.floorDiv(loc.getBlockZ(), Config.ISLE_SIZE));
    }

    /** A new island at the cell the hash names, or null if the hash does not parse. */
    public SimpleIsland isFromHash(String hash) {
        // "3x5" splits into 3 and 5. Text without an "x" gives one part, so reading the second
        // part throws, as does parseInt on a non-number; both are caught below and null is
        // returned.
        String[] xz = hash.split("x");
        try {
            return new SimpleIsland(Integer.parseInt(xz[0]), Integer.parseInt(xz[1]), hash);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public SimpleIsland getIslandAt(String hash) {
        // This scans every island, so the cost grows with the number of islands.
        for (SimpleIsland island : isleList.values()) {
            if (island.getHash().equals(hash)) return island;
        }
        return null;
    }

    /** Inside the island's cell less its region spacing on each side, in the island world. */
    public boolean isInsideIsland(Location loc, SimpleIsland island) {
        return isInside(loc, island, island.getRegionSpacing());
    }

    public boolean isInsideIsland(Player player, SimpleIsland island) {
        return isInsideIsland(player.getLocation(), island);
    }

    /** Inside the island's whole cell, in the island world. */
    public boolean isInsideIslandCuboid(Location loc, SimpleIsland island) {
        return isInside(loc, island, 0);
    }

    public boolean isInsideIslandCuboid(Player player, SimpleIsland island) {
        return isInsideIslandCuboid(player.getLocation(), island);
    }

    private boolean isInside(Location loc, SimpleIsland island, int spacing) {
        // The cell starts at grid index times ISLE_SIZE; with ISLE_SIZE 100, cell x 2 and spacing
        // 10, block x must be at least 210 and below 290. The same rule applies to z.
        int x = island.getX() * Config.ISLE_SIZE, z = island.getZ() * Config.ISLE_SIZE;
        // Worlds are compared by reference, so any location outside the island world gives false.
        return loc.getWorld() == getRenveVel()
                && loc.getBlockX() >= x + spacing && loc.getBlockX() < x + Config.ISLE_SIZE - spacing
                && loc.getBlockZ() >= z + spacing && loc.getBlockZ() < z + Config.ISLE_SIZE - spacing;
    }

    public boolean isInsideOwnIsland(Player player) {
        SimpleIsland island = getPlayerIsland(player);
        return island != null && isInsideIsland(player, island);
    }

    /** True only inside the region of an island that the player owns or is a member of. */
    public boolean canBuildOnLocation(Player player, Location loc) {
        SimpleIsland island = getIslandAt(hashMeFromLoc(loc));
        // Owner names are matched ignoring case; membership is decided by the island's isMember.
        return island != null && isInsideIsland(loc, island)
                && (island.getOwner().equalsIgnoreCase(player.getName()) || island.isMember(player.getName()));
    }

    // --- registry ---

    public HashMap<String, SimpleIsland> getIsleList() {
        return isleList;
    }

    public HashMap<UUID, SimpleIsland> getUUIDList() {
        return uuidList;
    }

    public List<String> getFreeList() {
        return freeList;
    }

    public SimpleIsland getPlayerIsland(String name) {
        // Keys of isleList are lower case, so the name is lowered before the lookup.
        return isleList.get(name.toLowerCase());
    }

    public SimpleIsland getPlayerIsland(Player player) {
        return getPlayerIsland(player.getName());
    }

    public SimpleIsland getHelpingIsland(String name) {
        // A helper entry holds only a hash; an island is returned only if one is still registered
        // at that cell.
        String hash = helpers.get(name.toLowerCase());
        return hash == null ? null : getIslandAt(hash);
    }

    public SimpleIsland getHelpingIsland(Player player) {
        return getHelpingIsland(player.getName());
    }

    public boolean haveIsland(String name) {
        return getPlayerIsland(name) != null;
    }

    public boolean haveIsland(Player player) {
        return haveIsland(player.getName());
    }

    public boolean isHelping(String name) {
        return getHelpingIsland(name) != null;
    }

    public boolean isHelping(Player player) {
        return isHelping(player.getName());
    }

    public void setIsHelping(String name, SimpleIsland island) {
        helpers.put(name.toLowerCase(), island.getHash());
    }

    public void removeHelping(String name) {
        helpers.remove(name.toLowerCase());
    }

    /** The player, or null for no name or a name the server has never seen. */
    public OfflinePlayer getOfflinePlayer(String name) {
        if (name == null) return null;
        OfflinePlayer player = Bukkit.getOfflinePlayer(name);
        // Bukkit returns a player object for any name, so a player who is neither online nor has
        // played before is treated as unknown.
        return player.isOnline() || player.hasPlayedBefore() ? player : null;
    }

    public List<Player> getOnlinePlayers() {
        return new ArrayList<Player>(Bukkit.getOnlinePlayers());
    }

    public HashMap<String, String> getVisitList() {
        return visitList;
    }

    public int getPartyLimit(Player player) {
        // Read from party-limit in the config, 4 when unset; the value does not depend on the
        // player passed in.
        return getConfig().getInt("party-limit", 4);
    }

    public int getHomesLimit(Player player) {
        // Read from homes-limit in the config, 3 when unset.
        return getConfig().getInt("homes-limit", 3);
    }

    public boolean getSpawnDebug() {
        return spawnDebug;
    }

    public void switchSpawnDebug() {
        spawnDebug = !spawnDebug;
    }

    // --- dat files ---

    public void saveDatFiles() {
        // The data folder is created first so that the very first save can open its files.
        getDataFolder().mkdirs();
        writeDat(ISLANDS_DAT, isleList);
        writeDat(HELPERS_DAT, helpers);
        writeDat(CREATE_DAT, createCount);
    }

    private void writeDat(String name, Object data) {
        // Each map is written whole with Java serialization; one failed file is logged and does
        // not stop the others from being written.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(getDataFolder(), name)))) {
            out.writeObject(data);
        } catch (IOException e) {
            showWarn("Cannot save " + name + ": " + e.getMessage(), false);
        }
    }

    @SuppressWarnings("unchecked")
    private void loadDatFiles() {
        // When a file is missing or unreadable, readDat returns the current empty map, so the
        // plugin starts with no data for that map.
        isleList = (HashMap<String, SimpleIsland>) readDat(ISLANDS_DAT, isleList);
        helpers = (HashMap<String, String>) readDat(HELPERS_DAT, helpers);
        createCount = (HashMap<String, Integer>) readDat(CREATE_DAT, createCount);
        // The UUID map is rebuilt from each owner's stored UUID; islands with no UUID are left
        // out.
        if (Config.TRACK_UUID) {
            for (SimpleIsland island : isleList.values()) {
                if (island.getOwnerUUID() != null) uuidList.put(island.getOwnerUUID(), island);
            }
        }
    }

    private Object readDat(String name, Object empty) {
        File file = new File(getDataFolder(), name);
        if (!file.exists()) return empty;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            showWarn("Cannot read " + name + ": " + e.getMessage(), false);
            return empty;
        }
    }

    /** Copies the dat files into backups/<date> in the data folder. */
    public void saveBackupFile(CommandSender sender) {
        // The files are saved first so the copies match memory; the folder is named after the
        // current time, down to the second.
        saveDatFiles();
        File dir = new File(getDataFolder(), "backups/" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date()));
        dir.mkdirs();
        try {
            for (String name : new String[] { ISLANDS_DAT, HELPERS_DAT, CREATE_DAT }) {
                // Any file that fails to copy stops the loop and is reported to the sender as an
                // error.
                Files.copy(new File(getDataFolder(), name).toPath(), new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            showMessage(sender, "Backup saved in " + dir.getPath());
        } catch (IOException e) {
            showError(sender, "Backup failed: " + e.getMessage());
        }
    }

    // --- island life cycle ---

    public void onCreate(SimpleIsland island, Player owner, String schematic) {
        long now = System.currentTimeMillis();
        // The owner, time, schematic and spacing are set before the island goes into the maps, so
        // readers see it complete.
        island.setOwner(owner.getName());
        island.setOwnerUUID(owner.getUniqueId());
        island.setCreateTime(now);
        island.setOwnerLoginTime(now);
        island.setSchematic(schematic);
        island.setRegionSpacing(Config.REGION_SPACING);
        freeList.remove(island.getHash());
        isleList.put(owner.getName().toLowerCase(), island);
        if (Config.TRACK_UUID) uuidList.put(owner.getUniqueId(), island);
        // The count is what getCreateLimit already holds plus one, so a first island stores 1.
        createCount.put(owner.getName().toLowerCase(), getCreateLimit(owner.getName().toLowerCase()) + 1);
        clearInventory(owner, ICA.CREATE);
        // afterPaste is reached from the schematic manager once the paste is done; the save below
        // records the island before that.
        schematicManager.pasteSchematic(owner, island, schematic);
        saveDatFiles();
    }

    /** Called by the schematic managers once the island is pasted. */
    public void afterPaste(SimpleIsland island, Player player, String schematic) {
        // The player is teleported only when a safe home was found; otherwise they stay where they
        // are.
        if (findIslandSpawn(island, player)) {
            teleportPlayer(getRenveVel(), player, island.getLocation());
        }
        makePathWay(island);
        runCommands(Config.CMDS_ON_CREATE, player.getName());
    }

    private void runCommands(List<String> commands, String player) {
        for (String cmd : commands) {
            // Each command runs as the console, with every %player% replaced by the name.
            getServer().dispatchCommand(getServer().getConsoleSender(), cmd.replace("%player%", player));
        }
    }

    /** A solid block below, and room for feet and head, in the island world. */
    public boolean isSafeToTeleport(MyLocation myLoc) {
        Location loc = myLoc.toLocation(getRenveVel());
        World w = getRenveVel();
        int x = loc.getBlockX(), y = loc.getBlockY(), z = loc.getBlockZ();
        // Given a location whose block y is 64: block 63 must be solid, and blocks 64 and 65 must
        // not be solid.
        return w.getBlockAt(x, y - 1, z).getType().isSolid() && !w.getBlockAt(x, y, z).getType().isSolid()
                && !w.getBlockAt(x, y + 1, z).getType().isSolid();
    }

    /** Looks over the island's region for a safe spot and makes it the island's home. */
    public boolean findIslandSpawn(SimpleIsland island, CommandSender sender) {
        World w = getRenveVel();
        int rs = island.getRegionSpacing();
        int x0 = island.getX() * Config.ISLE_SIZE, z0 = island.getZ() * Config.ISLE_SIZE;
        // x is scanned outermost, then z, each over the region inside the spacing; the first safe
        // spot found wins. The spot is centred on the block (+0.5) at the column's highest-block
        // height.
        for (int x = x0 + rs; x < x0 + Config.ISLE_SIZE - rs; x++) {
            for (int z = z0 + rs; z < z0 + Config.ISLE_SIZE - rs; z++) {
                Location loc = new Location(w, x + 0.5, w.getHighestBlockYAt(x, z), z + 0.5);
                // A height of 0 means the column has nothing to stand on, so it is skipped.
                if (loc.getBlockY() > 0 && isSafeToTeleport(new MyLocation(loc))) {
                    island.setLocation(loc);
                    debug("Home of " + island.getOwner() + " set to " + x + ", " + loc.getBlockY() + ", " + z);
                    return true;
                }
            }
        }
        return false;
    }

    /** Pastes schematics/pathway.schematic, where it exists, at the cell's corner. */
    public void makePathWay(SimpleIsland island) {
        File file = new File(getDataFolder(), "schematics/pathway.schematic");
        if (file.exists()) {
            // The pathway is pasted at the cell's corner block, at the height ISLE_HEIGHT plus
            // ISLE_Y_MOVE.
            schematicManager.pastePathwaySchematic(file, new Location(getRenveVel(), island.getX() * Config.ISLE_SIZE,
                    Config.ISLE_HEIGHT + Config.ISLE_Y_MOVE, island.getZ() * Config.ISLE_SIZE));
        }
    }

    /**
     * Queues the island for removal. On the next tick its cell is cleared at once with
     * REGEN_IN_PROGRESS set; then the island leaves the lists and the cell is free again.
     */
    public void onDelete(final SimpleIsland island, final String owner) {
        // A second request for an owner already queued returns here, so the cell is not cleared
        // twice.
        if (isOnDeleteList(owner)) return;
        deleteList.add(owner.toLowerCase());
        Player player = Bukkit.getPlayer(owner);
        // Only an online player has an inventory that can be cleared here; the delete commands run
        // either way.
        if (player != null) clearInventory(player, ICA.DELETE);
        runCommands(Config.CMDS_ON_DELETE, owner);
        Bukkit.getScheduler().runTask(this, new Runnable() {
            @Override
            public void run() {
                REGEN_IN_PROGRESS = true;
                forEachBlock(island, new Consumer<Block>() {
                    @Override
                    public void accept(Block block) {
                        // Air (id 0) and blocks on the ignore list are left as they are.
                        if (block.getTypeId() != 0 && !isOnIgnoreList(block)) deleteBlock(block);
                    }
                });
                // values().remove takes out the island's entry, so the owner key goes without
                // needing the owner's exact spelling.
                isleList.values().remove(island);
                uuidList.values().remove(island);
                // Every helper who points at this cell is dropped, not just the first.
                helpers.values().removeAll(Collections.singleton(island.getHash()));
                freeList.add(island.getHash());
                deleteList.remove(owner.toLowerCase());
                REGEN_IN_PROGRESS = false;
                // The cell is freed and the owner leaves deleteList only after the blocks are
                // gone, which is what purge waits for.
                saveDatFiles();
            }
        });
    }

    public boolean isOnDeleteList(String name) {
        return deleteList.contains(name.toLowerCase());
    }

    /** Calls the action for every block of the island's cell. */
    private void forEachBlock(SimpleIsland island, Consumer<Block> action) {
        World w = getRenveVel();
        int x0 = island.getX() * Config.ISLE_SIZE, z0 = island.getZ() * Config.ISLE_SIZE;
        // y runs from the top of the world down to 0, with x and z inside that; with ISLE_SIZE 100
        // and a height of 256 that is 2,560,000 blocks on one tick.
        for (int y = w.getMaxHeight() - 1; y >= 0; y--) {
            for (int x = x0; x < x0 + Config.ISLE_SIZE; x++) {
                for (int z = z0; z < z0 + Config.ISLE_SIZE; z++) {
                    action.accept(w.getBlockAt(x, y, z));
                }
            }
        }
    }

    public void purgeIslands(CommandSender sender, final int days, int howmuch) {
        // The long literal keeps the product in long: 30 days is 2,592,000,000 ms, which would
        // overflow an int.
        final long before = System.currentTimeMillis() - days * 86400000L;
        purge(sender, howmuch, new Predicate<SimpleIsland>() {
            @Override
            public boolean test(SimpleIsland island) {
                return island.getOwnerLoginTime() < before;
            }
        });
    }

    public void purgeByRankIslands(CommandSender sender, final int minPoints) {
        purge(sender, 0, new Predicate<SimpleIsland>() {
            @Override
            public boolean test(SimpleIsland island) {
                return island.getPoints() < minPoints;
            }
        });
    }

    /**
     * Deletes, one island a second (20 ticks), the islands that are not purge protected and match;
     * at most howmuch of them (0: no limit). Stops at the next island once breakPurge is set.
     */
    private void purge(final CommandSender sender, final int howmuch, final Predicate<SimpleIsland> match) {
        purgeInProgress = true;
        // Iterating over a copy means onDelete can edit isleList while the purge is still walking.
        final Iterator<SimpleIsland> it = new ArrayList<>(isleList.values()).iterator();
        // Arrays of one element let the anonymous task change the count and read its own task id.
        final int[] count = new int[1];
        final int[] task = new int[1];
        task[0] = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            @Override
            public void run() {
                // While any deletion is pending the tick is skipped, so islands are deleted one at
                // a time.
                if (!deleteList.isEmpty()) return;
                SimpleIsland island = null;
                while (island == null && it.hasNext() && !breakPurge && (howmuch == 0 || count[0] < howmuch)) {
                    SimpleIsland next = it.next();
                    // containsValue skips islands that have been removed since the copy was taken.
                    if (!next.isPurgeProtected() && isleList.containsValue(next) && match.test(next)) island = next;
                }
                if (island != null) {
                    onDelete(island, island.getOwner());
                    writeLog(island, "Purged");
                    count[0]++;
                    return;
                }
                // Reached when no island matches, the limit is reached or breakPurge is set; the
                // task then cancels itself and reports.
                Bukkit.getScheduler().cancelTask(task[0]);
                purgeInProgress = false;
                showMessage(sender, (breakPurge ? "Purge stopped, " : "Purge done, ") + count[0] + " islands removed");
                breakPurge = false;
            }
        }, 1, 20);
    }

    public void clearInventory(Player player, ICA action) {
        // CREATE and DELETE pick their own flags; REMOVE falls through to the last choice.
        boolean inv = action == ICA.CREATE ? Config.INV_CLEAR_CREATE : action == ICA.DELETE ? Config.INV_CLEAR_DELETE : Config.INV_CLEAR_REMOVE;
        boolean ec = action == ICA.CREATE ? Config.END_CLEAR_CREATE : action == ICA.DELETE ? Config.END_CLEAR_DELETE : Config.END_CLEAR_REMOVE;
        if (inv) player.getInventory().clear();
        if (ec) player.getEnderChest().clear();
    }

    public int getCreateLimit(String name) {
        // Keys are the lower-case names onCreate stores, so callers must pass lower case; an
        // unknown name gives 0.
        Integer count = createCount.get(name);
        return count == null ? 0 : count;
    }

    public void resetCreateLimit(String name) {
        createCount.remove(name);
    }

    /**
     * Removes from the island's cell the signs that name the player: ChestShop signs (name on the
     * first line) with remove-chest-shops, Lockette signs ([Private] / [More Users]) with
     * remove-lockette.
     */
    public void runSignRemover(SimpleIsland island, final String name, CommandSender sender) {
        scheduleRemove(island, sender, new Predicate<Block>() {
            @Override
            public boolean test(Block block) {
                if (!(block.getState() instanceof Sign)) return false;
                // The shop test checks the first line for the name. The lock test needs a
                // [Private] or [More Users] header and the name on any of the other three lines.
                String[] lines = ((Sign) block.getState()).getLines();
                boolean shop = Config.REMOVE_CHEST_SHOPS && lines[0].equalsIgnoreCase(name);
                boolean lock = Config.REMOVE_LOCKETTE && (lines[0].equalsIgnoreCase("[Private]") || lines[0].equalsIgnoreCase("[More Users]"))
                        && (lines[1].equalsIgnoreCase(name) || lines[2].equalsIgnoreCase(name) || lines[3].equalsIgnoreCase(name));
                return shop || lock;
            }
        }, "signs of " + name);
    }

    /** In a scheduled task, removes the blocks of the island's cell that match and reports how many. */
    private void scheduleRemove(final SimpleIsland island, final CommandSender sender, final Predicate<Block> match, final String what) {
        Bukkit.getScheduler().runTask(this, new Runnable() {
            @Override
            public void run() {
                // The one-element array lets the block callback raise the count that the message
                // below reports.
                final int[] count = new int[1];
                forEachBlock(island, new Consumer<Block>() {
                    @Override
                    public void accept(Block block) {
                        if (match.test(block)) {
                            deleteBlock(block);
                            count[0]++;
                        }
                    }
                });
                showMessage(sender, "Removed " + count[0] + " " + what);
            }
        });
    }

    // --- points and rank ---

    public boolean isCorrectBlock(Block block) {
        // Any block that is not air (id 0) is counted.
        return block.getTypeId() != 0;
    }

    /**
     * Counts the cell's blocks with the material-points of the config, looked up as calcdebug
     * does, and stores the island's points and level.
     */
    public void calculateAsyncIslandPoints(SimpleIsland island, CommandSender sender) {
        final HashMap<String, Integer> counts = new HashMap<>();
        forEachBlock(island, new Consumer<Block>() {
            @Override
            public void accept(Block block) {
                if (!isCorrectBlock(block)) return;
                // Blocks are grouped by "id:data", so wool of two colours makes two keys.
                String key = block.getTypeId() + ":" + block.getData();
                Integer c = counts.get(key);
                counts.put(key, c == null ? 1 : c + 1);
            }
        });
        double total = 0;
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            // The exact id:data entry is tried first. When it is absent or 0, the bare id entry is
            // used, then material-default, then 0. Ten blocks with only the bare id entry set to 2
            // add 20.
            double point = getConfig().getDouble("material-points." + e.getKey());
            if (point == 0) {
                point = getConfig().getDouble("material-points." + e.getKey().split(":")[0], getConfig().getDouble("material-default", 0));
            }
            total += e.getValue() * point;
        }
        // The total is cut to an int. Level is integer division: 250 points with LEVEL_DIVIDER 100
        // gives level 2.
        island.setPoints((int) total);
        island.setLevel(island.getPoints() / Config.LEVEL_DIVIDER);
        // Owner is the table's primary key, so the first calculation inserts a row and later ones
        // overwrite its points and level.
        updateTable("INSERT INTO `" + Config.mysql_table + "` (owner, points, level) VALUES (?, ?, ?) ON DUPLICATE KEY UPDATE points = VALUES(points), level = VALUES(level)",
                island.getOwner(), island.getPoints(), island.getLevel());
        showMessage(sender, "Island of " + island.getOwner() + ": " + island.getPoints() + " points, level " + island.getLevel());
    }

    /** Runs one statement on the rank table; a failure is logged. */
    private void updateTable(String sql, Object... params) {
        Connection c = mysql.open();
        // With no connection the statement is skipped silently.
        if (c == null) return;
        try (PreparedStatement st = c.prepareStatement(sql)) {
            // Parameters are bound in order to the ? marks, which JDBC numbers from 1.
            for (int i = 0; i < params.length; i++) st.setObject(i + 1, params[i]);
            st.executeUpdate();
        } catch (SQLException e) {
            showWarn("Rank table: " + e.getMessage(), false);
        } finally {
            try {
                // The connection is closed on every path, and an error on close is ignored.
                c.close();
            } catch (SQLException e) {
            }
        }
    }

    /** Reads every row of the rank table into the points map. */
    public void readPoints(String tag) {
        Connection c = mysql.open();
        if (c == null) return;
        try (PreparedStatement st = c.prepareStatement("SELECT owner, points FROM `" + Config.mysql_table + "`"); ResultSet rs = st.executeQuery()) {
            HashMap<String, Integer> read = new HashMap<>();
            while (rs.next()) read.put(rs.getString(1), rs.getInt(2));
            points = read;
            rankLastUpdate = System.currentTimeMillis();
            debug(tag + ": " + read.size() + " rows read");
        } catch (SQLException e) {
            showWarn(tag + ": cannot read the rank table: " + e.getMessage(), false);
        } finally {
            try {
                c.close();
            } catch (SQLException e) {
            }
        }
    }

    public Map<String, Integer> getPoints() {
        return points;
    }

    public long getRankLastUpdate() {
        return rankLastUpdate;
    }

    /** The map's entries ordered by value (ascending or not), equal values by key. */
    public Map<String, Integer> sortByComparator(Map<String, Integer> map, boolean ascending) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Keys are sorted by ValueComparator over the map; ascending reverses that order, and the
        // LinkedHashMap keeps the result order for the caller.
        Collections.sort(keys, new ValueComparator(map));
        if (ascending) Collections.reverse(keys);
        Map<String, Integer> sorted = new LinkedHashMap<>();
        for (String key : keys) sorted.put(key, map.get(key));
        return sorted;
    }

    public void truncatePoints() {
        updateTable("TRUNCATE TABLE `" + Config.mysql_table + "`");
        // The local map is cleared as well, so it matches the emptied table.
        points.clear();
    }

    public void removePoints(String name) {
        updateTable("DELETE FROM `" + Config.mysql_table + "` WHERE owner = ?", name);
        // The table row is deleted by the exact name, while local keys are dropped ignoring case.
        points.keySet().removeIf(name::equalsIgnoreCase);
    }

    // --- world tools ---

    public void deleteBlock(Block block) {
        // Setting id 0 turns the block into air.
        block.setTypeId(0);
    }

    /** True for a block listed in ignored-list as "id" or "id:data". */
    public boolean isOnIgnoreList(Block block) {
        // A null list means nothing is ignored. "35" covers id 35 with every data value, while
        // "35:14" covers only that data value.
        return Config.IGNORED_BLOCK_LIST != null && (Config.IGNORED_BLOCK_LIST.contains(String.valueOf(block.getTypeId()))
                || Config.IGNORED_BLOCK_LIST.contains(block.getTypeId() + ":" + block.getData()));
    }

    /** Removes every block of the given id from the island's cell. */
    public void scheduleBlockRemove(CommandSender sender, SimpleIsland island, String id) {
        // The id is checked before parseInt, so text that is not a number is reported instead of
        // throwing.
        if (!IslandProtectionListeners.isDigit(id)) {
            showError(sender, "Provide a numeric block id");
            return;
        }
        final int typeId = Integer.parseInt(id);
        scheduleRemove(island, sender, new Predicate<Block>() {
            @Override
            public boolean test(Block block) {
                return block.getTypeId() == typeId;
            }
        }, "blocks of id " + typeId);
    }

    /** Reports the loaded chunk of the island world with the most entities, and its island. */
    public void scheduleWorstChunkFind(final CommandSender sender) {
        Bukkit.getScheduler().runTask(this, new Runnable() {
            @Override
            public void run() {
                Chunk worst = null;
                for (Chunk chunk : getRenveVel().getLoadedChunks()) {
                    // Because the comparison is strict, the first chunk found with the highest
                    // count is kept when counts tie.
                    if (worst == null || chunk.getEntities().length > worst.getEntities().length) worst = chunk;
                }
                if (worst == null) {
                    showError(sender, "No chunk loaded");
                    return;
                }
                // The chunk's corner block gives the grid cell, so the island named is the one
                // whose cell holds that corner.
                SimpleIsland island = getIslandAt(hashMeFromLoc(worst.getBlock(0, 0, 0).getLocation()));
                showMessage(sender, "Chunk " + worst.getX() + ", " + worst.getZ() + ": " + worst.getEntities().length + " entities, island: "
                        + (island == null ? "none" : island.getOwner() + " (" + island.getHash() + ")"));
            }
        });
    }

    /** Unloads the island world's chunks with no player in them. */
    public void scheduleUnloadChunks(final CommandSender sender) {
        Bukkit.getScheduler().runTask(this, new Runnable() {
            @Override
            public void run() {
                int count = 0;
                chunks: for (Chunk chunk : getRenveVel().getLoadedChunks()) {
                    for (Entity e : chunk.getEntities()) {
                        // A chunk holding any player is skipped entirely through the labelled
                        // continue.
                        if (e instanceof Player) continue chunks;
                    }
                    // Only chunks the server actually unloads are counted.
                    if (chunk.unload()) count++;
                }
                showMessage(sender, "Unloaded " + count + " chunks");
            }
        });
    }

    public void showInfo(CommandSender sender, String name, SimpleIsland island) {
        SimpleDateFormat date = new SimpleDateFormat(Config.DATE_FORMAT);
        showMessage(sender, "Island of " + island.getOwner() + " (" + name + ") at " + island.getHash());
        showMessage(sender, "Members: " + island.getMembers() + ", blocked: " + island.getBlockedPlayers());
        showMessage(sender, "Points: " + island.getPoints() + ", level: " + island.getLevel() + ", schematic: " + island.getSchematic());
        showMessage(sender, "Locked: " + island.isLocked() + ", open: " + island.getOpenStatus() + ", purge protected: " + island.isPurgeProtected()
                + ", visits blocked: " + island.isVisitBlocked() + ", region spacing: " + island.getRegionSpacing());
        // The create and login times are millisecond values, formatted with DATE_FORMAT from the
        // config.
        showMessage(sender, "Created: " + date.format(island.getCreateTime()) + ", owner login: " + date.format(island.getOwnerLoginTime()));
    }

    public void showStats(CommandSender sender) {
        // Helpers is the number of helper entries; online players counts the whole server, not
        // just the island world.
        showMessage(sender, "Islands: " + isleList.size() + ", free: " + freeList.size() + ", helpers: " + helpers.size()
                + ", online players: " + Bukkit.getOnlinePlayers().size());
    }
}
