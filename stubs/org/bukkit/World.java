// Stand-in for Bukkit's org.bukkit.World: in-memory blocks, sign lines, biomes, entities, chunks and a spawn point.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;

public class World {
    private final Server server;
    private final String name;
    /** Block id << 8 | data by position; a missing position is air. */
    private final Map<Long, Integer> blocks = new HashMap<>();
    private final Map<Long, String[]> signLines = new HashMap<>();
    private final Map<Long, Biome> biomes = new HashMap<>();
    private final Map<Long, Chunk> chunks = new HashMap<>();
    /** Entities other than players (those are the server's online players in this world). */
    private final List<Entity> entities = new ArrayList<>();
    private int spawnX = 0, spawnY = 64, spawnZ = 0;

    World(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    private static long pos(int x, int y, int z) {
        return (x & 0x3FFFFFFL) << 38 | (z & 0x3FFFFFFL) << 12 | (y & 0xFFFL);
    }

    private static long column(int x, int z) {
        return (long) x << 32 | (z & 0xFFFFFFFFL);
    }

    public String getName() {
        return name;
    }

    public Location getSpawnLocation() {
        return new Location(this, spawnX, spawnY, spawnZ);
    }

    public boolean setSpawnLocation(int x, int y, int z) {
        spawnX = x;
        spawnY = y;
        spawnZ = z;
        return true;
    }

    public int getMaxHeight() {
        return 256;
    }

    /** The block there; its chunk is loaded. */
    public Block getBlockAt(int x, int y, int z) {
        getChunkAt(x >> 4, z >> 4);
        return new Block(this, x, y, z);
    }

    public Block getBlockAt(Location loc) {
        return getBlockAt(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
    }

    /** One above the highest non-air block of the column, 0 when the column is empty. */
    public int getHighestBlockYAt(int x, int z) {
        getChunkAt(x >> 4, z >> 4);
        for (int y = getMaxHeight() - 1; y >= 0; y--) {
            if (blocks.containsKey(pos(x, y, z))) {
                return y + 1;
            }
        }
        return 0;
    }

    /** Stand-in storage used by Block: id << 8 | data. */
    public int typeAndData(int x, int y, int z) {
        Integer v = blocks.get(pos(x, y, z));
        return v == null ? 0 : v;
    }

    /** Stand-in storage used by Block; the sign lines go when the block stops being a sign. */
    public void setTypeAndData(int x, int y, int z, int id, byte data) {
        long key = pos(x, y, z);
        if (id == 0) {
            blocks.remove(key);
        } else {
            blocks.put(key, id << 8 | (data & 0xFF));
        }
        if (id != 63 && id != 68) {
            signLines.remove(key);
        }
    }

    /** Stand-in storage used by Sign: the four lines kept there, or null. */
    public String[] signLines(int x, int y, int z) {
        String[] lines = signLines.get(pos(x, y, z));
        return lines == null ? null : lines.clone();
    }

    public void setSignLines(int x, int y, int z, String[] lines) {
        signLines.put(pos(x, y, z), lines.clone());
    }

    public Biome getBiome(int x, int z) {
        Biome b = biomes.get(column(x, z));
        return b == null ? Biome.PLAINS : b;
    }

    public void setBiome(int x, int z, Biome biome) {
        biomes.put(column(x, z), biome);
    }

    /** The chunk at chunk coordinates x, z, loaded. */
    public Chunk getChunkAt(int x, int z) {
        long key = column(x, z);
        Chunk chunk = chunks.get(key);
        if (chunk == null) {
            chunk = new Chunk(this, x, z);
            chunks.put(key, chunk);
        }
        chunk.loaded = true;
        return chunk;
    }

    public Chunk getChunkAt(Block block) {
        return getChunkAt(block.getX() >> 4, block.getZ() >> 4);
    }

    public Chunk[] getLoadedChunks() {
        List<Chunk> loaded = new ArrayList<>();
        for (Chunk c : chunks.values()) {
            if (c.loaded) {
                loaded.add(c);
            }
        }
        return loaded.toArray(new Chunk[0]);
    }

    /** The living entities in loaded chunks, and the online players, of this world. */
    public List<Entity> getEntities() {
        List<Entity> result = new ArrayList<>();
        for (Iterator<Entity> it = entities.iterator(); it.hasNext();) {
            Entity e = it.next();
            if (e.isDead()) {
                it.remove();
                continue;
            }
            Location l = e.getLocation();
            Chunk c = chunks.get(column(l.getBlockX() >> 4, l.getBlockZ() >> 4));
            if (l.getWorld() == this && c != null && c.loaded) {
                result.add(e);
            }
        }
        result.addAll(getPlayers());
        return result;
    }

    public List<Player> getPlayers() {
        List<Player> result = new ArrayList<>();
        for (Player p : server.getOnlinePlayers()) {
            if (p.getWorld() == this) {
                result.add(p);
            }
        }
        return result;
    }

    /** A zombie is a Monster, a cow one of the Animals, anything else a plain Entity. */
    public Entity spawnEntity(Location loc, EntityType type) {
        Entity e = type == EntityType.ZOMBIE ? new Monster(type, loc)
                : type == EntityType.COW ? new Animals(type, loc) : new Entity(type, loc);
        getChunkAt(loc.getBlockX() >> 4, loc.getBlockZ() >> 4);
        entities.add(e);
        return e;
    }

    /** A trunk of four logs (17) from loc up, with leaves (18) round its top; true. */
    public boolean generateTree(Location loc, TreeType type) {
        int x = loc.getBlockX(), y = loc.getBlockY(), z = loc.getBlockZ();
        for (int dy = 0; dy < 4; dy++) {
            getBlockAt(x, y + dy, z).setTypeId(17);
        }
        for (int dy = 2; dy <= 4; dy++) {
            int r = dy == 4 ? 0 : dy == 3 ? 1 : 2;
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    Block b = getBlockAt(x + dx, y + dy, z + dz);
                    if (b.getTypeId() == 0) {
                        b.setTypeId(18);
                    }
                }
            }
        }
        return true;
    }
}
