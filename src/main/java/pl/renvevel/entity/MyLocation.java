package pl.renvevel.entity;

import java.io.Serializable;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * A location without its world, so it can be written to the dat files. The plugin supplies the
 * world when it teleports.
 */
public class MyLocation implements Serializable {
    private static final long serialVersionUID = 1L;

    private final double x, y, z;
    private final float yaw, pitch;

    public MyLocation(Location loc) {
        x = loc.getX();
        y = loc.getY();
        z = loc.getZ();
        yaw = loc.getYaw();
        pitch = loc.getPitch();
    }

    public Location toLocation(World world) {
        return new Location(world, x, y, z, yaw, pitch);
    }
}
