// Stand-in for Bukkit's org.bukkit.WorldCreator: names the world Server.createWorld makes.
package org.bukkit;

public class WorldCreator {
    private final String name;

    public WorldCreator(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }
}
