// Stand-in for Bukkit's org.bukkit.command.ConsoleCommandSender: the console, which has every permission.
package org.bukkit.command;

import org.bukkit.ChatColor;

/**
 * Unlike Bukkit, sendMessage turns &-codes into colours, then strips every colour.
 */
public class ConsoleCommandSender implements CommandSender {
    @Override
    public void sendMessage(String message) {
        for (String line : message.split("\n")) {
            System.out.println("[CONSOLE] " + ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', line)));
        }
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(String node) {
        return true;
    }

    @Override
    public boolean isOp() {
        return true;
    }
}
