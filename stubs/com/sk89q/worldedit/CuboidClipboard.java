// Stand-in for WorldEdit's CuboidClipboard: holds the blocks of a loaded schematic and pastes them.
package com.sk89q.worldedit;

public class CuboidClipboard {
    private final int width;
    private final int height;
    private final int length;
    /** Block ids and data, indexed (y * length + z) * width + x. */
    private final int[] ids;
    private final byte[] data;

    public CuboidClipboard(int width, int height, int length, int[] ids, byte[] data) {
        this.width = width;
        this.height = height;
        this.length = length;
        this.ids = ids;
        this.data = data;
    }

    /** Writes every block at origin + its place in the clipboard; air is skipped when noAir. */
    public void paste(EditSession editSession, Vector origin, boolean noAir) throws MaxChangedBlocksException {
        for (int y = 0; y < height; y++) {
            for (int z = 0; z < length; z++) {
                for (int x = 0; x < width; x++) {
                    int index = (y * length + z) * width + x;
                    int id = ids[index];
                    if (noAir && id == 0) continue;
                    editSession.setBlock(origin.getBlockX() + x, origin.getBlockY() + y,
                            origin.getBlockZ() + z, id, data[index]);
                }
            }
        }
    }
}
