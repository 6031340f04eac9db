/*
 * Builds a small default island block by block from a fixed layered array and then schedules
 * RenveVel.afterPaste for a later tick. It places the island at the same origin formula that the
 * async schematic manager uses. Pathway pastes do nothing here.
 */
package pl.renvevel.managers;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.TreeType;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

import pl.renvevel.Config;
import pl.renvevel.RenveVel;
import pl.renvevel.entity.SimpleIsland;

/**
 * Schematic Manager
 */
public class DefSchematicManager extends SchematicManager {
    /**
     * Runnable that passes the stored island, player and schematic name to RenveVel.afterPaste.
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
            DefSchematicManager.plugin.afterPaste(this._isle, this._player, this._schem);
        }
    }

    /**
     * This is static and set by every constructor, so CallAfterPaste uses whichever plugin was
     * stored last.
     */
    private static RenveVel plugin;

    public DefSchematicManager(RenveVel plug) {
        super(plug);
        plugin = plug;
    }

    @Override
    public void pastePathwaySchematic(File file, Location loc) {}    // dummy!

    @Override
    public void pasteSchematic(Player player, SimpleIsland island, String sName) {
        World world = plugin.getRenveVel();

        if ((player != null) && (world != null)) {
            // Block ids per level; -1 places a chest, -2 grows a tree
            int[][][] blocks = {
                {
                    { 3, 3, 3, 3, 3, 3, 3 }, { 3, 3, 3, 3, 3, 3, 3 }, { 3, 3, 3, 3, 3, 3, 3 }, { 3, 3, 3, 3, 3, 3, 3 }, { 3, 3, 3, 3 },
                    { 3, 3, 3, 3 }
                }, {
                    { 3, 3, 3, 3, 3, 3, 3 }, { 3, 12, 12, 3, 3, 3, 3 }, { 3, 12, 12, 3, 3, 3, 3 }, { 3, 12, 12, 3, 3, 3, 3 },
                    { 3, 12, 12, 3 }, { 3, 3, 3, 3 }
                }, {
                    { 2, 2, 2, 2, 2, 2, 2 }, { 2, 2, 2, 2, 2, 2, 2 }, { 2, 2, 2, 2, 2, 2, 2 }, { 2, 2, 2, 2, 2, 2, 2 }, { 2, 2, 2, 2 },
                    { 2, 2, 2, 2 }
                }, {
                    { 0 }, { 0, -1, 0, 0, 0, -2 }, { 0 }, { 0 }, { 0, 0, 120 }
                }
            };

            int      x = island.getX() * Config.ISLE_SIZE + Config.SCHEMATIC_MOVE;
            int      y = Config.ISLE_HEIGHT + Config.ISLE_Y_MOVE;
            int      z = island.getZ() * Config.ISLE_SIZE + Config.SCHEMATIC_MOVE;
            plugin.debug("Paste at: " + x + ", " + y + ", " + z);
            plugin.showMessage(player, plugin.getLoc("info-creating-island").replaceAll("%perc%", String.valueOf(97)));

            // Index i is the height above y, j the row along z and l the column along x. Rows may
            // be shorter than seven entries. A value of 0, or any non-positive id other than -1
            // and -2, leaves the block as it was. For example, level 3, row 1 puts a chest at
            // (x+1, y+3, z+1) and a tree at (x+5, y+3, z+1).
            for (int i = 0; i < blocks.length; i++)
                for (int j = 0; j < blocks[i].length; j++)
                    for (int l = 0; l < blocks[i][j].length; l++)
                        buildBlock(x + l, z + j, y + i, blocks[i][j][l], world, player);

            // This is scheduled only after every block has been set in this same call, so
            // RenveVel.afterPaste runs on a later tick with the island already built.
            Bukkit.getScheduler().runTask(plugin, new CallAfterPaste(island, player, sName));

            plugin.debug("Island [" + island.getX() + "][" + island.getZ() + "] generated");

            return;
        }
    }

    /**
     * Parameter y carries the z coordinate and h the height, matching the call order x+l, z+j,
     * y+i.
     */
    private void buildBlock(int x, int y, int h, int blockId, World world, Player player) {
        if (blockId > 0) {
            Block block = world.getBlockAt(x, h, y);

            block.setTypeId(blockId);
        } else if (blockId == -2) {
            world.generateTree(new Location(world, x, h, y), TreeType.TREE);
        } else if (blockId == -1) {
            Block block = world.getBlockAt(x, h, y);

            block.setType(Material.CHEST);
        }
    }
}
