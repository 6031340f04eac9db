// Stand-in for Bukkit's org.bukkit.TreeType: the one kind of tree World.generateTree grows.
package org.bukkit;

public enum TreeType {
    TREE
}
