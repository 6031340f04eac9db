/*
 * Handles every /islandev admin subcommand for the island world. onCommand first refuses to run
 * during a regeneration, before the plugin has loaded, or when the configured island world is
 * missing. It then dispatches on the argument count and the first argument to one private handler
 * per subcommand. Handlers read and change state held by the RenveVel plugin instance (island map,
 * free list, helping map, points) and the static Config and RenveVel flags, and they report
 * through the plugin's showMessage and showError helpers. Missing trailing arguments arrive as
 * null, so each handler checks its own input and prints its own usage line.
 */
package pl.renvevel.commands;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

import pl.renvevel.Config;
import pl.renvevel.RenveVel;
import pl.renvevel.WeApi;
import pl.renvevel.api.events.IslandCloseEvent;
import pl.renvevel.api.events.IslandOpenEvent;
import pl.renvevel.entity.MyLocation;
import pl.renvevel.entity.SimpleIsland;
import pl.renvevel.entity.ValueComparator;
import pl.renvevel.listeners.IslandProtectionListeners;

/**
 * Executor for the /islandev admin command. Each subcommand checks its own permission node,
 * renvevel.islandev.<name>, before it does anything else. Returning false from onCommand makes
 * Bukkit also print the usage from the plugin description, which is why several usage branches
 * return false after printing their own text.
 */
public class IslandDev implements CommandExecutor {

    /**
     * Plugin instance through which every handler reaches island data and helpers. The executor
     * has no other field, so it keeps nothing between calls; shared state lives in the plugin and
     * in static Config and RenveVel fields.
     */
    private final RenveVel plugin;

    /**
     * Only stores the plugin; onCommand checks it for null before any handler can dereference it.
     */
    public IslandDev(RenveVel plugin) {
        this.plugin = plugin;
    }

    /**
     * The guards run in a fixed order before any dispatch. A regeneration in progress blocks every
     * subcommand, reload included. An unloaded plugin gets two error outputs. The island world
     * must exist even for subcommands that never use it. The World fetched once here is then
     * passed to every handler.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] split) {
        if (plugin == null) {
            return false;
        }
        if (sender == null) {
            return false;
        }
        // REGEN_IN_PROGRESS is a static flag on RenveVel, checked first so nothing else runs
        // during a regeneration; whatever showError returns becomes the command result.
        if (RenveVel.REGEN_IN_PROGRESS) {
            return plugin.showError(sender, plugin.getLoc("error-regen"));
        }
        // When loading has not finished, the sender gets the start error followed by
        // showErrorMessage, and the latter's result is what Bukkit receives.
        if (!RenveVel.LOADED) {
            plugin.showError(sender, plugin.getLoc("error-start"));
            return plugin.showErrorMessage(sender);
        }

        // Config.WORLD_ISLE names the island world; getWorld returns null when no loaded world has
        // that name, and then no subcommand runs at all.
        World world = plugin.getServer().getWorld(Config.WORLD_ISLE);
        if (world == null) {
            return plugin.showError(sender, plugin.getLoc("error-world"));
        }

        // Dispatch is by argument count first, then by a case-insensitive match on the first
        // argument. A subcommand is reachable only with the counts listed in its branch: /islandev
        // lock a b has three arguments, finds no lock branch there, and shows the usage text.
        if (split.length == 0) {
            // show plugin info
            showUsage(sender);
        } else if (split.length == 1) {
            // With only the subcommand name, handlers that take parameters receive null for each
            // one and then print their own usage. For example /islandev delete reaches
            // commandDelete with who null and returns false after its usage line.
            if (split[0].equalsIgnoreCase("reload")) {
                return commandReload(world, sender);
            } else if (split[0].equalsIgnoreCase("unload")) {
                return commandUnload(world, sender);
            } else if (split[0].equalsIgnoreCase("save")) {
                return commandSave(world, sender);
            } else if (split[0].equalsIgnoreCase("visitclear")) {
                return commandVisitClear(world, sender);
            } else if (split[0].equalsIgnoreCase("info")) {
                return commandInfo(world, sender, null);
            } else if (split[0].equalsIgnoreCase("delete")) {
                return commandDelete(world, sender, null);
            } else if (split[0].equalsIgnoreCase("tp")) {
                // tp with no name passes null for both the name and the home, so a player sender
                // gets the tp usage line.
                return commandTeleport(world, sender, null, null);
            } else if (split[0].equalsIgnoreCase("sethome")) {
                return commandSetHome(world, sender, null);
            } else if (split[0].equalsIgnoreCase("fixhome")) {
                return commandFixHome(world, sender, null);
            } else if (split[0].equalsIgnoreCase("purge")) {
                return commandPurge(world, sender, null, null);
            } else if (split[0].equalsIgnoreCase("purgebyrank")) {
                return commandPurgeByRank(world, sender, null);
            } else if (split[0].equalsIgnoreCase("purgebreak")) {
                return commandPurgeBreak(world, sender);
            } else if (split[0].equalsIgnoreCase("cleardrop")) {
                return commandClearDrop(world, sender);
            } else if (split[0].equalsIgnoreCase("create")) {
                // create with no further arguments passes nulls, and commandCreate stops at its
                // first check, the missing schematic.
                return commandCreate(world, sender, null, null, null);
            } else if (split[0].equalsIgnoreCase("stats")) {
                return commandStats(world, sender);
            } else if (split[0].equalsIgnoreCase("setspawn")) {
                return commandSetSpawn(world, sender);
            } else if (split[0].equalsIgnoreCase("biomeshow")) {
                return commandBiomeShow(world, sender);
            } else if (split[0].equalsIgnoreCase("biomelist")) {
                return commandBiomeList(world, sender);
            } else if (split[0].equalsIgnoreCase("calc")) {
                // calc and calcdebug with no name fall back to the sender's own name inside their
                // handlers, so these two need no usage text.
                return commandCalc(world, sender, null);
            } else if (split[0].equalsIgnoreCase("calcdebug")) {
                return commandCalcDebug(world, sender, null);
            } else if (split[0].equalsIgnoreCase("rank")) {
                return commandRank(world, sender);
            } else if (split[0].equalsIgnoreCase("rankreload")) {
                return commandRankReload(world, sender);
            } else if (split[0].equalsIgnoreCase("ranktruncate")) {
                return commandRankTruncate(world, sender);
            } else if (split[0].equalsIgnoreCase("lock")) {
                return commandLock(world, sender, null);
            } else if (split[0].equalsIgnoreCase("unlock")) {
                return commandUnLock(world, sender, null);
            } else if (split[0].equalsIgnoreCase("open")) {
                return commandOpen(world, sender, null);
            } else if (split[0].equalsIgnoreCase("openoffline")) {
                return commandOpenOffline(world, sender, null);
            } else if (split[0].equalsIgnoreCase("close")) {
                return commandClose(world, sender, null);
            } else if (split[0].equalsIgnoreCase("closeall")) {
                return commandCloseAll(world, sender);
            } else if (split[0].equalsIgnoreCase("pvpflag")) {
                return commandPvpFlag(world, sender, null);
            } else if (split[0].equalsIgnoreCase("biomeset")) {
                return commandBiomeSet(world, sender, null, null);
            } else if (split[0].equalsIgnoreCase("sendhome")) {
                return commandSendHome(world, sender, null);
            } else if (split[0].equalsIgnoreCase("sendallhome")) {
                return commandSendAllHome(world, sender, null);
            } else if (split[0].equalsIgnoreCase("add")) {
                return commandAdd(world, sender, null, null);
            } else if (split[0].equalsIgnoreCase("remove")) {
                return commandRemove(world, sender, null);
            } else if (split[0].equalsIgnoreCase("checkpos")) {
                return commandCheckPos(world, sender, null);
            } else if (split[0].equalsIgnoreCase("createspawn")) {
                return commandCreateSpawn(world, sender);
            } else if (split[0].equalsIgnoreCase("purgeprotect")) {
                return commandPurgeProtect(world, sender, null);
            } else if (split[0].equalsIgnoreCase("purgeunprotect")) {
                return commandPurgeUnProtect(world, sender, null);
            } else if (split[0].equalsIgnoreCase("visitblock")) {
                return commandVisitBlock(world, sender, null);
            } else if (split[0].equalsIgnoreCase("visitallow")) {
                return commandVisitAllow(world, sender, null);
            } else if (split[0].equalsIgnoreCase("rebuildpathway")) {
                return commandRebuildPathway(world, sender, null);
            } else if (split[0].equalsIgnoreCase("clearspacing")) {
                return commandClearSpacing(world, sender, null);
            } else if (split[0].equalsIgnoreCase("clearcreatelimit")) {
                return commandClearCreateLimit(world, sender, null);
            } else if (split[0].equalsIgnoreCase("extend")) {
                return commandExtend(world, sender, null);
            } else if (split[0].equalsIgnoreCase("changeowner")) {
                return commandChangeOwner(world, sender, null, null);
            } else if (split[0].equalsIgnoreCase("makebackup")) {
                return commandMakeBackup(world, sender);
            } else if (split[0].equalsIgnoreCase("removepoints")) {
                return commandRemovePoints(world, sender, null);
            } else if (split[0].equalsIgnoreCase("removeblock")) {
                return commandRemoveBlock(world, sender, null, null);
            } else if (split[0].equalsIgnoreCase("changeallrs")) {
                return commandChangeAllRegionSpacing(world, sender, null);
            } else if (split[0].equalsIgnoreCase("changers")) {
                return commandChangeRegionSpacing(world, sender, null, null);
            } else if (split[0].equalsIgnoreCase("signsremove")) {
                return commandSignsRemove(world, sender, null, null);
            } else if (split[0].equalsIgnoreCase("next")) {
                return commandShowNext(world, sender);
            } else if (split[0].equalsIgnoreCase("isfree")) {
                return commandIsFree(world, sender, null);
            } else if (split[0].equalsIgnoreCase("entitycount")) {
                return commandEntityCount(world, sender, null);
            } else if (split[0].equalsIgnoreCase("chunkfind")) {
                return commandChunkFind(world, sender);
            } else if (split[0].equalsIgnoreCase("toggleflow")) {
                return commandToggleFlow(world, sender);
            } else if (split[0].equalsIgnoreCase("toggledebug")) {
                return commandToggleDebug(world, sender);
            } else if (split[0].equalsIgnoreCase("changeallspawn")) {
                return commandChangeAllSpawn(world, sender, null);
            } else if (split[0].equalsIgnoreCase("spawndebug")) {
                return commandSpawnDebug(world, sender);
            } else {
                // An unknown one-word subcommand prints the full usage and falls through to the
                // final return true, so Bukkit adds nothing of its own.
                showUsage(sender);
            }
        } else if (split.length == 2) {
            // With one parameter, the value is passed as the first string argument. Handlers that
            // need a second value, such as add, changeowner, changers and removeblock, get null
            // there and either print usage or, for removeblock, pass the null on.
            if (split[0].equalsIgnoreCase("info")) {
                return commandInfo(world, sender, split[1]);
            } else if (split[0].equalsIgnoreCase("delete")) {
                return commandDelete(world, sender, split[1]);
            } else if (split[0].equalsIgnoreCase("tp")) {
                // A name without a home teleports to the island's default location, the home
                // argument being null.
                return commandTeleport(world, sender, split[1], null);
            } else if (split[0].equalsIgnoreCase("sethome")) {
                return commandSetHome(world, sender, split[1]);
            } else if (split[0].equalsIgnoreCase("fixhome")) {
                return commandFixHome(world, sender, split[1]);
            } else if (split[0].equalsIgnoreCase("purge")) {
                return commandPurge(world, sender, split[1], null);
            } else if (split[0].equalsIgnoreCase("purgebyrank")) {
                return commandPurgeByRank(world, sender, split[1]);
            } else if (split[0].equalsIgnoreCase("create")) {
                return commandCreate(world, sender, split[1], null, null);
            } else if (split[0].equalsIgnoreCase("calc")) {
                return commandCalc(world, sender, split[1]);
            } else if (split[0].equalsIgnoreCase("calcdebug")) {
                return commandCalcDebug(world, sender, split[1]);
            } else if (split[0].equalsIgnoreCase("lock")) {
                return commandLock(world, sender, split[1]);
            } else if (split[0].equalsIgnoreCase("unlock")) {
                return commandUnLock(world, sender, split[1]);
            } else if (split[0].equalsIgnoreCase("open")) {
                return commandOpen(world, sender, split[1]);
            } else if (split[0].equalsIgnoreCase("openoffline")) {
                return commandOpenOffline(world, sender, split[1]);
            } else if (split[0].equalsIgnoreCase("close")) {
                return commandClose(world, sender, split[1]);
            } else if (split[0].equalsIgnoreCase("pvpflag")) {
                return commandPvpFlag(world, sender, split[1]);
            } else if (split[0].equalsIgnoreCase("biomeset")) {
                return commandBiomeSet(world, sender, null, null);
            } else if (split[0].equalsIgnoreCase("sendhome")) {
                return commandSendHome(world, sender, split[1]);
            } else if (split[0].equalsIgnoreCase("sendallhome")) {
                return commandSendAllHome(world, sender, split[1]);
            } else if (split[0].equalsIgnoreCase("add")) {
                return commandAdd(world, sender, split[1], null);
            } else if (split[0].equalsIgnoreCase("remove")) {
                return commandRemove(world, sender, split[1]);
            } else if (split[0].equalsIgnoreCase("checkpos")) {
                return commandCheckPos(world, sender, split[1]);
            } else if (split[0].equalsIgnoreCase("purgeprotect")) {
                return commandPurgeProtect(world, sender, split[1]);
            } else if (split[0].equalsIgnoreCase("purgeunprotect")) {
                return commandPurgeUnProtect(world, sender, split[1]);
            } else if (split[0].equalsIgnoreCase("visitblock")) {
                return commandVisitBlock(world, sender, split[1]);
            } else if (split[0].equalsIgnoreCase("visitallow")) {
                return commandVisitAllow(world, sender, split[1]);
            } else if (split[0].equalsIgnoreCase("rebuildpathway")) {
                return commandRebuildPathway(world, sender, split[1]);
            } else if (split[0].equalsIgnoreCase("clearspacing")) {
                return commandClearSpacing(world, sender, split[1]);
            } else if (split[0].equalsIgnoreCase("clearcreatelimit")) {
                return commandClearCreateLimit(world, sender, split[1]);
            } else if (split[0].equalsIgnoreCase("extend")) {
                return commandExtend(world, sender, split[1]);
            } else if (split[0].equalsIgnoreCase("changeowner")) {
                return commandChangeOwner(world, sender, split[1], null);
            } else if (split[0].equalsIgnoreCase("removepoints")) {
                return commandRemovePoints(world, sender, split[1]);
            } else if (split[0].equalsIgnoreCase("removeblock")) {
                return commandRemoveBlock(world, sender, split[1], null);
            } else if (split[0].equalsIgnoreCase("changeallrs")) {
                return commandChangeAllRegionSpacing(world, sender, split[1]);
            } else if (split[0].equalsIgnoreCase("changers")) {
                return commandChangeRegionSpacing(world, sender, split[1], null);
            } else if (split[0].equalsIgnoreCase("entitycount")) {
                return commandEntityCount(world, sender, split[1]);
            } else if (split[0].equalsIgnoreCase("isfree")) {
                return commandIsFree(world, sender, split[1]);
            } else if (split[0].equalsIgnoreCase("signsremove")) {
                return commandSignsRemove(world, sender, split[1], null);
            } else if (split[0].equalsIgnoreCase("changeallspawn")) {
                return commandChangeAllSpawn(world, sender, split[1]);
            } else {
                showUsage(sender);
            }
        } else if (split.length == 3) {
            // Three arguments cover the commands with two parameters; create gets its schematic
            // and owner here and, with pos null, takes the next free island.
            if (split[0].equalsIgnoreCase("create")) {
                return commandCreate(world, sender, split[1], split[2], null);
            } else if (split[0].equalsIgnoreCase("purge")) {
                return commandPurge(world, sender, split[1], split[2]);
            } else if (split[0].equalsIgnoreCase("biomeset")) {
                return commandBiomeSet(world, sender, split[1], split[2]);
            } else if (split[0].equalsIgnoreCase("add")) {
                return commandAdd(world, sender, split[1], split[2]);
            } else if (split[0].equalsIgnoreCase("changeowner")) {
                return commandChangeOwner(world, sender, split[1], split[2]);
            } else if (split[0].equalsIgnoreCase("tp")) {
                return commandTeleport(world, sender, split[1], split[2]);
            } else if (split[0].equalsIgnoreCase("removeblock")) {
                return commandRemoveBlock(world, sender, split[1], split[2]);
            } else if (split[0].equalsIgnoreCase("signsremove")) {
                return commandSignsRemove(world, sender, split[1], split[2]);
            } else if (split[0].equalsIgnoreCase("changers")) {
                return commandChangeRegionSpacing(world, sender, split[1], split[2]);
            } else {
                showUsage(sender);
            }
        } else if (split.length == 4) {
            // Only create accepts four arguments, the last one being the free-list position hash
            // to build on.
            if (split[0].equalsIgnoreCase("create")) {
                return commandCreate(world, sender, split[1], split[2], split[3]);
            } else {
                showUsage(sender);
            }
        } else {
            // Five or more arguments end at the usage text whatever the subcommand is.
            showUsage(sender);
        }
        // Usage paths reach this return, so Bukkit does not print the description usage on top of
        // showUsage.
        return true;
    }

    /**
     * Builds a 7 by 7 stone platform at y 150 centred on x -100, z -100 in the world returned by
     * plugin.getRenveVel(), then sets that world's spawn one block above the centre. The loops run
     * x and z from -3 to 3, so blocks -103 to -97 on both axes are set, 49 blocks in total. Only a
     * player sender is moved there; from the console just the platform and spawn change.
     */
    private boolean commandCreateSpawn(World world, CommandSender sender) {
        if (!sender.hasPermission("renvevel.islandev.createspawn")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                Block block = plugin.getRenveVel().getBlockAt(-100 + x, 150, -100 + z);
                // getBlockAt is guarded for null, so a missing block is skipped and the rest of
                // the platform is still laid.
                if (block != null) {
                    block.setType(Material.STONE);
                }
            }
        }
        // Spawn y is 151, one above the stone at 150, so a player arriving there stands on the
        // platform rather than inside it.
        plugin.getRenveVel().setSpawnLocation(-100, 151, -100);
        if (sender instanceof Player) {
            ((Player) sender).teleport(new Location(plugin.getRenveVel(), -100, 151, -100));
            ((Player) sender).sendMessage("Spawn created");
        }
        return false;
    }

    /**
     * Checks run in a fixed order: general permission, schematic and owner arguments, the
     * per-schematic permission, then that the owner is online, owns no island and helps on none,
     * then the schematic, and only after all that whether a free slot exists. The island itself is
     * built by plugin.onCreate; this method only chooses the slot, calls it and reports.
     */
    private boolean commandCreate(World world, CommandSender sender, String schemName, String who, String pos) {
        if (!sender.hasPermission("renvevel.islandev.create")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }
        if (schemName == null || schemName.isEmpty()) {
            return plugin.showError(sender, "You need provide schematic");
        }

        if (who == null || who.isEmpty()) {
            return plugin.showError(sender, "You need provide owner");
        }

        // Besides the general create node, each schematic needs its own node,
        // renvevel.islandev.create.<schemName>.
        if (!sender.hasPermission("renvevel.islandev.create." + schemName)) {
            return plugin.showError(sender, plugin.getLoc("error-schematic").replaceAll("%name%", schemName));
        }

        // Bukkit.getPlayer finds only online players, so an island cannot be created here for
        // someone who is offline.
        Player owner = Bukkit.getPlayer(who);
        if (owner == null) {
            return plugin.showError(sender, "Invalid player");
        }

        // An owner who already has an island is refused before any free slot is looked at, so the
        // free list is not touched for a rejected request.
        if (plugin.haveIsland(owner)) {
            return plugin.showError(sender, plugin.getLoc("error-have-island"));
        }

        if (plugin.isHelping(owner)) {
            return plugin.showError(sender, plugin.getLoc("error-helping"));
        }

        // With WorldEdit support on, the schematic is loaded once just to prove it exists; a null
        // result stops creation before a slot is chosen. With it off, the name is not checked here
        // beyond the permission.
        if (Config.WORLDEDIT) {
            if (WeApi.loadSchematic(plugin, schemName, sender) == null) {
                return plugin.showError(sender, plugin.getLoc("error-schematic-not-exists").replaceAll("%name%", schemName));
            }
        }

        String newHash = null;
        SimpleIsland newIsland;

        // A missing or empty free list ends the command with true after the message, so neither
        // the position search nor the iterator below runs on it.
        if (plugin.getFreeList() == null || plugin.getFreeList().isEmpty()) {
            sender.sendMessage(ChatColor.RED + plugin.getLoc("error-no-free"));
            return true;
        }

        // if provided position
        if (pos != null && !pos.isEmpty()) {
            // The requested position is matched ignoring case, but the string kept is the free
            // list's own entry, so later calls get the stored spelling even when pos was typed in
            // another case.
            List<String> freeList = plugin.getFreeList();
            for (String hash : freeList) {
                if (hash.equalsIgnoreCase(pos)) {
                    newHash = hash;
                    break;
                }
            }
            if (newHash == null) {
                return plugin.showError(sender, "Island on position " + pos + " is not on free list");
            }
        } else {
            // Without a position, the first element the free list's iterator returns is used, the
            // same entry /islandev next reports.
            newHash = plugin.getFreeList().iterator().next();
        }

        if (newHash == null) {
            sender.sendMessage(ChatColor.RED + plugin.getLoc("error-get-free"));
            return true;
        }

        // isFromHash turns the position hash into a SimpleIsland; null means no island could be
        // built from that hash, and nothing is created.
        newIsland = plugin.isFromHash(newHash);
        if (newIsland == null) {
            plugin.showError(sender, "Cannot create island from hash " + newHash);
            return true;
        }

        // onCreate receives the same schematic name the permission was checked against. The owner
        // is told by a direct message, and the log entry names the admin who ran the command.
        plugin.onCreate(newIsland, owner, schemName);
        sender.sendMessage(ChatColor.YELLOW + plugin.getLoc("info-created"));
        owner.sendMessage(ChatColor.YELLOW + sender.getName() + " make island for you.");
        plugin.writeLog(newIsland, "Created by admin " + sender.getName());
        return true;
    }

    /**
     * days must pass isDigit and parse to more than 0; howmuch is optional and becomes 0 when
     * missing or not digits. For example /islandev purge 30 gives intdays 30 and hmuch 0, while
     * /islandev purge 30 5 gives hmuch 5; both values go straight to plugin.purgeIslands.
     */
    private boolean commandPurge(World world, CommandSender sender, String days, String howmuch) {
        if (!sender.hasPermission("renvevel.islandev.purge")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }

        if (!IslandProtectionListeners.isDigit(days)) {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev purge <days>" + ChatColor.AQUA + " - Removes islands that have not been visited in <days> days.\n");
            return false;
        }

        // purgeInProgress is a static flag on RenveVel, so a second purge of either kind is
        // refused while one runs. It is checked after the argument test, so bad input still gets
        // the usage text first.
        if (RenveVel.purgeInProgress) {
            return plugin.showError(sender, "Purge in progress");
        }

        int hmuch = 0;
        if (IslandProtectionListeners.isDigit(howmuch)) {
            hmuch = Integer.valueOf(howmuch);
        }
        int intdays = Integer.valueOf(days);
        // A value of 0 passes isDigit but is refused here, so purgeIslands is only called with a
        // positive day count.
        if (intdays > 0) {
            plugin.purgeIslands(sender, intdays, hmuch);
        } else {
            return plugin.showError(sender, "Days should be higher than 0");
        }
        return true;
    }

    /**
     * Works like commandPurge with a single threshold: points must pass isDigit and be above 0,
     * and no purge may be running, before plugin.purgeByRankIslands gets the value; /islandev
     * purgebyrank 100 passes 100.
     */
    private boolean commandPurgeByRank(World world, CommandSender sender, String points) {
        if (!sender.hasPermission("renvevel.islandev.purgebyrank")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }

        if (!IslandProtectionListeners.isDigit(points)) {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev purgebyrank <points>" + ChatColor.AQUA + " - Removes islands with less points than param/\n");
            return false;
        }

        if (RenveVel.purgeInProgress) {
            return plugin.showError(sender, "Purge in progress");
        }

        int intpo = Integer.valueOf(points);
        if (intpo > 0) {
            plugin.purgeByRankIslands(sender, intpo);
        } else {
            return plugin.showError(sender, "Points should be higher than 0");
        }
        return true;
    }

    /**
     * Does not stop the purge itself; it only sets the static RenveVel.breakPurge flag, which the
     * running purge has to read. The command refuses to set the flag when purgeInProgress is
     * false.
     */
    private boolean commandPurgeBreak(World world, CommandSender sender) {
        if (!sender.hasPermission("renvevel.islandev.purgebreak")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }

        if (!RenveVel.purgeInProgress) {
            return plugin.showError(sender, "Purge in not in progress");
        }
        RenveVel.breakPurge = true;
        return plugin.showMessage(sender, "Trying to break purge");
    }

    /**
     * Only a player can use this, because the new home is the sender's own current location. The
     * named player must be known as an offline player and must own the island; islands they only
     * help on are not used. The location is stored only when isSafeToTeleport accepts it, and its
     * block coordinates go to the debug output.
     */
    private boolean commandSetHome(World world, CommandSender sender, String who) {
        if (!sender.hasPermission("renvevel.islandev.sethome")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        } else {

            if (sender instanceof Player) {

                Player player = (Player) sender;

                if (who == null || who.isEmpty()) {
                    plugin.showMessage(player, plugin.getLoc("com-usage"));
                    player.sendMessage(ChatColor.RED + "/islandev sethome <playerName>" + ChatColor.AQUA + " - Change home location on player island\n");
                    return false;
                }

                // getOfflinePlayer is used as an existence check so a mistyped name gets a
                // different error from a real player without an island.
                if (plugin.getOfflinePlayer(who) == null) {
                    return plugin.showError(player, "Player " + who + " doesn't exists");
                }

                SimpleIsland isle = plugin.getPlayerIsland(who);

                if (isle == null) {
                    return plugin.showError(player, "Player " + who + " doesn't have island");
                }

                // MyLocation wraps the Bukkit location for the safety check, while
                // isle.setLocation still receives the Bukkit Location itself, read again from the
                // player.
                if (plugin.isSafeToTeleport(new MyLocation(player.getLocation()))) {
                    Location loc = player.getLocation();
                    isle.setLocation(loc);
                    player.sendMessage("Location changed.");
                    plugin.debug("Location changed to : [" + loc.getBlockX() + "][" + loc.getBlockY() + "][" + loc.getBlockZ() + "]");
                } else {
                    return plugin.showError(player, plugin.getLoc("error-sethome-loc"));
                }
            } else {
                sender.sendMessage("Cannot use that command from console!");
            }
        }
        return true;
    }

    /**
     * Unlike sethome, this also works from the console because it does not use the sender's
     * position: plugin.findIslandSpawn searches the owner's island for a safe point and returns
     * whether it found one. Only islands the named player owns are handled.
     */
    private boolean commandFixHome(World world, CommandSender sender, String who) {
        if (!sender.hasPermission("renvevel.islandev.fixhome")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }

        if (who == null || who.isEmpty()) {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev fixhome <playerName>" + ChatColor.AQUA + " - Change home location on player island\n");
            return false;
        }

        if (plugin.getOfflinePlayer(who) == null) {
            return plugin.showError(sender, "Player " + who + " doesn't exists");
        }

        SimpleIsland isle = plugin.getPlayerIsland(who);

        if (isle == null) {
            return plugin.showError(sender, "Player " + who + " doesn't have island");
        }

        // The sender is passed to findIslandSpawn as well, and this method adds one line of its
        // own for the success or failure result.
        if (plugin.findIslandSpawn(isle, sender)) {
            sender.sendMessage("Fixed home coords");
        } else {
            sender.sendMessage("There is problem with coords, cannot find safe point");
        }

        return true;
    }

    /**
     * Only a player can use this. The island is the named player's own or, failing that, the one
     * they help on. The second argument picks a named home; the word list, matched ignoring case,
     * prints the home names instead, so a home called list cannot be reached through this command.
     * With no second argument the island's default location is used.
     */
    private boolean commandTeleport(World world, CommandSender sender, String who, String home) {
        if (!sender.hasPermission("renvevel.islandev.tp")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        } else {

            if (sender instanceof Player) {
                Player player = (Player) sender;

                if (who == null || who.isEmpty()) {
                    plugin.showMessage(player, plugin.getLoc("com-usage"));
                    player.sendMessage(ChatColor.RED + "/islandev tp <playerName> <name|list>" + ChatColor.AQUA + " - Teleport to player island\n");
                    return false;
                }

                if (plugin.getOfflinePlayer(who) == null) {
                    return plugin.showError(player, "Player " + who + " doesn't exists");
                }

                SimpleIsland isle = plugin.getPlayerIsland(who);
                if (isle == null) {
                    isle = plugin.getHelpingIsland(who);
                }

                if (isle == null) {
                    return plugin.showError(player, "Player " + who + " doesn't have island");
                }

                if (home != null && home.equalsIgnoreCase("list")) {
                    // getHomes is a map keyed by home name; its key set is joined with commas, and
                    // an island with no homes prints an empty list.
                    plugin.showMessage(player, "Available homes: " + StringUtils.join(isle.getHomes().keySet().toArray(), ", "));
                    return true;
                }

                if (home != null) {
                    if (isle.getHome(home) != null) {
                        // The island world comes from plugin.getRenveVel() here and in the
                        // default-home branch below, not from the world parameter.
                        plugin.teleportPlayer(plugin.getRenveVel(), player, isle.getHome(home));
                        player.sendMessage(ChatColor.YELLOW + "Teleported to " + who + " island, " + home + " location.");
                    } else {
                        plugin.showError(sender, "Player " + who + " doesnt have '" + home + "' home set.");
                    }
                } else {
                    if (isle.getLocation() != null) {
                        plugin.teleportPlayer(plugin.getRenveVel(), player, isle.getLocation());
                        player.sendMessage(ChatColor.YELLOW + "Teleported to " + who + " island.");
                    } else {
                        plugin.showError(sender, "Player " + who + " doesnt have default home set.");
                    }
                }

            } else {
                sender.sendMessage("Cannot use that command from console!");
            }
        }
        return true;
    }

    /**
     * Only owned islands are deleted; someone who merely helps on one is reported as having none.
     * Before onDelete runs, each online player standing inside the island, whoever they are, is
     * sent to spawn, so nobody is left in the area being removed.
     */
    private boolean commandDelete(World world, CommandSender sender, String who) {
        if (!sender.hasPermission("renvevel.islandev.delete")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }

        if (who == null || who.isEmpty()) {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev delete <playerName>" + ChatColor.AQUA + " - Delete players island\n");
            return false;
        }

        if (plugin.getOfflinePlayer(who) == null) {
            return plugin.showError(sender, "Player " + who + " doesn't exists");
        }

        SimpleIsland isle = plugin.getPlayerIsland(who);
        if (isle == null) {
            return plugin.showError(sender, "Player " + who + " doesn't have island");
        }

        List<Player> players = plugin.getOnlinePlayers();
        // getOnlinePlayers entries are checked for null before the position test, so a null entry
        // is skipped and does not end the loop.
        for (Player pl : players) {
            if (pl != null && plugin.isInsideIsland(pl, isle)) {
                plugin.teleToSpawn(pl);
            }
        }
        // onDelete gets the name as typed by the admin; the island reference is still used
        // afterwards for the log line naming the admin.
        plugin.onDelete(isle, who);
        sender.sendMessage(ChatColor.YELLOW + "Island deleted");
        plugin.writeLog(isle, "Deleted by admin " + sender.getName());
        return true;
    }

    /**
     * With no name, a player sender gets information about the island under their feet, found by
     * turning their location into an island hash; the console gets nothing, and the command still
     * returns true. With a name, the player's own island is tried first, then the island they help
     * on.
     */
    private boolean commandInfo(World world, CommandSender sender, String who) {
        if (!sender.hasPermission("renvevel.islandev.info")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }

        SimpleIsland isle;

        if (who == null || who.isEmpty()) {
            if (sender instanceof Player) {
                // The same hash is then looked up in the free list, so the free-list message is
                // printed independently of whether an island was found at that position.
                String at = plugin.hashMeFromLoc(((Player) sender).getLocation());
                SimpleIsland is = plugin.getIslandAt(at);
                if (is != null) {
                    // showInfo is given the island's owner name, not the sender's, since no player
                    // name was supplied.
                    plugin.showInfo(sender, is.getOwner(), is);
                } else {
                    plugin.showError(sender, "You are not inside any island");
                }
                if (plugin.getFreeList().contains(at)) {
                    plugin.showMessage(sender, "Island " + at + " is on free list.");
                }
            }
            return true;
        }

        if (plugin.getOfflinePlayer(who) == null) {
            return plugin.showError(sender, "Player " + who + " doesn't exists");
        }

        isle = plugin.getPlayerIsland(who);
        // The helping island is fetched only when isHelping confirms the name helps somewhere, so
        // an unknown helper falls through to the error below.
        if (isle == null && plugin.isHelping(who)) {
            isle = plugin.getHelpingIsland(who);
        }

        if (isle == null) {
            return plugin.showError(sender, "Player " + who + " doesn't have island or help on island.");
        }
        plugin.showInfo(sender, who, isle);
        return true;
    }

    /**
     * The three reload steps run in order: reloadConfig rereads the file, setupDefaults is then
     * applied to the reread configuration, and loadMessages comes last. Nothing is reported if a
     * step fails; the sender is told the reload happened once all three return.
     */
    private boolean commandReload(World world, CommandSender sender) {
        if (!sender.hasPermission("renvevel.islandev.reload")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        } else {
            plugin.reloadConfig();
            plugin.getOurConfig().setupDefaults();
            plugin.loadMessages();
            sender.sendMessage(ChatColor.YELLOW + "Configuration reloaded");
        }
        return true;
    }

    /**
     * Shows the same free-list entry that commandCreate picks when no position is given, the first
     * element from the list's iterator. An empty list gives the no-free error instead.
     */
    private boolean commandShowNext(World world, CommandSender sender) {
        if (!sender.hasPermission("renvevel.islandev.next")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        } else if (plugin.getFreeList().isEmpty()) {
            return plugin.showError(sender, plugin.getLoc("error-no-free"));
        } else {
            sender.sendMessage(ChatColor.YELLOW + "Next Free island : " + plugin.getFreeList().iterator().next());
        }
        return true;
    }

    /**
     * Only reads the free list; nothing changes whatever the answer, and both answers go through
     * showOpMessage.
     */
    private boolean commandIsFree(World world, CommandSender sender, String hash) {
        if (!sender.hasPermission("renvevel.islandev.isfree")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        } else {
            // hash is compared as an exact, case-sensitive string against the free list's hashes.
            // The example shows the format from hashMe(0, 0).
            if (hash != null) {
                if (plugin.getFreeList().contains(hash)) {
                    plugin.showOpMessage(sender, "Island " + hash + " is on free list.");
                } else {
                    plugin.showOpMessage(sender, "Island " + hash + " not on free list.");
                }
            } else {
                plugin.showError(sender, "Provide island coords. eg. " + plugin.hashMe(0, 0));
            }
        }
        return false;
    }

    /**
     * Counts entities per Java class, keyed by the simple name of each entity's runtime class
     * rather than by EntityType. A player may omit the world and gets their current one; the
     * console must name a world, and a missing or unknown world leads to the usage error. Output
     * order follows the HashMap and is not sorted.
     */
    private boolean commandEntityCount(World world, CommandSender sender, String worldName) {
        if (!sender.hasPermission("renvevel.islandev.entitycount")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        } else {
            World w = null;
            if (worldName == null) {
                if (sender instanceof Player) {
                    w = ((Player) sender).getWorld();
                }
            } else {
                w = Bukkit.getWorld(worldName);
            }
            if (w != null) {
                // AtomicInteger serves as a mutable counter, so an existing entry is incremented
                // in place instead of being put again; the first sighting of a class name starts
                // at 1.
                HashMap<String, AtomicInteger> counts = new HashMap<>();
                for (Entity e : w.getEntities()) {
                    String name = e.getClass().getSimpleName();
                    if (!counts.containsKey(name)) {
                        counts.put(name, new AtomicInteger(1));
                    } else {
                        counts.get(name).incrementAndGet();
                    }
                }

                for (Entry<String, AtomicInteger> m : counts.entrySet()) {
                    plugin.showMessage(sender, m.getKey() + ", count: " + m.getValue());
                }
                return true;
            }
            return plugin.showError(sender, "/islandev entitycount world");
        }
    }

    /**
     * Flips the static Config.BLOCK_VERTICAL_FLOW in memory; nothing in this method writes it to
     * the configuration file.
     */
    private boolean commandToggleFlow(World world, CommandSender sender) {
        if (!sender.hasPermission("renvevel.islandev.toggleflow")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        } else {
            Config.BLOCK_VERTICAL_FLOW = !Config.BLOCK_VERTICAL_FLOW;
            plugin.showMessage(sender, "BlockFlow is now set to " + Config.BLOCK_VERTICAL_FLOW);
        }
        return false;
    }

    /**
     * Flips the static Config.DEBUG in memory only; no configuration file is written here, and the
     * new value is echoed to the sender.
     */
    private boolean commandToggleDebug(World world, CommandSender sender) {
        if (!sender.hasPermission("renvevel.islandev.toggledebug")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        } else {
            Config.DEBUG = !Config.DEBUG;
            plugin.showMessage(sender, "Debug is now set to " + ChatColor.AQUA + Config.DEBUG);
        }
        return false;
    }

    /**
     * The search itself is left to plugin.scheduleWorstChunkFind, which is handed the sender; this
     * method prints nothing of its own.
     */
    private boolean commandChunkFind(World world, CommandSender sender) {
        if (!sender.hasPermission("renvevel.islandev.chunkfind")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        } else {
            plugin.scheduleWorstChunkFind(sender);
        }
        return false;
    }

    /**
     * Chunk unloading is handed to plugin.scheduleUnloadChunks together with the sender; this
     * method prints no result of its own.
     */
    private boolean commandUnload(World world, CommandSender sender) {
        if (!sender.hasPermission("renvevel.islandev.unload")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        } else {
            plugin.scheduleUnloadChunks(sender);
        }
        return true;
    }

    /**
     * Calls saveDatFiles and confirms once that call returns; the same save is also run by
     * changeowner after it re-keys an island.
     */
    private boolean commandSave(World world, CommandSender sender) {
        if (!sender.hasPermission("renvevel.islandev.save")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        } else {
            plugin.saveDatFiles();
            sender.sendMessage(ChatColor.YELLOW + "Saved dat files");
        }
        return true;
    }

    /**
     * Works only on the island world passed in from onCommand, not on the sender's world. Dropped
     * items and arrows both count, so the reported number is their sum; 12 items and 3 arrows
     * report 15.
     */
    private boolean commandClearDrop(World world, CommandSender sender) {
        if (!sender.hasPermission("renvevel.islandev.cleardrop")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        } else {
            int count = 0;
            for (Entity i : world.getEntities()) {
                if (i != null && (i.getType() == EntityType.DROPPED_ITEM || i.getType() == EntityType.ARROW)) {
                    i.remove();
                    count++;
                }
            }
            plugin.showError(sender, "Removed " + count + " items from ground");
        }
        return true;
    }

    /**
     * All the statistics come from plugin.showStats, which writes them to the sender directly.
     */
    private boolean commandStats(World world, CommandSender sender) {
        if (!sender.hasPermission("renvevel.islandev.stats")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        } else {
            plugin.showStats(sender);
        }
        return true;
    }

    /**
     * Sets the spawn of whichever world the player stands in, not necessarily the island world.
     * World.setSpawnLocation with int coordinates keeps only the block position, so yaw and pitch
     * are kept separately under spawn.yaw and spawn.pitch in the plugin config, which is saved at
     * once.
     */
    private boolean commandSetSpawn(World world, CommandSender sender) {
        if (!sender.hasPermission("renvevel.islandev.setspawn")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        } else {
            if (sender instanceof Player) {
                Player player = (Player) sender;
                World w = player.getWorld();
                Location l = player.getLocation();
                w.setSpawnLocation(l.getBlockX(), l.getBlockY(), l.getBlockZ());
                plugin.getConfig().set("spawn.yaw", l.getYaw());
                plugin.getConfig().set("spawn.pitch", l.getPitch());
                plugin.saveConfig();
                player.sendMessage(ChatColor.AQUA + "Changed " + w.getName() + " spawn location to: " + l.getBlockX() + ", " + l.getBlockY() + ", " + l.getBlockZ());
            } else {
                sender.sendMessage("Cannot use that command from console!");
            }
        }
        return true;
    }

    /**
     * Clears whatever collection getVisitList returns; the confirmation is sent regardless of how
     * many entries there were.
     */
    private boolean commandVisitClear(World world, CommandSender sender) {
        if (!sender.hasPermission("renvevel.islandev.visitclear")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        } else {
            plugin.getVisitList().clear();
            sender.sendMessage(ChatColor.AQUA + "Visitlist cleared.");
        }
        return true;
    }

    /**
     * Player only; reads the biome at the player's block x and z in their current world, without
     * any y coordinate.
     */
    private boolean commandBiomeShow(World world, CommandSender sender) {
        if (!sender.hasPermission("renvevel.islandev.biomeshow")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        } else {
            if (sender instanceof Player) {
                Player player = (Player) sender;
                Biome biome = player.getWorld().getBiome(player.getLocation().getBlockX(), player.getLocation().getBlockZ());
                if (biome != null) {
                    player.sendMessage(ChatColor.AQUA + "Biome at your location: " + ChatColor.YELLOW + biome.toString());
                }
            } else {
                sender.sendMessage("Cannot use that command from console!");
            }
        }
        return true;
    }

    // Save backup file
    private boolean commandMakeBackup(World world, CommandSender sender) {
        if (!sender.hasPermission("renvevel.islandev.makebackup")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }

        // saveBackupFile receives the sender and reports the outcome itself; this method prints
        // nothing.
        plugin.saveBackupFile(sender);
        return true;
    }

    /**
     * Joins every Biome constant into one comma-separated line using each constant's toString, the
     * same text biomeset compares names against.
     */
    private boolean commandBiomeList(World world, CommandSender sender) {
        if (!sender.hasPermission("renvevel.islandev.biomelist")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        } else {
            sender.sendMessage(ChatColor.AQUA + "Biomes:");
            sender.sendMessage(ChatColor.GREEN + StringUtils.join(Biome.values(), ", "));
        }
        return true;
    }

    /**
     * The owner must exist and own an island, and biome must equal a Biome constant's text
     * ignoring case. The whole island square is then changed column by column: x runs from getX()
     * times ISLE_SIZE for ISLE_SIZE blocks, and z likewise. With ISLE_SIZE 100 and an island at
     * grid 2, -1, x covers 200 to 299 and z covers -100 to -1.
     */
    private boolean commandBiomeSet(World world, CommandSender sender, String owner, String biome) {
        if (!sender.hasPermission("renvevel.islandev.biomeset")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        } else {
            if (plugin.getOfflinePlayer(owner) != null) {
                SimpleIsland isle = plugin.getPlayerIsland(owner);
                if (isle != null) {
                    Biome newbiome = null;
                    for (Biome b : Biome.values()) {
                        if (b.toString().equalsIgnoreCase(biome)) {
                            newbiome = b;
                        }
                    }
                    // An unmatched name leaves newbiome null, and no column is changed before the
                    // Incorrect biome error.
                    if (newbiome != null) {
                        int minX, minZ;

                        minX = isle.getX() * Config.ISLE_SIZE;
                        minZ = isle.getZ() * Config.ISLE_SIZE;

                        for (int x = minX; x < minX + Config.ISLE_SIZE; x++) {
                            for (int z = minZ; z < minZ + Config.ISLE_SIZE; z++) {
                                plugin.getRenveVel().setBiome(x, z, newbiome);
                            }
                        }
                        plugin.showMessage(sender, "Biome set to " + newbiome.toString());
                        return false;
                    } else {
                        plugin.showError(sender, "Incorrect biome");
                        return false;
                    }
                } else {
                    return plugin.showError(sender, "Player " + owner + " doesn't have island");
                }
            } else {
                return plugin.showError(sender, "Player " + owner + " doesn't exists");
            }
        }
    }

    /**
     * With no name the sender's own name is used, so a player can calculate their own island by
     * leaving it out. Owned islands are tried before helping islands, and the calculation itself
     * is left to calculateAsyncIslandPoints, which is given the sender to report to.
     */
    private boolean commandCalc(World world, CommandSender sender, String who) {
        if (!sender.hasPermission("renvevel.islandev.calc")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        } else {
            if (who == null || who.isEmpty()) {
                who = sender.getName();
            }
            if (plugin.getOfflinePlayer(who) != null) {
                SimpleIsland isle = plugin.getPlayerIsland(who);
                if (isle == null) {
                    isle = plugin.getHelpingIsland(who);
                }
                if (isle != null) {
                    plugin.calculateAsyncIslandPoints(isle, sender);
                } else {
                    return plugin.showError(sender, "Player " + who + " doesn't have island");
                }
            } else {
                return plugin.showError(sender, "Player " + who + " doesn't exists");
            }
        }
        return true;
    }

    /**
     * Recounts an island's blocks on the calling thread and prints a per-block breakdown with
     * points, choosing the island the same way calc does. Every column of the island square is
     * scanned from y 256 down to 0, so an island with ISLE_SIZE 100 means 257 times 100 times 100,
     * or 2,570,000 getBlockAt calls, before anything is printed.
     */
    private boolean commandCalcDebug(World world, CommandSender sender, String who) {
        if (!sender.hasPermission("renvevel.islandev.calcdebug")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        } else {
            if (who == null || who.isEmpty()) {
                who = sender.getName();
            }
            if (plugin.getOfflinePlayer(who) != null) {
                SimpleIsland isle = plugin.getPlayerIsland(who);
                if (isle == null) {
                    isle = plugin.getHelpingIsland(who);
                }
                if (isle != null) {
                    int minX, minZ;
                    minX = isle.getX() * Config.ISLE_SIZE;
                    minZ = isle.getZ() * Config.ISLE_SIZE;
                    HashMap<String, AtomicInteger> counters = new HashMap<>();
                    // calculate points
                    for (int y = 256; y >= 0; y--) {
                        for (int x = minX; x < minX + Config.ISLE_SIZE; x++) {
                            for (int z = minZ; z < minZ + Config.ISLE_SIZE; z++) {
                                Block block = world.getBlockAt(x, y, z);
                                // Blocks rejected by plugin.isCorrectBlock are skipped, so they
                                // neither appear in the breakdown nor add to the total.
                                if (block == null || !plugin.isCorrectBlock(block)) {
                                    continue;
                                }
                                // The key is the numeric type id, with a colon and the data value
                                // added only when data is above 0; type 5 with data 0 gives 5, and
                                // type 5 with data 3 gives 5:3. The key is split again further
                                // down to find the block's points.
                                String key = "" + block.getTypeId();
                                if (block.getData() > 0) {
                                    key += ":" + block.getData();
                                }
                                if (!counters.containsKey(key)) {
                                    counters.put(key, new AtomicInteger(1));
                                } else {
                                    counters.get(key).incrementAndGet();
                                }
                            }
                        }
                    }

                    plugin.showMessage(sender, "Calculated");
                    double total = 0;
                    // counts holds plain Integers copied from the AtomicIntegers, because
                    // sortMapByValue takes a HashMap of String to Integer.
                    HashMap<String, Integer> counts = new HashMap<>();
                    TreeMap<String, Integer> sortedMap = new TreeMap<>();
                    for (Entry<String, AtomicInteger> m : counters.entrySet()) {
                        counts.put(m.getKey(), m.getValue().get());
                    }
                    if (counts != null && !counts.isEmpty()) {
                        // sortMapByValue orders the entries with ValueComparator over counts, so
                        // the breakdown is printed in that comparator's order rather than by key.
                        sortedMap = sortMapByValue(counts);
                    }
                    if (sortedMap != null && !sortedMap.isEmpty()) {
                        for (Entry<String, Integer> m : sortedMap.entrySet()) {
                            String block = m.getKey();
                            Integer count = m.getValue();
                            int bid = 0;
                            int dat = 0;
                            // Parsing reverses the key format. If it throws, the exception is
                            // swallowed and bid and dat keep whatever they hold at that point,
                            // having started at 0 and 0.
                            try {
                                if (block.contains(":")) {
                                    String[] fi = block.split(":");
                                    bid = Integer.valueOf(fi[0]);
                                    dat = Integer.valueOf(fi[1]);
                                } else {
                                    bid = Integer.valueOf(block);
                                    dat = 0;
                                }
                            } catch (Exception e) {
                            }
                            // Points come from material-points.<id>:<data> first; a value of 0
                            // there, which a missing key also gives, falls back to
                            // material-points.<id>, and a missing id entry falls back to
                            // material-default, itself 0 when absent. With no 5:3 entry and
                            // material-points.5 at 1.5, 40 blocks of 5:3 score 60.00.
                            double point = plugin.getConfig().getDouble("material-points." + bid + ":" + dat);
                            if (point == 0) {
                                point = plugin.getConfig().getDouble("material-points." + bid, plugin.getConfig().getDouble("material-default", 0));
                            }
                            double blockPoints = count * point;
                            // Material.getMaterial turns the numeric id back into a material for
                            // display, and the raw key is printed beside it in brackets.
                            plugin.showMessage(sender, Material.getMaterial(bid) + "(" + block + "), count: " + count + ", points: " + String.format("%.2f", blockPoints));
                            total += blockPoints;
                        }
                        // The sum is cut to a whole number by the long cast but stays a double, so
                        // a total of 123.75 prints as Points: 123.0.
                        total = (long) total;
                    }

                    plugin.showMessage(sender, "Points: " + total);

                } else {
                    return plugin.showError(sender, "Player " + who + " doesn't have island");
                }
            } else {
                return plugin.showError(sender, "Player " + who + " doesn't exists");
            }
        }
        return true;
    }

    /**
     * Builds a TreeMap ordered by ValueComparator, which is given the source map so it can compare
     * keys through their values; all entries of the source map are then copied in.
     */
    static public TreeMap<String, Integer> sortMapByValue(HashMap<String, Integer> map) {
        Comparator<String> comparator = new ValueComparator(map);
        TreeMap<String, Integer> result = new TreeMap<>(comparator);
        result.putAll(map);
        return result;
    }

    /**
     * Points are reread only when the cached copy is older than Config.RELOAD_TIME minutes. The
     * timestamp is in milliseconds, so RELOAD_TIME 5 means a reread once more than 300000 ms have
     * passed since getRankLastUpdate. A last-update value of 0 or less after that means no ranking
     * is available, and the command stops with an error.
     */
    private boolean commandRank(World world, CommandSender sender) {
        if (!sender.hasPermission("renvevel.islandev.rank")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        } else {
            // read points
            long lastUpdate = plugin.getRankLastUpdate();
            if (System.currentTimeMillis() > lastUpdate + (Config.RELOAD_TIME * 60000)) {
                plugin.debug("Points readed from db");
                plugin.readPoints("DevRank");
            }
            if (plugin.getRankLastUpdate() <= 0) {
                return plugin.showError(sender, plugin.getLoc("error-rank-not-updated"));
            }
            // The pattern formats the last update to the minute, in the default time zone of the
            // server's JVM.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String dateAsString = simpleDateFormat.format(plugin.getRankLastUpdate());
            plugin.showMessage(sender, plugin.getLoc("info-rank"));
            // sortByComparator is called with false, and the entries are printed in the order it
            // returns, numbered from 1.
            Map<String, Integer> sortedMapAsc = plugin.sortByComparator(plugin.getPoints(), false);
            int c = 1;
            for (Entry<String, Integer> en : sortedMapAsc.entrySet()) {
                plugin.showMessage(sender, ChatColor.GRAY + "#" + c + " " + ChatColor.WHITE + en.getKey() + " : " + ChatColor.DARK_GREEN + en.getValue());
                c++;
            }
            plugin.showMessage(sender, plugin.getLoc("info-rank-last") + " " + dateAsString);
        }
        return true;
    }

    /**
     * Forces a reread whatever RELOAD_TIME says, unlike rank, and prints none of the ranking
     * itself; a non-positive last-update time afterwards is reported as an error.
     */
    private boolean commandRankReload(World world, CommandSender sender) {
        if (!sender.hasPermission("renvevel.islandev.rankreload")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        } else {
            // read points
            plugin.readPoints("RevReload");
            if (plugin.getRankLastUpdate() <= 0) {
                return plugin.showError(sender, plugin.getLoc("error-rank-not-updated"));
            }
            sender.sendMessage(ChatColor.YELLOW + "Rank reloaded");
        }
        return true;
    }

    /**
     * truncatePoints runs as soon as the permission check passes, with no confirmation step and no
     * argument.
     */
    private boolean commandRankTruncate(World world, CommandSender sender) {
        if (!sender.hasPermission("renvevel.islandev.ranktruncate")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        } else {
            plugin.truncatePoints();
            sender.sendMessage(ChatColor.YELLOW + "Rank truncated");
        }
        return true;
    }

    /**
     * Only owned islands can be locked, and locking an already locked island is refused rather
     * than ignored. Success only goes through plugin.debug; this method sends the sender no
     * message when it works.
     */
    private boolean commandLock(World world, CommandSender sender, String who) {
        if (!sender.hasPermission("renvevel.islandev.lock")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }

        if (who == null || who.isEmpty()) {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev lock <playerName>" + ChatColor.AQUA + " - Lock player island\n");
            return false;
        }

        if (plugin.getOfflinePlayer(who) != null) {
            SimpleIsland isle = plugin.getPlayerIsland(who);
            if (isle != null) {
                if (!isle.isLocked()) {
                    isle.setLocked(true);
                    plugin.debug(who + "`s island is now protected.");
                    return true;
                } else {
                    return plugin.showError(sender, who + "`s island is already protected");
                }
            } else {
                return plugin.showError(sender, "Player " + who + " doesn't have island");
            }
        } else {
            return plugin.showError(sender, "Player " + who + " doesn't exists");
        }
    }

    /**
     * Mirror of lock: refused when the island is not locked, otherwise setLocked(false). As with
     * lock, success produces no message to the sender from this method.
     */
    private boolean commandUnLock(World world, CommandSender sender, String who) {
        if (!sender.hasPermission("renvevel.islandev.unlock")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }

        if (who == null || who.isEmpty()) {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev unlock <playerName>" + ChatColor.AQUA + " - Unlock player island\n");
            return false;
        }

        if (plugin.getOfflinePlayer(who) != null) {
            SimpleIsland isle = plugin.getPlayerIsland(who);
            if (isle != null) {
                if (isle.isLocked()) {
                    isle.setLocked(false);
                    plugin.debug(who + "`s island is now protected.");
                    return true;
                } else {
                    return plugin.showError(sender, who + "`s island is not protected.");
                }
            } else {
                return plugin.showError(sender, "Player " + who + " doesn't have island");
            }
        } else {
            return plugin.showError(sender, "Player " + who + " doesn't exists");
        }
    }

    /**
     * The state is set before IslandOpenEvent is fired, so listeners already see the island as
     * OPENED. The event's second argument is false here and true in openoffline, which otherwise
     * follows the same steps.
     */
    private boolean commandOpen(World world, CommandSender sender, String who) {
        if (!sender.hasPermission("renvevel.islandev.open")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }

        if (who == null || who.isEmpty()) {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev open <playerName>" + ChatColor.AQUA + " - Open player island\n");
            return false;
        }

        if (plugin.getOfflinePlayer(who) != null) {
            SimpleIsland isle = plugin.getPlayerIsland(who);
            if (isle != null) {
                if (!isle.isStateOpened()) {
                    isle.setOpenStatus(RenveVel.OpenState.OPENED);
                    Bukkit.getServer().getPluginManager().callEvent(new IslandOpenEvent(who, false));
                    plugin.showMessage(sender, "Wyspa zostala otwarta.");
                    return true;
                } else {
                    return plugin.showError(sender, who + "`s island is already opened");
                }
            } else {
                return plugin.showError(sender, "Player " + who + " doesn't have island");
            }
        } else {
            return plugin.showError(sender, "Player " + who + " doesn't exists");
        }
    }

    /**
     * Same steps as open but with OPENED_OFFLINE and true in the event; its two island-side errors
     * carry an ERROR: prefix.
     */
    private boolean commandOpenOffline(World world, CommandSender sender, String who) {
        if (!sender.hasPermission("renvevel.islandev.openoffline")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }

        if (who == null || who.isEmpty()) {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev openoffline <playerName>" + ChatColor.AQUA + " - Open player island offline\n");
            return false;
        }

        if (plugin.getOfflinePlayer(who) != null) {
            SimpleIsland isle = plugin.getPlayerIsland(who);
            if (isle != null) {
                if (!isle.isStateOpenedOffline()) {
                    isle.setOpenStatus(RenveVel.OpenState.OPENED_OFFLINE);
                    Bukkit.getServer().getPluginManager().callEvent(new IslandOpenEvent(who, true));
                    plugin.showMessage(sender, "Wyspa zostala otwarta w trybie offline.");
                    return true;
                } else {
                    return plugin.showError(sender, "ERROR: " + who + "`s island is already opened offline");
                }
            } else {
                return plugin.showError(sender, "ERROR: Player " + who + " doesn't have island");
            }
        } else {
            return plugin.showError(sender, "Player " + who + " doesn't exists");
        }
    }

    /**
     * Only an island in some opened state is closed, and IslandCloseEvent is fired after the
     * status becomes CLOSED. Success is reported through plugin.debug, not to the sender.
     */
    private boolean commandClose(World world, CommandSender sender, String who) {
        if (!sender.hasPermission("renvevel.islandev.close")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }

        if (who == null || who.isEmpty()) {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev close <playerName>" + ChatColor.AQUA + " - Close player island\n");
            return false;
        }

        if (plugin.getOfflinePlayer(who) != null) {
            SimpleIsland isle = plugin.getPlayerIsland(who);
            if (isle != null) {
                if (isle.isStateAnyOpened()) {
                    isle.setOpenStatus(RenveVel.OpenState.CLOSED);
                    plugin.debug(who + "`s island is now closed.");
                    Bukkit.getServer().getPluginManager().callEvent(new IslandCloseEvent(who));

                    return true;
                } else {
                    return plugin.showError(sender, who + "`s island is not opened");
                }
            } else {
                return plugin.showError(sender, "Player " + who + " doesn't have island");
            }
        } else {
            return plugin.showError(sender, "Player " + who + " doesn't exists");
        }
    }

    /**
     * Sets every island in a copy of the island map to CLOSED, whatever its current state. Unlike
     * close, no IslandCloseEvent is fired, and null values in the map are skipped.
     */
    private boolean commandCloseAll(World world, CommandSender sender) {
        if (!sender.hasPermission("renvevel.islandev.closeall")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }
        // The copy means the loop walks a snapshot taken at call time, so changes to the plugin's
        // map while it runs do not disturb the iteration.
        HashMap<String, SimpleIsland> isList = new HashMap<>();
        isList.putAll(plugin.getIsleList());
        for (Entry<String, SimpleIsland> entry : isList.entrySet()) {
            SimpleIsland is = entry.getValue();
            if (is != null) {
                is.setOpenStatus(RenveVel.OpenState.CLOSED);
            }
        }
        return plugin.showMessage(sender, "All islands closed");
    }

    private boolean commandPvpFlag(World world, CommandSender sender, String val) {
        // pvpflag is gated by the renvevel.islandev.unprotect node, not by a pvpflag node. The
        // flag is changed in memory only.
        if (!sender.hasPermission("renvevel.islandev.unprotect")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }
        if (val == null || val.isEmpty()) {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev pvpflag <on|off>" + ChatColor.AQUA + " - Change PVP Flag state\n");
            return false;
        }

        // on and off are matched ignoring case; any other word repeats the usage text but still
        // returns true, unlike the missing-argument case, which returns false.
        if (val.equalsIgnoreCase("on")) {
            Config.FLAG_PVP = true;
            sender.sendMessage("Pvp on islands enabled.");
        } else if (val.equalsIgnoreCase("off")) {
            Config.FLAG_PVP = false;
            sender.sendMessage("Pvp on islands disabled.");
        } else {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev pvpflag <on|off>" + ChatColor.AQUA + " - Change PVP Flag state\n");
        }
        return true;
    }

    /**
     * Needs the player online. Their own island's default location is used or, failing that, the
     * one of the island they help on. If that island has no default location, nothing happens and
     * neither side is told.
     */
    private boolean commandSendHome(World world, CommandSender sender, String val) {
        if (!sender.hasPermission("renvevel.islandev.sendhome")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }

        if (val == null || val.isEmpty()) {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev sendhome <player>" + ChatColor.AQUA + " - Send player to his island.\n");
            return false;
        }

        Player owner = Bukkit.getPlayer(val);
        if (owner == null || !owner.isOnline()) {
            sender.sendMessage(ChatColor.RED + "Player not online");
            return true;
        }

        SimpleIsland island = plugin.getPlayerIsland(owner);
        if (island == null) {
            island = plugin.getHelpingIsland(owner);
        }
        if (island != null) {
            MyLocation home = island.getLocation();
            if (home != null) {
                plugin.teleportPlayer(plugin.getRenveVel(), owner, home);
                plugin.showMessage(owner, plugin.getLoc("info-admin-teleported"));
                plugin.showMessage(sender, "Player teleported to his island");
            }
        } else {
            sender.sendMessage(ChatColor.RED + "Player doesnt have island.");
        }
        return true;
    }

    /**
     * Teleports the online named player and each online member from island.getMembers to the
     * island's default location. When the named player only helps on an island, that island and
     * its members are used. The counter starts with the named player, so with 3 members of whom 2
     * are online it reports 3; offline members are skipped silently.
     */
    private boolean commandSendAllHome(World world, CommandSender sender, String val) {
        if (!sender.hasPermission("renvevel.islandev.sendallhome")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }

        if (val == null || val.isEmpty()) {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev sendallhome <owner>" + ChatColor.AQUA + " - Send all players to island.\n");
            return false;
        }

        Player owner = Bukkit.getPlayer(val);
        if (owner == null || !owner.isOnline()) {
            sender.sendMessage(ChatColor.RED + "Player not online");
            return true;
        }

        SimpleIsland island = plugin.getPlayerIsland(owner);
        if (island == null) {
            island = plugin.getHelpingIsland(owner);
        }
        if (island != null) {
            MyLocation home = island.getLocation();
            if (home != null) {
                int count = 0;
                plugin.teleportPlayer(plugin.getRenveVel(), owner, home);
                plugin.showMessage(owner, plugin.getLoc("info-admin-teleported"));
                count++;
                // Members are stored as names and resolved with Bukkit.getPlayer, which returns
                // null for anyone not online.
                List<String> members = island.getMembers();
                if (members != null && !members.isEmpty()) {
                    for (String mem : members) {
                        Player member = Bukkit.getPlayer(mem);
                        if (member != null && member.isOnline()) {
                            plugin.teleportPlayer(plugin.getRenveVel(), member, home);
                            plugin.showMessage(member, plugin.getLoc("info-admin-teleported"));
                            count++;
                        }
                    }
                }
                plugin.showMessage(sender, "Teleported " + count + " players to island.");
            }
        } else {
            sender.sendMessage(ChatColor.RED + "Player doesnt have island.");
        }
        return true;
    }

    /**
     * Adds player to owner's island and records them as helping there. With Config.STRICT_PARTY
     * on, the player must neither own an island nor already help on one; with it off, those checks
     * are skipped. Both the member list and the helping entry are written with the lowercased
     * name. The player and the owner are each told only if online.
     */
    private boolean commandAdd(World world, CommandSender sender, String owner, String player) {
        if (!sender.hasPermission("renvevel.islandev.add")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }

        if (owner == null || owner.isEmpty()) {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev add <owner> <player>" + ChatColor.AQUA + " - Add player to owner island.\n");
            return false;
        }
        if (player == null || player.isEmpty()) {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev add <owner> <player>" + ChatColor.AQUA + " - Add player to owner island.\n");
            return false;
        }

        if (Config.STRICT_PARTY) {
            if (plugin.haveIsland(player)) {
                return plugin.showError(sender, "Player " + player + " have already own island.");
            }
            if (plugin.isHelping(player)) {
                return plugin.showError(sender, "Player " + player + " is already in party.");
            }
        }

        SimpleIsland island = plugin.getPlayerIsland(owner);

        if (island == null) {
            return plugin.showError(sender, "Player " + owner + " doesnt have island.");
        }

        // Member list first, helping map second; both writes happen only after the owner's island
        // was found, so a bad owner name changes nothing.
        island.addMember(player.toLowerCase());
        plugin.setIsHelping(player.toLowerCase(), island);
        Player np = Bukkit.getPlayer(player);
        if (np != null) {
            np.sendMessage(plugin.getLoc("info-party-joined-admin-player").replaceAll("%name%", owner));
        }
        Player ow = Bukkit.getPlayer(owner);
        if (ow != null) {
            ow.sendMessage(plugin.getLoc("info-party-joined-admin-owner").replaceAll("%name%", player));
        }
        return true;
    }

    /**
     * Finds the island through the helping map, then checks the island's own member list, so both
     * must agree before anything is removed. The member is dropped from the island and the helping
     * map with the lowercased name, and the owner is told if online.
     */
    private boolean commandRemove(World world, CommandSender sender, String val) {
        if (!sender.hasPermission("renvevel.islandev.remove")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }

        if (val == null || val.isEmpty()) {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev remove <player>" + ChatColor.AQUA + " - Remove player from party.\n");
            return false;
        }

        SimpleIsland island = plugin.getHelpingIsland(val);
        if (island == null) {
            return plugin.showError(sender, "Player " + val + " is not in party");
        }

        if (!island.isMember(val)) {
            return plugin.showError(sender, "Player " + val + " is not member of party");
        }

        island.removeMember(val.toLowerCase());
        plugin.removeHelping(val.toLowerCase());
        plugin.showMessage(sender, val + " removed from " + island.getOwner() + "`s island.");

        Player owner = Bukkit.getPlayer(island.getOwner());
        if (owner != null) {
            owner.sendMessage(ChatColor.YELLOW + plugin.getLoc("info-remove-admin").replaceAll("%name%", val));
        }

        // A removed player who is online and inside the island cuboid has their inventory cleared
        // with the REMOVE action and is sent to spawn; one standing elsewhere keeps both inventory
        // and position.
        Player friend = Bukkit.getPlayer(val);
        if (friend != null) {
            // The test is isInsideIslandCuboid, while delete and checkpos use isInsideIsland.
            if (plugin.isInsideIslandCuboid(friend, island)) {
                plugin.clearInventory(friend, RenveVel.ICA.REMOVE);
                plugin.teleToSpawn(friend);
                friend.sendMessage(ChatColor.YELLOW + plugin.getLoc("info-removed-admin"));
            }
        }


        return true;
    }

    /**
     * Tells whether an online player stands inside the island they own; islands they only help on
     * are not considered. haveIsland and getPlayerIsland are both consulted, and the Island null
     * message covers the case where they disagree.
     */
    private boolean commandCheckPos(World world, CommandSender sender, String val) {
        if (!sender.hasPermission("renvevel.islandev.checkpos")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }

        if (val == null || val.isEmpty()) {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev checkpos <player>" + ChatColor.AQUA + " - Check player position.\n");
            return false;
        }

        Player owner = Bukkit.getPlayer(val);
        if (owner == null || !owner.isOnline()) {
            plugin.showError(sender, "Invalid player, or player not online");
            return true;
        }

        if (plugin.haveIsland(owner)) {

            SimpleIsland is = plugin.getPlayerIsland(owner);
            if (is != null) {
                if (plugin.isInsideIsland(owner, is)) {
                    plugin.showMessage(sender, "Player is inside own island");
                } else {
                    plugin.showError(sender, "Player is outside own island");
                }
            } else {
                plugin.showError(sender, "Island null");
            }

        } else {
            plugin.showError(sender, "Player doesnt have own island");
        }
        return true;
    }

    /**
     * Sets the island's purge-protected flag. The island is looked up only by owner name, and an
     * unknown name and an owner without an island get the same error. Setting a flag that is
     * already set is reported as an error and changes nothing.
     */
    private boolean commandPurgeProtect(World world, CommandSender sender, String val) {
        if (!sender.hasPermission("renvevel.islandev.purgeprotect")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }

        if (val == null || val.isEmpty()) {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev purgeprotect <player>" + ChatColor.AQUA + " - Player island will not purged.\n");
            return false;
        }

        SimpleIsland is = plugin.getPlayerIsland(val);
        if (is != null) {
            if (!is.isPurgeProtected()) {
                is.setPurgeProtected(true);
                plugin.showMessage(sender, "Island is now protected");
            } else {
                plugin.showError(sender, "Error: Island is already purge protected");
            }
        } else {
            plugin.showError(sender, "Error: Invalid player, or player doesnt have island.");
        }
        return true;
    }

    /**
     * Clears the purge-protected flag on the named owner's island; clearing a flag that is already
     * clear is reported and changes nothing.
     */
    private boolean commandPurgeUnProtect(World world, CommandSender sender, String val) {
        if (!sender.hasPermission("renvevel.islandev.purgeunprotect")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }

        if (val == null || val.isEmpty()) {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev purgeunprotect <player>" + ChatColor.AQUA + " - Player island will be removed by purge.\n");
            return false;
        }

        SimpleIsland is = plugin.getPlayerIsland(val);
        if (is != null) {
            if (is.isPurgeProtected()) {
                is.setPurgeProtected(false);
                plugin.showMessage(sender, "Island is now unprotected");
            } else {
                plugin.showError(sender, "Error: Island is already purge UNprotected");
            }
        } else {
            plugin.showError(sender, "Error: Invalid player, or player doesnt have island.");
        }
        return true;
    }

    /**
     * Sets the island's visit-blocked flag on the named owner's island; blocking an island already
     * blocked is reported as an error with no change.
     */
    private boolean commandVisitBlock(World world, CommandSender sender, String val) {
        if (!sender.hasPermission("renvevel.islandev.visitblock")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }

        if (val == null || val.isEmpty()) {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev visitblock <player>" + ChatColor.AQUA + " - Block visits on player island.\n");
            return false;
        }

        SimpleIsland is = plugin.getPlayerIsland(val);
        if (is != null) {
            if (!is.isVisitBlocked()) {
                is.setVisitBlocked(true);
                plugin.showMessage(sender, "Visits are blocked now");
            } else {
                plugin.showError(sender, "Visits are blocked already");
            }
        } else {
            plugin.showError(sender, "Invalid player, or player doesnt have island.");
        }
        return true;
    }

    /**
     * Clears the visit-blocked flag; an island that already allows visits is reported with no
     * change, and helping islands are not looked up.
     */
    private boolean commandVisitAllow(World world, CommandSender sender, String val) {
        if (!sender.hasPermission("renvevel.islandev.visitallow")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }

        if (val == null || val.isEmpty()) {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev visitallow <player>" + ChatColor.AQUA + " - Allow visits on player island.\n");
            return false;
        }

        SimpleIsland is = plugin.getPlayerIsland(val);
        if (is != null) {
            if (is.isVisitBlocked()) {
                is.setVisitBlocked(false);
                plugin.showMessage(sender, "Visits are allowed now");
            } else {
                plugin.showError(sender, "Visits are allowed already");
            }
        } else {
            plugin.showError(sender, "Invalid player, or player doesnt have island.");
        }
        return true;
    }

    /**
     * Deletes blocks in the border band between an island's region and the edge of its square,
     * leaving the inner region alone. The region runs from the square's near edge plus the spacing
     * up to, not including, the far edge minus the spacing. With ISLE_SIZE 100, spacing 10 and an
     * island at grid 0, 0, x and z from 10 to 89 are kept, and 0 to 9 and 90 to 99 are cleared.
     */
    private boolean commandClearSpacing(World world, CommandSender sender, String who) {
        if (!sender.hasPermission("renvevel.islandev.clearspacing")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }

        if (who == null || who.isEmpty()) {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev clearspacing <playerName>" + ChatColor.AQUA + " - Clear spacing on player island\n");
            return false;
        }

        if (plugin.getOfflinePlayer(who) != null) {
            SimpleIsland isle = plugin.getPlayerIsland(who);
            if (isle != null) {
                int minX = isle.getX() * Config.ISLE_SIZE;
                int minZ = isle.getZ() * Config.ISLE_SIZE;
                // Layers run from y 256 down to 1; layer 0 is not touched by this loop.
                for (int y = 256; y > 0; y--) {
                    for (int x = minX; x < minX + Config.ISLE_SIZE; x++) {
                        for (int z = minZ; z < minZ + Config.ISLE_SIZE; z++) {
                            int rs = isle.getRegionSpacing();

                            // Calculate region
                            int x1 = (isle.getX() * Config.ISLE_SIZE) + rs;
                            int z1 = (isle.getZ() * Config.ISLE_SIZE) + rs;
                            int x2 = (isle.getX() * Config.ISLE_SIZE) + Config.ISLE_SIZE - rs;
                            int z2 = (isle.getZ() * Config.ISLE_SIZE) + Config.ISLE_SIZE - rs;

                            // Columns inside the region are skipped before any block is fetched,
                            // so only the border band costs block lookups.
                            if (x >= x1 && x < x2 && z >= z1 && z < z2) {
                                continue;
                            }
                            Block block = world.getBlockAt(x, y, z);
                            // Blocks on the plugin's ignore list stay even in the border band; the
                            // rest go through plugin.deleteBlock rather than a direct type change
                            // here.
                            if (plugin.isOnIgnoreList(block)) {
                                continue;
                            }
                            if (block != null) {
                                plugin.deleteBlock(block);
                            }
                        }
                    }
                }
                sender.sendMessage(ChatColor.YELLOW + "Spacing on player's island cleared.");
                return true;
            } else {
                return plugin.showError(sender, "Player " + who + " doesn't have island");
            }
        } else {
            return plugin.showError(sender, "Player " + who + " doesn't exists");
        }
    }

    /**
     * Only owned islands are handled; the pathway itself is built by plugin.makePathWay, and this
     * method just confirms after that call returns.
     */
    private boolean commandRebuildPathway(World world, CommandSender sender, String who) {
        if (!sender.hasPermission("renvevel.islandev.rebuildpathway")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }

        if (who == null || who.isEmpty()) {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev rebuildpathway <playerName>" + ChatColor.AQUA + " - Rebuild pathway on player island\n");
            return false;
        }

        if (plugin.getOfflinePlayer(who) != null) {
            SimpleIsland isle = plugin.getPlayerIsland(who);
            if (isle != null) {
                plugin.makePathWay(isle);
                sender.sendMessage(ChatColor.YELLOW + "Pathway on player's island rebuilded.");
                return true;
            } else {
                return plugin.showError(sender, "Player " + who + " doesn't have island");
            }
        } else {
            return plugin.showError(sender, "Player " + who + " doesn't exists");
        }
    }

    /**
     * The name is lowercased for both the lookup and the reset. A limit of 0 or less counts as no
     * limit and is reported as an error without calling resetCreateLimit; getCreateLimit returning
     * 2 leads to a reset.
     */
    private boolean commandClearCreateLimit(World world, CommandSender sender, String who) {
        if (!sender.hasPermission("renvevel.islandev.clearcreatelimit")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }

        if (who == null || who.isEmpty()) {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev clearcreatelimit <playerName>" + ChatColor.AQUA + " - Clear player create limit\n");
            return false;
        }

        int limit = plugin.getCreateLimit(who.toLowerCase());
        if (limit > 0) {
            plugin.resetCreateLimit(who.toLowerCase());
            return plugin.showMessage(sender, "Create limit for player " + who + " removed.");
        } else {
            return plugin.showError(sender, "Player " + who + " doesn't have create limit.");
        }
    }

    /**
     * Extending lowers the island's region spacing by Config.REGION_STEP, widening the region used
     * in clearspacing. Spacing 20 with step 5 becomes 15; spacing 3 with step 5 would be -2 and is
     * refused, leaving it unchanged. A step of 0 or less stops the command before any player
     * lookup.
     */
    private boolean commandExtend(World world, CommandSender sender, String who) {
        if (!sender.hasPermission("renvevel.islandev.extend")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }

        if (who == null || who.isEmpty()) {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev extend <playerName>" + ChatColor.AQUA + " - Extends player island\n");
            return false;
        }
        if (Config.REGION_STEP <= 0) {
            return plugin.showError(sender, "Error: Region step = 0, extending disabled");
        }
        if (plugin.getOfflinePlayer(who) != null) {
            SimpleIsland isle = plugin.getPlayerIsland(who);
            if (isle != null) {
                int newRegionSpacing = isle.getRegionSpacing() - Config.REGION_STEP;
                if (newRegionSpacing >= 0) {
                    isle.setRegionSpacing(newRegionSpacing);
                    return plugin.showMessage(sender, "Player " + who + "'s island extended, new region spacing value: " + newRegionSpacing);
                } else {
                    return plugin.showError(sender, "Error: You cannot extend " + who + "'s island more, current spacing: " + isle.getRegionSpacing() + ", step: " + Config.REGION_STEP);
                }
            } else {
                return plugin.showError(sender, "Error: Player " + who + " doesn't have island");
            }
        } else {
            return plugin.showError(sender, "Error: Player " + who + " doesn't exists");
        }

    }

    /**
     * Sets one region spacing on every island in a snapshot copy of the island map. The value must
     * pass isDigit and parse to more than 0, so 0 is refused here although changers accepts it for
     * a single island.
     */
    private boolean commandChangeAllRegionSpacing(World world, CommandSender sender, String newrs) {
        if (!sender.hasPermission("renvevel.islandev.changeallrs")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }

        if (newrs == null || newrs.isEmpty()) {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev changeallrs <count>" + ChatColor.AQUA + " - Change region spacing on all islands\n");
            return false;
        }
        if (IslandProtectionListeners.isDigit(newrs)) {
            int rs = Integer.valueOf(newrs);
            if (rs > 0) {
                HashMap<String, SimpleIsland> isList = new HashMap<>();
                isList.putAll(plugin.getIsleList());
                for (Entry<String, SimpleIsland> entry : isList.entrySet()) {
                    SimpleIsland is = entry.getValue();
                    if (is != null) {
                        is.setRegionSpacing(rs);
                    }
                }
                return plugin.showMessage(sender, "Region spacing changed to " + rs + " for all islands");
            } else {
                return plugin.showError(sender, "Region spacing value lower than 0");
            }
        } else {
            return plugin.showError(sender, "Invalid region spacing value");
        }
    }

    /**
     * Boolean.valueOf gives true only for the word true in any case; any other word, such as yes
     * or 1, gives false and turns spawning off everywhere. Animal and mob spawning get the same
     * value, and the count reported is the number of non-null islands changed.
     */
    private boolean commandChangeAllSpawn(World world, CommandSender sender, String state) {
        if (!sender.hasPermission("renvevel.islandev.changeallspawn")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }

        if (state == null || state.isEmpty()) {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev changeallspawn <value>" + ChatColor.AQUA + " - Change mobs and animals spawn\n");
            return false;
        }

        boolean newState = Boolean.valueOf(state);
        HashMap<String, SimpleIsland> isList = new HashMap<>();
        isList.putAll(plugin.getIsleList());
        int c = 0;
        for (Entry<String, SimpleIsland> entry : isList.entrySet()) {
            SimpleIsland is = entry.getValue();
            if (is != null) {
                is.setAnimalsSpawn(newState);
                is.setMobsSpawn(newState);
                c++;
            }
        }
        return plugin.showMessage(sender, "Changed spawn to " + newState + " on " + c + " islands.");
    }

    /**
     * Toggling is done by plugin.switchSpawnDebug, and the value shown afterwards is read back
     * through getSpawnDebug rather than computed here.
     */
    private boolean commandSpawnDebug(World world, CommandSender sender) {
        if (!sender.hasPermission("renvevel.islandev.spawndebug")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }

        plugin.switchSpawnDebug();
        sender.sendMessage(ChatColor.RED + "Spawn debug is now " + plugin.getSpawnDebug());
        return true;
    }

    /**
     * Sets region spacing on one owned island, and 0 is accepted, which by the bounds used in
     * clearspacing makes the region cover the whole square. owner is null only when newrs is also
     * null, and then the usage text comes first, so getPlayerIsland is not reached with a null
     * owner.
     */
    private boolean commandChangeRegionSpacing(World world, CommandSender sender, String owner, String newrs) {
        if (!sender.hasPermission("renvevel.islandev.changers")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }

        if (newrs == null || newrs.isEmpty()) {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev changers <owner> <count>" + ChatColor.AQUA + " - Change region spacing on all islands\n");
            return false;
        }

        SimpleIsland island = plugin.getPlayerIsland(owner);
        if (island != null) {
            if (IslandProtectionListeners.isDigit(newrs)) {
                int rs = Integer.valueOf(newrs);
                if (rs >= 0) {
                    island.setRegionSpacing(rs);
                    return plugin.showMessage(sender, "Region spacing changed to " + rs + " on " + owner + " island.");
                } else {
                    return plugin.showError(sender, "Region spacing value lower than 0");
                }
            } else {
                return plugin.showError(sender, "Invalid region spacing value");
            }
        } else {
            return plugin.showError(sender, "Player doesnt have island");
        }
    }

    /**
     * Passes the name to removePoints without checking that the player or any island exists, and
     * confirms regardless of what removePoints did.
     */
    private boolean commandRemovePoints(World world, CommandSender sender, String who) {
        if (!sender.hasPermission("renvevel.islandev.removepoints")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }
        if (who == null || who.isEmpty()) {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev removepoints <playerName>" + ChatColor.AQUA + " - Remove player points from database\n");
            return false;
        }

        plugin.removePoints(who);
        return plugin.showMessage(sender, "Points removed");
    }

    /**
     * Only the owner name is checked here; blockId is passed as given and is null when the command
     * had a single name argument.
     */
    private boolean commandRemoveBlock(World world, CommandSender sender, String who, String blockId) {
        if (!sender.hasPermission("renvevel.islandev.removeblock")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }
        if (who == null || who.isEmpty()) {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev removeblock <playerName> <blockId>" + ChatColor.AQUA + " - Remove block from island cuboid\n");
            return false;
        }
        SimpleIsland isle = plugin.getPlayerIsland(who);
        if (isle == null) {
            return plugin.showError(sender, "Player " + who + " doesn't have island");
        }
        // The removal is scheduled. Its result is reported by scheduleBlockRemove, not here.
        plugin.scheduleBlockRemove(sender, isle, blockId);
        return true;
    }

    /**
     * Moves an island from oldowner to newowner by re-keying it in the island map. Checks come
     * first and in order: the old owner has an island, the new owner owns none and helps on none,
     * and the island is not on the delete list. The old key is removed before anything else
     * changes, and a missing key stops the command there.
     */
    private boolean commandChangeOwner(World world, CommandSender sender, String oldowner, String newowner) {
        if (!sender.hasPermission("renvevel.islandev.changeowner")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }

        if (oldowner == null || oldowner.isEmpty() || newowner == null || newowner.isEmpty()) {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev changeowner <oldOwner> <newOwner>" + ChatColor.AQUA + " - Change island owner to new one\n");
            return false;
        }

        SimpleIsland island = plugin.getPlayerIsland(oldowner);
        if (island != null) {
            if (!plugin.haveIsland(newowner)) {
                if (!plugin.isHelping(newowner)) {
                    if (!plugin.isOnDeleteList(oldowner)) {
                        if (plugin.getIsleList().remove(oldowner.toLowerCase()) != null) {

                            // With Config.TRACK_UUID on and the old UUID present in the UUID map,
                            // that entry is removed and, only when the new owner is online, put
                            // back under the new owner's UUID.
                            UUID ouid = island.getOwnerUUID();

                            Player newp = Bukkit.getPlayer(newowner);
                            if (Config.TRACK_UUID) {
                                if (ouid != null) {
                                    if (plugin.getUUIDList().containsKey(ouid)) {
                                        plugin.getUUIDList().remove(ouid);
                                        if (newp != null) {
                                            plugin.getUUIDList().put(newp.getUniqueId(), island);
                                        }
                                    }
                                }
                            }

                            // The island's stored owner UUID follows the same rule: the new
                            // owner's UUID when online, otherwise null.
                            if (newp != null) {
                                island.setOwnerUUID(newp.getUniqueId());
                            } else {
                                island.setOwnerUUID(null);
                            }
                            // The new owner is stored on the island as typed but lowercased as the
                            // map key, matching the lowercased removal of the old key.
                            island.setOwner(newowner);
                            plugin.getIsleList().put(newowner.toLowerCase(), island);
                            // Saving comes after the map update. The old owner's name is then
                            // handed to runSignRemover for this island, and their points are
                            // removed.
                            plugin.saveDatFiles();
                            plugin.runSignRemover(island, oldowner, sender);
                            plugin.removePoints(oldowner);
                            return plugin.showMessage(sender, "Owner changed from " + oldowner + " to " + newowner);
                        } else {
                            return plugin.showError(sender, "WARNING! Cannot remove old owner from free list.");
                        }
                    } else {
                        return plugin.showError(sender, "Island is on delete list, cannot change owner");
                    }
                } else {
                    return plugin.showError(sender, "Player " + newowner + " is helping on some island");
                }
            } else {
                return plugin.showError(sender, "Player " + newowner + " have already island.");
            }
        } else {
            return plugin.showError(sender, "Player " + oldowner + " doesn't have island.");
        }
    }

    /**
     * Runs the sign remover for friend on owner's island only when friend is no longer a member
     * there, so this command does not queue signs of current members. The remover gets the sender
     * and reports by itself.
     */
    private boolean commandSignsRemove(World world, CommandSender sender, String owner, String friend) {
        if (!sender.hasPermission("renvevel.islandev.signsremove")) {
            return plugin.showError(sender, plugin.getLoc("error-no-perms"));
        }

        if (owner == null || owner.isEmpty() || friend == null || friend.isEmpty()) {
            plugin.showMessage(sender, plugin.getLoc("com-usage"));
            sender.sendMessage(ChatColor.RED + "/islandev signsremove <owner> <toremove>" + ChatColor.AQUA + " - Remove protection/chestshop signs from owner island.\n");
            return false;
        }

        SimpleIsland island = plugin.getPlayerIsland(owner);
        if (island != null) {
            if (!island.isMember(friend)) {
                plugin.showMessage(sender, "Scheduled Signchecker");
                plugin.runSignRemover(island, friend, sender);
            } else {
                return plugin.showError(sender, "Cannot remove signs, " + friend + " is still island member.");
            }
        } else {
            return plugin.showError(sender, "Player " + owner + " doesn't have island.");
        }
        return true;
    }

    /**
     * Prints a fixed help list headed by the plugin version from its description file; it is used
     * both for a bare /islandev and for unmatched subcommands or argument counts.
     */
    public void showUsage(CommandSender sender) {
        sender.sendMessage(ChatColor.YELLOW + "Island World v" + plugin.getDescription().getVersion());
        sender.sendMessage(ChatColor.AQUA + "Dev commands:");
        sender.sendMessage(ChatColor.RED + "/islandev reload" + ChatColor.AQUA + " - reload configuration from file");
        sender.sendMessage(ChatColor.RED + "/islandev save" + ChatColor.AQUA + " - save islands and world guard regions");
        sender.sendMessage(ChatColor.RED + "/islandev createspawn" + ChatColor.AQUA + " - creates spawn point in island world");
        sender.sendMessage(ChatColor.RED + "/islandev stats" + ChatColor.AQUA + " - show stats");
        sender.sendMessage(ChatColor.RED + "/islandev visitclear" + ChatColor.AQUA + " - clear visit list cache");
        sender.sendMessage(ChatColor.RED + "/islandev makebackup" + ChatColor.AQUA + " - make .dat file backup");
        sender.sendMessage(ChatColor.RED + "/islandev info [playerName]" + ChatColor.AQUA + " - show info about player isle");
        sender.sendMessage(ChatColor.RED + "/islandev create <schematic> <player> <pos>" + ChatColor.AQUA + " - create for player island using schematic");
        sender.sendMessage(ChatColor.RED + "/islandev delete <playerName>" + ChatColor.AQUA + " - delete player island");
        sender.sendMessage(ChatColor.RED + "/islandev tp <playerName> [homename|list]" + ChatColor.AQUA + " - teleport to player island");
        sender.sendMessage(ChatColor.RED + "/islandev sethome <playerName>" + ChatColor.AQUA + " - change home location on player island");
        sender.sendMessage(ChatColor.RED + "/islandev add <owner> <player>" + ChatColor.AQUA + " - Add player to owner island.\n");
        sender.sendMessage(ChatColor.RED + "/islandev purge <days> [mowmuch]" + ChatColor.AQUA + " - Removes islands that have not been visited in <days> days.");
        sender.sendMessage(ChatColor.RED + "/islandev setspawn" + ChatColor.AQUA + " - Change world spawn location");
        sender.sendMessage(ChatColor.RED + "/islandev cleardrop" + ChatColor.AQUA + " - Remove items dropped on ground");
        sender.sendMessage(ChatColor.RED + "/islandev biomeshow" + ChatColor.AQUA + " - Show biome at your location");
        sender.sendMessage(ChatColor.RED + "/islandev biomelist" + ChatColor.AQUA + " - List all possible biomes");
        sender.sendMessage(ChatColor.RED + "/islandev biomeset <playerName> <biome>" + ChatColor.AQUA + " - Change biome on player's island");
        sender.sendMessage(ChatColor.RED + "/islandev calc <playerName>" + ChatColor.AQUA + " - Calculate points for player");
        sender.sendMessage(ChatColor.RED + "/islandev removepoints <playerName>" + ChatColor.AQUA + " - Remove player points from database\n");
        sender.sendMessage(ChatColor.RED + "/islandev rank" + ChatColor.AQUA + " - Reload rank");
        sender.sendMessage(ChatColor.RED + "/islandev lock <playerName>" + ChatColor.AQUA + " - Lock player island\n");
        sender.sendMessage(ChatColor.RED + "/islandev unlock <playerName>" + ChatColor.AQUA + " - Unlock player island\n");
        sender.sendMessage(ChatColor.RED + "/islandev sendhome <player>" + ChatColor.AQUA + " - Send player to his island.\n");
        sender.sendMessage(ChatColor.RED + "/islandev sendallhome <owner>" + ChatColor.AQUA + " - Send all players to island.\n");
        sender.sendMessage(ChatColor.RED + "/islandev rebuildpathway <playerName>" + ChatColor.AQUA + " - Rebuild pathway on player island\n");
        sender.sendMessage(ChatColor.RED + "/islandev clearspacing <playerName>" + ChatColor.AQUA + " - Clear spacing on player island\n");
        sender.sendMessage(ChatColor.RED + "/islandev clearcreatelimit <playerName>" + ChatColor.AQUA + " - Clear player create limit\n");
        sender.sendMessage(ChatColor.RED + "/islandev purgeprotect <player>" + ChatColor.AQUA + " - Player island will not purged.\n");
        sender.sendMessage(ChatColor.RED + "/islandev purgeunprotect <player>" + ChatColor.AQUA + " - Player island will be removed by purge.\n");
        sender.sendMessage(ChatColor.RED + "/islandev changeowner <oldOwner> <newOwner>" + ChatColor.AQUA + " - Change island owner to new one\n");
        sender.sendMessage(ChatColor.RED + "/islandev signsremove <owner> <toremove>" + ChatColor.AQUA + " - Remove protection/chestshop signs from owner island.\n");
    }
}
