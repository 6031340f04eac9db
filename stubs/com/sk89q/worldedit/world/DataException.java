// Stand-in for WorldEdit's world.DataException: a schematic's data is malformed.
package com.sk89q.worldedit.world;

public class DataException extends Exception {
    private static final long serialVersionUID = 1L;

    public DataException(String message) {
        super(message);
    }
}
