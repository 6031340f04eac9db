// Stand-in for Bukkit's org.bukkit.command.CommandSender: who runs a command (a player or the console).
package org.bukkit.command;

public interface CommandSender {
    /** Prints the message to stdout, after the sender's name, colour codes stripped. */
    void sendMessage(String message);

    String getName();

    boolean hasPermission(String node);

    boolean isOp();
}
