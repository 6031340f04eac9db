/*
 * Cancels creature spawns in the island world on islands where getMobsSpawn or getAnimalsSpawn is
 * false, and only while Config.SPAWN_SWITCHER is set. The enum name of the spawn reason selects a
 * config key that decides whether that reason is blocked. The handler runs at LOWEST priority, so
 * handlers at later priorities see the cancel and can still change it. Spawns at a location
 * without an island are never touched.
 */
package pl.renvevel.listeners;

import org.bukkit.Location;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Slime;
import org.bukkit.entity.WaterMob;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;

import pl.renvevel.Config;
import pl.renvevel.RenveVel;
import pl.renvevel.entity.SimpleIsland;

//~--- classes ----------------------------------------------------------------

/**
 * Spawn Listener
 */
public class SpawnListener implements Listener
{
    private final RenveVel plugin;

    //~--- constructors -------------------------------------------------------
    public SpawnListener(RenveVel iw)
    {
        plugin = iw;
    }

    //~--- methods ------------------------------------------------------------

    // Control creature spawn
    @EventHandler(priority = EventPriority.LOWEST)
    public void onCreatureSpawn(final CreatureSpawnEvent event)
    {
        // Check if enabled in config
        if (Config.SPAWN_SWITCHER)
        {
            Entity        entity   = event.getEntity();
            // The enum name of the reason, e.g. NATURAL, becomes the last part of the config keys
            // below.
            String        reason = event.getSpawnReason().name();
            Location      loc      = entity.getLocation();
            String        type     = "";

            // Only handle spawns in the island world
            if ((entity != null) && (loc != null)
                    && loc.getWorld().equals(plugin.getRenveVel()))
            {
                
                // Get target island
                SimpleIsland is = plugin.getIslandAt(plugin.hashMeFromLoc(loc));

                if (is != null)
                {
                    // Monsters, water mobs and slimes count as mobs, and Animals count as animals.
                    // Any other entity keeps an empty type and is never cancelled.
                    if ((entity instanceof Monster) || (entity instanceof WaterMob) || (entity instanceof Slime))
                    {
                        type = "Mob";

                        if (!is.getMobsSpawn())
                        {
                            // A cancel needs both the island setting off and the reason set true,
                            // e.g. spawn-type-block-mobs.NATURAL: true. A key that is missing
                            // reads as false unless config defaults supply it, and the spawn then
                            // goes ahead.
                            if (plugin.getConfig().getBoolean("spawn-type-block-mobs." + reason))
                            {
                                event.setCancelled(true);
                            }
                        }
                    }
                    else if (entity instanceof Animals)
                    {
                        type = "Animal";

                        if (!is.getAnimalsSpawn())
                        {
                            if (plugin.getConfig().getBoolean("spawn-type-block-animals." + reason))
                            {
                                event.setCancelled(true);
                            }
                        }
                    }

                    // Debug information only on debug
                    if (plugin.getSpawnDebug())
                    {
                        // In debug mode the entity shows its type, reason and island hash as a
                        // name. On servers without custom names a NoSuchMethodError is thrown and
                        // ignored.
                        try
                        {
                            entity.setCustomNameVisible(true);
                            entity.setCustomName(type + " " + reason + " " + is.getHash());
                        }
                        catch (NoSuchMethodError e)
                        {
                        }
                    }
                }
            }
        }
    }
}
