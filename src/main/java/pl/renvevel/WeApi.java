package pl.renvevel;

import java.io.File;
import java.io.IOException;

import org.bukkit.command.CommandSender;

import com.sk89q.worldedit.CuboidClipboard;
import com.sk89q.worldedit.schematic.SchematicFormat;
import com.sk89q.worldedit.world.DataException;

/**
 * WorldEdit access kept apart, so the plugin loads no WorldEdit class unless use-world-edit is on.
 */
public class WeApi {

    /**
     * The clipboard of schematics/<name>.schematic in the data folder, or null when the file is
     * missing or cannot be read.
     */
    public static CuboidClipboard loadSchematic(RenveVel plugin, String name, CommandSender sender) {
        File file = new File(plugin.getDataFolder(), "schematics/" + name + ".schematic");
        if (!file.isFile()) {
            return null;
        }
        SchematicFormat format = SchematicFormat.getFormat(file);
        if (format == null) {
            plugin.showWarn("Unknown schematic format: " + file, false);
            return null;
        }
        try {
            return format.load(file);
        } catch (IOException | DataException e) {
            plugin.showWarn("Cannot read schematic " + file + ": " + e.getMessage(), false);
            return null;
        }
    }
}
