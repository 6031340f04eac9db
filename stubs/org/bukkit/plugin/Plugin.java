// Stand-in for Bukkit's org.bukkit.plugin.Plugin: a loaded plug-in (JavaPlugin implements it).
package org.bukkit.plugin;

public interface Plugin {
    String getName();

    PluginDescriptionFile getDescription();

    boolean isEnabled();
}
