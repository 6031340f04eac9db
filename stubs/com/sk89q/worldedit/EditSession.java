// Stand-in for WorldEdit's EditSession: writes blocks into a world, counting them against a maximum.
package com.sk89q.worldedit;

import com.sk89q.worldedit.bukkit.BukkitWorld;

public class EditSession {
    private final BukkitWorld world;
    private final int maxBlocks;
    private int changed;

    /** maxBlocks below 0 means no limit. */
    public EditSession(BukkitWorld world, int maxBlocks) {
        this.world = world;
        this.maxBlocks = maxBlocks;
    }

    /** Sets one block; throws once the session would change more than its maximum. */
    void setBlock(int x, int y, int z, int id, int data) throws MaxChangedBlocksException {
        if (maxBlocks >= 0 && changed >= maxBlocks) {
            throw new MaxChangedBlocksException(maxBlocks);
        }
        world.getWorld().getBlockAt(x, y, z).setTypeIdAndData(id, (byte) data, false);
        changed++;
    }
}
