// Stand-in for Bukkit's org.bukkit.Chunk: a 16x16 column area of a World, loaded when touched, unloadable.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class Chunk {
    private final World world;
    private final int x, z;
    boolean loaded = true;

    Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public World getWorld() {
        return world;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** The block at chunk-relative x, z (0..15). */
    public Block getBlock(int bx, int y, int bz) {
        return world.getBlockAt(x * 16 + bx, y, z * 16 + bz);
    }

    public Entity[] getEntities() {
        List<Entity> result = new ArrayList<>();
        if (loaded) {
            for (Entity e : world.getEntities()) {
                if (e.getLocation().getBlockX() >> 4 == x && e.getLocation().getBlockZ() >> 4 == z) {
                    result.add(e);
                }
            }
        }
        return result.toArray(new Entity[0]);
    }

    /** False while a player stands in it; otherwise unloads it (its entities go with it). */
    public boolean unload() {
        for (Entity e : getEntities()) {
            if (e instanceof Player) {
                return false;
            }
        }
        loaded = false;
        return true;
    }
}
