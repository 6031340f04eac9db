/*
 * Pastes island and pathway schematics as asynchronous AsyncWorldEdit jobs. pasteSchematic(Player,
 * ...) works out the island origin, stores the schematic name as player metadata and hands off to
 * pasteSchematic(File, Location, Player). That method queues an IslandPaste job under a fake
 * AsyncWorldEdit player tagged with uid. A block placer listener, registered once, sees each
 * finished IslandPaste job with that uid and calls afterPaste with the fake player's name.
 * afterPaste looks up the real player, reads the metadata back and schedules RenveVel.afterPaste.
 */
package pl.renvevel.managers;

import com.sk89q.worldedit.CuboidClipboard;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.MaxChangedBlocksException;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.bukkit.BukkitWorld;
import com.sk89q.worldedit.schematic.SchematicFormat;
import com.sk89q.worldedit.world.DataException;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;
import org.primesoft.asyncworldedit.AsyncWorldEditMain;
import org.primesoft.asyncworldedit.api.IAsyncWorldEdit;
import org.primesoft.asyncworldedit.api.blockPlacer.IBlockPlacer;
import org.primesoft.asyncworldedit.api.blockPlacer.IBlockPlacerListener;
import org.primesoft.asyncworldedit.api.blockPlacer.IJobEntryListener;
import org.primesoft.asyncworldedit.api.blockPlacer.entries.IJobEntry;
import org.primesoft.asyncworldedit.api.playerManager.IPlayerEntry;
import org.primesoft.asyncworldedit.api.utils.IFuncParamEx;
import org.primesoft.asyncworldedit.api.worldedit.IAsyncEditSessionFactory;
import org.primesoft.asyncworldedit.api.worldedit.ICancelabeEditSession;
import org.primesoft.asyncworldedit.api.worldedit.IThreadSafeEditSession;

import pl.renvevel.Config;
import pl.renvevel.RenveVel;
import pl.renvevel.awe.PermissionGroup;
import pl.renvevel.entity.SimpleIsland;

/**
 * Schematic Manager
 */
public class AsyncPremiumSchematicManager extends SchematicManager {
    /**
     * Guards the single registration of the block placer listener for this manager instance.
     */
    private boolean listening = false;

    /**
     * Calls RenveVel.afterPaste, not this manager's afterPaste(String).
     */
    public class CallAfterPaste implements Runnable {
        private SimpleIsland _isle;
        private Player _player;
        private String _schem;

        public CallAfterPaste(SimpleIsland isle, Player player, String schem) {
            this._isle = isle;
            this._player = player;
            this._schem = schem;
        }

        @Override
        public void run() {
            AsyncPremiumSchematicManager.plugin.afterPaste(this._isle, this._player, this._schem);
        }
    }

    /**
     * This is static and set by every constructor, so CallAfterPaste uses the plugin of the most
     * recently built manager.
     */
    private static RenveVel plugin;

    /**
     * Fixed id given to every fake player created here; jobRemoved uses it to pick these jobs out
     * of all AsyncWorldEdit jobs.
     */
    private UUID uid = UUID.fromString("11111111-1111-1111-1111-111111111111");

    public AsyncPremiumSchematicManager(RenveVel plug) {
        super(plug);
        plugin = plug;
    }

    @Override
    public void pasteSchematic(Player player, SimpleIsland island, String sName) {
        World world = plugin.getRenveVel();

        if ((player != null) && (world != null)) {
            // Island grid index times cell size plus an offset, e.g. X 2, ISLE_SIZE 100 and
            // SCHEMATIC_MOVE 10 give 210. Y is the same for every island.
            int      x = island.getX() * Config.ISLE_SIZE + Config.SCHEMATIC_MOVE;
            int      y = Config.ISLE_HEIGHT + Config.ISLE_Y_MOVE;
            int      z = island.getZ() * Config.ISLE_SIZE + Config.SCHEMATIC_MOVE;

            plugin.showMessage(player, plugin.getLoc("info-creating-island").replaceAll("%perc%", String.valueOf(97)));
            plugin.debug("Starting schematic '" + sName + "' paste");

            File schemaFile = new File(plugin.getDataFolder() + "/schematics/" + sName + ".schematic");

            plugin.debug("File: " + schemaFile.toString());

            Location loc = new Location(world, x, y, z);

            plugin.debug("Paste at: " + loc.toString());
            // afterPaste reads this metadata back after the async job ends, so the name has to be
            // set before the paste is queued.
            player.setMetadata("schematic", new FixedMetadataValue(plugin, sName));
            pasteSchematic(schemaFile, loc, player);
            return;
        }
    }

    @Override
    public void pastePathwaySchematic(File file, Location loc) {
        World world = plugin.getRenveVel();

        if (world == null) return;

        plugin.debug("Starting schematic pathway paste");
        plugin.debug("File: " + file.toString());
        plugin.debug("Paste at: " + loc.toString());

        // No player is passed, so the fake player is named with the uid text. afterPaste only goes
        // on if Bukkit.getPlayer finds someone by that text.
        pasteSchematic(file, loc, null);
    }

    public void pasteSchematic(final File file, Location origin, Player player) {
        final Vector v = new Vector(origin.getBlockX(), origin.getBlockY(), origin.getBlockZ());

        // AsyncWorldEdit API
        final AsyncWorldEditMain aweMain = (AsyncWorldEditMain) Bukkit.getPluginManager().getPlugin("AsyncWorldEdit");
        // The AsyncWorldEdit plugin is looked up by name and cast directly, so it has to be loaded
        // for any paste here to work.
        final IAsyncWorldEdit aweAPI = aweMain.getAPI();
        final IBlockPlacer bPlacer = aweAPI.getBlockPlacer();

        // getting an async world edit session factory
        final IAsyncEditSessionFactory factory = (IAsyncEditSessionFactory) WorldEdit.getInstance().getEditSessionFactory();

        // The fake player's permission group is built from the awe-group config section.
        ConfigurationSection cfg = plugin.getConfig().getConfigurationSection("awe-group");
        PermissionGroup pg = new PermissionGroup(cfg, true);

        // The fake player carries the real player's name when there is one and the uid in every
        // case; that name later tells afterPaste whom to follow up for.
        IPlayerEntry pe = aweAPI.getPlayerManager().createFakePlayer((player != null) ? player.getName() : uid.toString(), uid, pg);

        // creating new edit session
        final IThreadSafeEditSession es = factory.getThreadSafeEditSession(new BukkitWorld(plugin.getRenveVel()), 999999999, null, pe);

        // Only logs each state change of a job for debugging.
        IJobEntryListener stateListener = new IJobEntryListener() {
            @Override
            public void jobStateChanged(IJobEntry job) {
                IPlayerEntry pEntry = job.getPlayer();
                String name = job.getName();

                plugin.debug("State: " + name + " " + pEntry.getName() + " " + pEntry.getUUID().toString() + "  " + job.getStatus() + " " + job.isTaskDone());
            }
        };

        // creating listener
        IBlockPlacerListener listener = new IBlockPlacerListener() {
            @Override
            public void jobAdded(IJobEntry job) {
                IPlayerEntry pEntry = job.getPlayer();
                String name = job.getName();
                job.addStateChangedListener(stateListener);

                plugin.debug("JobAdded: " + name + " " + pEntry.getName() + " " + pEntry.getUUID().toString() + "  " + job.getStatus() + " " + job.isTaskDone());
            }

            @Override
            public void jobRemoved(IJobEntry job) {
                IPlayerEntry pEntry = job.getPlayer();
                String name = job.getName();
                job.addStateChangedListener(stateListener);

                // Only finished jobs named IslandPaste whose fake player has this uid lead to
                // afterPaste. Other jobs are only logged.
                if (job.isTaskDone() && name.equalsIgnoreCase("IslandPaste") && pEntry.getUUID().equals(AsyncPremiumSchematicManager.this.uid)) {   // only our own paste jobs
                    afterPaste(pEntry.getName());
                }

                plugin.debug("JobRemoved: " + name + " " + pEntry.getName() + " " + pEntry.getUUID().toString() + "  " + job.getStatus() + " " + job.isTaskDone());
            }
        };

        // adding listener (only once)
        if (!listening) {
            // A listener built on a later call is thrown away. The registered one uses no per-call
            // values, so it serves every paste.
            bPlacer.addListener(listener);
            listening = true;
        }

        // performing action
        bPlacer.performAsAsyncJob(es, pe, "IslandPaste", new IFuncParamEx<Integer, ICancelabeEditSession, MaxChangedBlocksException>() {
            @Override
            public Integer execute(ICancelabeEditSession session) throws MaxChangedBlocksException {
                // An unknown format logs a warning and returns 0. Load or paste errors are only
                // printed, so the job returns normally in every case.
                SchematicFormat schematic = SchematicFormat.getFormat(file);
                if (schematic == null) {
                    plugin.showWarn("Unknown schematic format: " + file, false);
                    return 0;
                }

                try {
                    CuboidClipboard cc = schematic.load(file);

                    // The async session is handed to WorldEdit's clipboard paste at the origin
                    // vector; false means air blocks in the schematic are pasted as well.
                    cc.paste((EditSession) (Object) session, v, false);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (DataException e) {
                    e.printStackTrace();
                } catch (MaxChangedBlocksException e) {
                    e.printStackTrace();
                }

                return 0;
            }
        });
    }

    /**
     * Looks up the online player by the fake player's name and then their island, and stops with a
     * debug line if either is missing. It then schedules RenveVel.afterPaste after
     * after-paste-delay ticks, which default to 0.
     */
    public void afterPaste(String pName) {
        Player player = Bukkit.getPlayer(pName);

        if (player == null) {
            plugin.debug("afterPaste player null");
            return;
        }

        SimpleIsland island = plugin.getPlayerIsland(player);

        if (island == null) {
            plugin.debug("afterPaste island null");
            return;
        }

        List<MetadataValue> meta = player.getMetadata("schematic");
        // Missing or empty metadata falls back to the schematic name normal.
        String sName = meta.isEmpty() ? null : meta.get(0).asString();

        if ((sName == null) || sName.isEmpty()) {
            sName = "normal";
        }

        Bukkit.getScheduler().runTaskLater(plugin, new CallAfterPaste(island, player, sName), plugin.getConfig().getInt("after-paste-delay", 0));
    }
}
