// Stand-in for WorldEdit's MaxChangedBlocksException: an edit session tried to change more blocks than its limit.
package com.sk89q.worldedit;

public class MaxChangedBlocksException extends Exception {
    private static final long serialVersionUID = 1L;

    public MaxChangedBlocksException(int max) {
        super("Max. blocks changed in an operation reached (" + max + ")");
    }
}
