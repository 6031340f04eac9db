// Stand-in for Bukkit's org.bukkit.Material: the blocks and items the plug-in names, places or counts, with their 1.8-1.12 ids.
package org.bukkit;

public enum Material {
    AIR(0, false), STONE(1, true), GRASS(2, true), DIRT(3, true), COBBLESTONE(4, true), WOOD(5, true),
    SAPLING(6, false), BEDROCK(7, true), WATER(8, false), STATIONARY_WATER(9, false), LAVA(10, false),
    STATIONARY_LAVA(11, false), SAND(12, true), GRAVEL(13, true), GOLD_ORE(14, true), IRON_ORE(15, true),
    COAL_ORE(16, true), LOG(17, true), LEAVES(18, true), SPONGE(19, true), GLASS(20, true), DISPENSER(23, true),
    SANDSTONE(24, true), LONG_GRASS(31, false), DEAD_BUSH(32, false), WOOL(35, true), YELLOW_FLOWER(37, false),
    RED_ROSE(38, false), BROWN_MUSHROOM(39, false), RED_MUSHROOM(40, false), GOLD_BLOCK(41, true),
    IRON_BLOCK(42, true), OBSIDIAN(49, true), TORCH(50, false), CHEST(54, true), DIAMOND_ORE(56, true),
    DIAMOND_BLOCK(57, true), WORKBENCH(58, true), FURNACE(61, true), SIGN_POST(63, false), WALL_SIGN(68, false),
    LEVER(69, false), STONE_PLATE(70, false), WOOD_PLATE(72, false), STONE_BUTTON(77, false), ICE(79, true),
    CACTUS(81, true), SUGAR_CANE_BLOCK(83, false), GLOWSTONE(89, true), ENDER_PORTAL_FRAME(120, true),
    EMERALD_BLOCK(133, true), WOOD_BUTTON(143, false), DROPPER(158, true),
    BOAT(333, false), MONSTER_EGG(383, false);

    private final int id;
    private final boolean solid;

    Material(int id, boolean solid) {
        this.id = id;
        this.solid = solid;
    }

    public int getId() {
        return id;
    }

    public boolean isSolid() {
        return solid;
    }

    /** The material of that id, or null. */
    public static Material getMaterial(int id) {
        for (Material m : values()) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    /** The material of exactly that name, or null. */
    public static Material getMaterial(String name) {
        for (Material m : values()) {
            if (m.name().equals(name)) {
                return m;
            }
        }
        return null;
    }

    /** By id, or by name in any case with spaces or dashes for underscores and an optional "minecraft:". */
    public static Material matchMaterial(String name) {
        String n = name.trim();
        if (n.matches("\\d+")) {
            return getMaterial(Integer.parseInt(n));
        }
        n = n.toUpperCase().replaceFirst("^MINECRAFT:", "").replaceAll("[ -]+", "_");
        return getMaterial(n);
    }
}
