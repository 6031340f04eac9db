// Stand-in for Bukkit's org.bukkit.block.BlockState: a snapshot of a block's id and data, written back by update().
package org.bukkit.block;

import org.bukkit.Location;

public class BlockState {
    private final Block block;
    private final int typeId;
    private final byte data;

    BlockState(Block block) {
        this.block = block;
        this.typeId = block.getTypeId();
        this.data = block.getData();
    }

    public Block getBlock() {
        return block;
    }

    public Location getLocation() {
        return block.getLocation();
    }

    /** Writes the snapshot's id and data to the block. */
    public boolean update() {
        return block.setTypeIdAndData(typeId, data, true);
    }
}
