package pl.renvevel.managers;

import com.sk89q.worldedit.CuboidClipboard;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.MaxChangedBlocksException;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.bukkit.BukkitWorld;
import com.sk89q.worldedit.data.DataException;
import com.sk89q.worldedit.schematic.SchematicFormat;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

import pl.renvevel.Config;
import pl.renvevel.RenveVel;
import pl.renvevel.entity.SimpleIsland;

/**
 * Pastes schematics with WorldEdit's EditSession. It catches
 * com.sk89q.worldedit.data.DataException, which is the only way it differs from
 * NewSchematicManager.
 */
public class OldSchematicManager extends SchematicManager {
	/** The object of main class */
	private static RenveVel plugin;
	
	public OldSchematicManager(RenveVel plug) {
		super(plug);
		// plugin is static, so the last manager built sets it for every instance. Both paste
		// methods read it.
		plugin = plug;
	}
	
	/**
	 * Paste pathway schematic
	 * @param file : schematic file
	 * @param loc : start paste location
	 */
	@Override
    public void pastePathwaySchematic(File file, Location loc) {
		pasteSchematic(file, loc);
	}
	
	/**
	 * Paste schematic on the new location
	 * @param file : schematic file
	 * @param origin : start paste location
	 * @return false when the file could not be loaded or pasted
	 */
	public boolean pasteSchematic(File file, Location origin) {
		Vector v = new Vector(origin.getBlockX(), origin.getBlockY(), origin.getBlockZ());
	    SchematicFormat schematic = SchematicFormat.getFormat(file);
	    if (schematic == null) {
	    	plugin.showWarn("Unknown schematic format: " + file, false);
	    	return false;
	    }
	    // The second argument caps the number of changed blocks; a paste over that cap throws
	    // MaxChangedBlocksException.
	    EditSession es = new EditSession(new BukkitWorld(plugin.getRenveVel()), 999999999);
	    CuboidClipboard cc;
		// Load and paste failures are printed and return false.
		try {
			cc = schematic.load(file);
	        cc.paste(es, v, false);
	        return true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (DataException e) {
			e.printStackTrace();
		} catch (MaxChangedBlocksException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Paste schematic to the new island region
	 * @param player : player that create island
	 * @param island : new island
	 * @param sName : schematic name
	 */
	@Override
    public void pasteSchematic(Player player, SimpleIsland island, String sName) {
		World world = plugin.getRenveVel();
		// With no player or no island world, nothing is pasted and no callback is scheduled.
		if (player == null || world == null) return;
		// Grid index times cell size plus a fixed shift, e.g. index 3, ISLE_SIZE 100,
		// SCHEMATIC_MOVE 10 gives x 310. y does not depend on the island.
		int x = island.getX()*Config.ISLE_SIZE + Config.SCHEMATIC_MOVE;
		int y = Config.ISLE_HEIGHT + Config.ISLE_Y_MOVE;
		int z = island.getZ()*Config.ISLE_SIZE + Config.SCHEMATIC_MOVE;
		plugin.debug("Starting schematic '"+sName+"' paste");
		File schemaFile = new File(plugin.getDataFolder() + "/schematics/" + sName + ".schematic");
		plugin.debug("File: "+schemaFile.toString());
		Location loc = new Location(world,x,y,z);
		plugin.debug("Paste at: "+loc.toString());
		
		plugin.showMessage(player, (plugin.getLoc("info-creating-island").replaceAll("%perc%", String.valueOf(97))));
		if (!pasteSchematic(schemaFile,loc)) {
			plugin.showError(player, plugin.getLoc("error-general"));
			return;
		}
		
		// runTask runs afterPaste on the main thread on a later tick, after the paste above has
		// returned. It is scheduled only if the paste succeeded.
		Bukkit.getScheduler().runTask(plugin, new CallAfterPaste(island,player,sName));
	}
	
	/** Classes for using bukkit scheduler */
	public class CallAfterPaste implements Runnable {
		
		private SimpleIsland _isle;
		private Player _player;
		private String _schem;

		public CallAfterPaste(SimpleIsland isle, Player player, String schem) {
			_isle = isle;
			_player = player;
			_schem = schem;
		}

		@Override
		public void run() {
			plugin.afterPaste(_isle,_player,_schem);
		}
	}
	
}
