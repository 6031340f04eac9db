// Stand-in for Bukkit's org.bukkit.block.Biome: biome names a World keeps per column (PLAINS where none was set).
package org.bukkit.block;

public enum Biome {
    OCEAN, PLAINS, DESERT, EXTREME_HILLS, FOREST, TAIGA, SWAMPLAND, RIVER, HELL, SKY, FROZEN_OCEAN, ICE_FLATS,
    MUSHROOM_ISLAND, BEACHES, JUNGLE, DEEP_OCEAN, BIRCH_FOREST, ROOFED_FOREST, SAVANNA, MESA, VOID
}
