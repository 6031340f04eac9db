package pl.renvevel.managers;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import pl.renvevel.RenveVel;
import pl.renvevel.entity.SimpleIsland;

/**
 * The defaults do nothing, so a subclass that does not override a method pastes nothing and raises
 * no error.
 */
abstract public class SchematicManager {
	/** The object of main class */
	private static RenveVel plugin;
	
	public SchematicManager(RenveVel plug) {
		plugin = plug;
	}
	
	/**
	 * Paste pathway schematic
	 * @param file : schematic file
	 * @param loc : start paste location
	 */
	public void pastePathwaySchematic(File file, Location loc) {}
	
	/**
	 * Paste schematic to the new island region
	 * @param player : player that create island
	 * @param island : new island
	 * @param sName : schematic name
	 */
	public void pasteSchematic(Player player, SimpleIsland island, String sName) {}
}
