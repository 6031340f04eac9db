// Stand-in for WorldEdit's older data.DataException: a schematic's data is malformed.
// It extends world.DataException so that code catching either one handles a failed load.
package com.sk89q.worldedit.data;

public class DataException extends com.sk89q.worldedit.world.DataException {
    private static final long serialVersionUID = 1L;

    public DataException(String message) {
        super(message);
    }
}
