// Stand-in for Bukkit's org.bukkit.block.Block: one position of a World, read and written through the world's storage.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getTypeId() {
        return world.typeAndData(x, y, z) >> 8;
    }

    /** The material of the id, or null for an id Material does not list. */
    public Material getType() {
        return Material.getMaterial(getTypeId());
    }

    public byte getData() {
        return (byte) world.typeAndData(x, y, z);
    }

    /** Sets the id with data 0. */
    public boolean setTypeId(int id) {
        return setTypeIdAndData(id, (byte) 0, true);
    }

    public void setType(Material type) {
        setTypeId(type.getId());
    }

    public boolean setTypeIdAndData(int id, byte data, boolean applyPhysics) {
        world.setTypeAndData(x, y, z, id, data);
        return true;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Chunk getChunk() {
        return world.getChunkAt(this);
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }

    public Biome getBiome() {
        return world.getBiome(x, z);
    }

    public void setBiome(Biome biome) {
        world.setBiome(x, z, biome);
    }

    /** A Sign for ids 63 and 68, a Chest for 54, a Furnace for 61, a Dispenser for 23, else a plain BlockState. */
    public BlockState getState() {
        switch (getTypeId()) {
            case 63:
            case 68:
                return new Sign(this);
            case 54:
                return new Chest(this);
            case 61:
                return new Furnace(this);
            case 23:
                return new Dispenser(this);
            case 158:
                return new Dropper(this);
            default:
                return new BlockState(this);
        }
    }

    @Override
    public String toString() {
        return "Block{world=" + world.getName() + ",x=" + x + ",y=" + y + ",z=" + z + ",type=" + getTypeId() + ":" + getData() + "}";
    }
}
