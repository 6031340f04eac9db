// Stand-in for Bukkit's org.bukkit.command.CommandExecutor: runs a plug-in's command; false asks for the usage.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
