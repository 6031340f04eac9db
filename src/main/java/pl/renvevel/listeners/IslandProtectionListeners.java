/*
 * Enforces island rules in one protected world by cancelling Bukkit events that a player could use
 * to build, break, interact, hurt entities, move liquids or items, or use vehicles and portals
 * where they may not build. Most handlers follow the same path: return if the event is already
 * cancelled, return unless the player is in the world from plugin.getRenveVel(), and return for
 * the renvevel.bypass.island permission. They then cancel when a per-action config flag, read with
 * default false, is off and plugin.canBuildOnLocation denies the location. Natural growth and
 * spread are clipped to the island of their origin, found through plugin.hashMeFromLoc and
 * plugin.getIslandAt. Two helpers match blocks and items against Config.ALLOWED_ITEM_LIST entries
 * written as "id" or "id:data".
 */
package pl.renvevel.listeners;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Dispenser;
import org.bukkit.block.DoubleChest;
import org.bukkit.block.Dropper;
import org.bukkit.block.Furnace;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Golem;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Monster;
import org.bukkit.entity.MushroomCow;
import org.bukkit.entity.NPC;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.entity.Vehicle;
import org.bukkit.entity.Villager;
import org.bukkit.entity.WaterMob;
import org.bukkit.entity.minecart.StorageMinecart;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.block.EntityBlockFormEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityPortalEnterEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;
import org.bukkit.event.vehicle.VehicleDamageEvent;
import org.bukkit.event.vehicle.VehicleEnterEvent;
import org.bukkit.event.vehicle.VehicleExitEvent;
import org.bukkit.event.world.StructureGrowEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.ProjectileSource;

import pl.renvevel.Config;
import pl.renvevel.RenveVel;
import pl.renvevel.entity.SimpleIsland;

/**
 * Holds no state besides the plugin reference, so each handler decides its event alone; the only
 * coupling is that two handlers receive EntityDamageByEntityEvent at different priorities.
 */
public class IslandProtectionListeners implements Listener {
	
	/**
	 * Source of the protected world, build checks, island lookup, config and debug logging for
	 * every handler.
	 */
	private final RenveVel plugin;

    // Constructor
    public IslandProtectionListeners(RenveVel iw) {
        this.plugin = iw;
    }
	
	@EventHandler
	public void onPortalEnter(EntityPortalEnterEvent event) {
		// Has no world or cancel check: any storage minecart touching a portal, in any world, has
		// its whole inventory emptied, and the event itself is never cancelled.
		boolean removed =false;
		if (event.getEntity() instanceof StorageMinecart) {
			StorageMinecart minecart = (StorageMinecart) event.getEntity();
			minecart.getInventory().clear();
			removed = true;
		}
		plugin.debug("Event :"+event.getEventName()+", enti:"+event.getEntity()+", loc: "+event.getLocation().toString()+", removed: "+removed);
	}
	
	@EventHandler
	public void onArrowHit(ProjectileHitEvent event) {
		Projectile entity = event.getEntity();
		Block block = null;
		Entity target = null;
		// On server APIs without getHitBlock or getHitEntity, the NoSuchMethodError is swallowed
		// and both stay null; the projectile is then only logged and never removed.
		try {
			block = event.getHitBlock();
			target = event.getHitEntity();
		} catch (NoSuchMethodError ie) {}
		boolean doCancel = false;
		if (entity != null) {
			// Projectiles in other worlds return here without a debug line.
			if (entity.getLocation().getWorld() != plugin.getRenveVel()) return;
			ProjectileSource shooter = entity.getShooter();
			if (shooter instanceof Player) {
				String type = "";
				Player player = (Player) shooter;
				// A hit block is checked before a hit entity, so when both are reported the entity
				// rules are skipped.
				if (block != null) {
					type = "block";
					if (!plugin.canBuildOnLocation(player, block.getLocation())) {
						doCancel = true;
					}
				} else if (target != null) {
					if (target instanceof Player) {
						type = "player";
						// PvP is a global switch from Config.FLAG_PVP; the target's island and the
						// shooter's build rights are not consulted for player targets.
						if (!Config.FLAG_PVP) {
							doCancel = true;
						}
					} else if (target instanceof Monster|| target instanceof WaterMob) {
						type = "monster";
						// Both conditions must hold to stop the hit: a player who cannot build
						// there keeps the hit when flags.kill-monster is true, and a missing key
						// reads as false.
						if (!plugin.canBuildOnLocation(player, target.getLocation()) && plugin.getConfig().getBoolean("flags.kill-monster", false) == false) {
							doCancel = true;
						}
					} else if (target instanceof Animals || target instanceof NPC) {
						type = "animal";
						if (!plugin.canBuildOnLocation(player, target.getLocation()) && plugin.getConfig().getBoolean("flags.kill-animals", false) == false) {
							doCancel = true;
						}
					} else {
						type = "other";
						if (!plugin.canBuildOnLocation(player, target.getLocation())) {
							doCancel = true;
						}
					}
				}
				// ProjectileHitEvent is not cancelled; instead the projectile's fire ticks are set
				// to -1 and the projectile is removed from the world so it cannot act further.
				if (doCancel) {
					entity.setFireTicks(-1);
					entity.remove();
				}
				plugin.debug("Event :"+event.getEventName()+", cancelled: "+doCancel+", entity:"+entity.getType()+", shooter: "+player.getName()+(target != null ? ", target: "+target.getType() : "")+", type: "+type);
			}
		}
	}
	
	@EventHandler
	public void onPlayerDamage(EntityDamageEvent event) {
		if (event.isCancelled()) return;
		if (event.getEntity() instanceof Player) {
			Player player = (Player) event.getEntity();
			if (player.getWorld() != plugin.getRenveVel()) return;
			// Lava, fire and burning damage share one rule; for burning damage the player's fire
			// ticks are also set to -1 so the burn does not keep ticking after the cancelled hit.
			if (event.getCause() == DamageCause.LAVA || event.getCause() == DamageCause.FIRE || event.getCause() == DamageCause.FIRE_TICK) {
				if (plugin.getConfig().getBoolean("flags.fire-damage", false) == false && !plugin.canBuildOnLocation(player, player.getLocation())) {
					event.setCancelled(true);
					if (event.getCause() == DamageCause.FIRE_TICK) {
						player.setFireTicks(-1);
					}
				}
			} else if (event.getCause() == DamageCause.FALL) {
				// Fall damage is forgiven only where the player cannot build and flags.fall-damage
				// is false; on their own island they take it normally.
				if (plugin.getConfig().getBoolean("flags.fall-damage", false) == false && !plugin.canBuildOnLocation(player, player.getLocation())) {
					event.setCancelled(true);
				}
			}
		}
		// Reached for non-player entities too, so their damage is logged in any world; players
		// outside the protected world return before this line.
		plugin.debug("Event :"+event.getEventName()+", cause: "+event.getCause()+", cancelled: "+event.isCancelled());
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onItemFrameDamage(EntityDamageByEntityEvent event) {
		// Runs at HIGHEST, after onEntityDamageByEntity at LOW has seen the same event; if that
		// handler cancelled it, this one returns at once.
		if (event.isCancelled()) return;
		Entity entity = event.getEntity();
		Entity damager = event.getDamager();
		if (entity.getWorld() != plugin.getRenveVel()) return;
		// Only projectile hits on item frames are decided here: a player's shot is stopped where
		// they cannot build and reported to the server log, and a shot from a monster is always
		// stopped.
		if (entity instanceof ItemFrame) {
			if (damager instanceof Projectile) {
				Projectile projectile = (Projectile) damager;
				if (projectile.getShooter() instanceof Player) {
					Player player = (Player) projectile.getShooter();
					if (!plugin.canBuildOnLocation(player, entity.getLocation())) {
						plugin.getLogger().info("ArrowCheat: " + player.getName() +"/"+projectile.getType());
				        event.setCancelled(true);
					}
				} else if (projectile.getShooter() instanceof Monster) {
					event.setCancelled(true);
				}
			}
		}
		plugin.debug("Event :"+event.getEventName()+", cancelled:"+event.isCancelled());
	}
	
	@EventHandler
	public void onBlockSpreadEvent(BlockSpreadEvent event) {
		if (event.isCancelled()) return;
		Block source = event.getSource();
		Block dest = event.getBlock();
		if (source != null && dest != null && dest.getWorld() == plugin.getRenveVel()) {
			// The island is looked up from the source block, so spread from a spot with no island
			// record passes unchecked. A spread is cancelled only when it starts inside that
			// island and would end outside it; spread within the island, or into it from outside,
			// proceeds.
			SimpleIsland is = plugin.getIslandAt(plugin.hashMeFromLoc(source.getLocation()));
			if (is != null) {
				if (plugin.isInsideIsland(source.getLocation(), is) && !plugin.isInsideIsland(dest.getLocation(), is)) {
					event.setCancelled(true);
				}
			}
		}
		plugin.debug("Event :"+event.getEventName()+", cancelled:"+event.isCancelled());
	}
	
	@EventHandler(priority=EventPriority.LOWEST)
	public void onPlayerBlockBreak(BlockBreakEvent event) {
		// LOWEST priority makes this the first decision, so listeners at later priorities already
		// see the break cancelled.
		if (event.isCancelled()) return;
		Player player = event.getPlayer();
		Block block = event.getBlock();
		if (player.getWorld() != plugin.getRenveVel()) return;
		// Bypass holders skip the check and also produce no debug line.
		if (player.hasPermission("renvevel.bypass.island")) return;
		if (block != null && !plugin.canBuildOnLocation(player, block.getLocation())) {
			event.setCancelled(true);
		}
		plugin.debug("Event :"+event.getEventName()+", cancelled:"+event.isCancelled());
	}
	
	@EventHandler
	public void onStructureGrow(StructureGrowEvent event) {
		if (event.isCancelled()) return;
		if (event.getWorld() != plugin.getRenveVel()) return;
		if (event.getLocation() == null) return;
		List<BlockState> blocks = event.getBlocks();
		int before = blocks.size();
		// An empty block list returns early without a debug line.
		if (before == 0) return;
		// The island comes from the growth origin, and every generated block outside it is dropped
		// from the event's list: a tree of 40 blocks with 12 past the island edge grows with 28.
		// An origin on no island leaves the list untouched.
		SimpleIsland is = plugin.getIslandAt(plugin.hashMeFromLoc(event.getLocation()));
		if (is != null) {
			// iterate backwards so removals don't shift pending indices
			for (int i = blocks.size()-1; i >= 0; i--)
			{
				Location loc = blocks.get(i).getLocation();
			    if (!plugin.isInsideIsland(loc, is)) {
			    	 event.getBlocks().remove(i);
			    }
			}
		}
		plugin.debug("Event :"+event.getEventName()+", cancelled:"+event.isCancelled()+", before: "+before+", after: "+event.getBlocks().size());
	}
	
	@EventHandler
	public void onStructureGrow(BlockGrowEvent event) {
		// Only logs; nothing is cancelled. It overloads the StructureGrowEvent handler by
		// parameter type, and Bukkit routes events by that parameter class.
		if (event.isCancelled()) return;
		plugin.debug("Event :"+event.getEventName()+", cancelled:"+event.isCancelled());
	}
	
	@EventHandler(priority=EventPriority.LOWEST)
	public void onPlayerBlockPlace(BlockPlaceEvent event) {
		if (event.isCancelled()) return;
		Player player = event.getPlayer();
		Block block = event.getBlock();
		if (player.getWorld() != plugin.getRenveVel()) return;
		if (player.hasPermission("renvevel.bypass.island")) return;
		// Same rule as breaking, judged at the placed block's location.
		if (block != null && !plugin.canBuildOnLocation(player, block.getLocation())) {
			event.setCancelled(true);
		}
		plugin.debug("Event :"+event.getEventName()+", cancelled:"+event.isCancelled()+" "+block+" ");
	}
	
	@EventHandler(priority=EventPriority.LOWEST)
	public void onItemDrop(PlayerDropItemEvent event) {
		if (event.isCancelled()) return;
		Player player = event.getPlayer();
		Item item = event.getItemDrop();
		if (item == null) return;
		if (player.getWorld() != plugin.getRenveVel()) return;
		if (player.hasPermission("renvevel.bypass.island")) return;
		// Dropping is allowed when flags.item-drop is true or the player can build where the
		// dropped item entity is.
		if (plugin.getConfig().getBoolean("flags.item-drop", false) == false && !plugin.canBuildOnLocation(player, item.getLocation())) {
			event.setCancelled(true);
		}
		plugin.debug("Event :"+event.getEventName()+", cancelled:"+event.isCancelled());
	}
	
	@EventHandler(priority=EventPriority.LOWEST)
	public void onInventoryOpenEvent(InventoryOpenEvent event) {
		// Inventories with no holder pass untouched; the cast below expects the viewer to be a
		// Player.
		if (event.isCancelled() || event.getInventory() == null || event.getInventory().getHolder() == null) return;
		Player player = (Player) event.getPlayer();
		if (player.getWorld() != plugin.getRenveVel()) return;
		if (player.hasPermission("renvevel.bypass.island")) return;
		InventoryHolder holder = event.getInventory().getHolder();
		// Each container bypass opens only its own container type.
		if (player.hasPermission("renvevel.bypass.interactblock.23") && holder instanceof Dispenser) return;
		if (player.hasPermission("renvevel.bypass.interactblock.54") && (holder instanceof Chest || holder instanceof DoubleChest)) return;
		if (player.hasPermission("renvevel.bypass.interactblock.61") && holder instanceof Furnace) return;
		if (player.hasPermission("renvevel.bypass.interactblock.158") && holder instanceof Dropper) return;
		// Only chests, double chests, furnaces, dispensers and minecart holders are checked; any
		// other holder, droppers included, opens without a location test. The location starts as
		// the player's position and is replaced by the container's own.
		if (holder instanceof Chest || holder instanceof DoubleChest || holder instanceof Furnace || holder instanceof Dispenser || holder instanceof Minecart) {
			Location loc = player.getLocation();
			if (holder instanceof Chest) {
				loc = ((Chest) holder).getLocation();
			} else if (holder instanceof Furnace) {
				loc = ((Furnace) holder).getLocation();
			} else if (holder instanceof DoubleChest) {
				loc = ((DoubleChest) holder).getLocation();
			} else if (holder instanceof Dispenser) {
				loc = ((Dispenser) holder).getLocation();
			} else if (holder instanceof Minecart) {
				loc = ((Minecart) holder).getLocation();
			}
			// A true flags.chest-acces opens these containers anywhere; otherwise the container
			// location must pass canBuildOnLocation.
			if (plugin.getConfig().getBoolean("flags.chest-acces", false) == false && !plugin.canBuildOnLocation(player, loc)) {
				event.setCancelled(true);
			}
		}
		plugin.debug("Event :"+event.getEventName()+", class: "+holder.getClass()+", cancelled:"+event.isCancelled());
	}
	
	@EventHandler(priority=EventPriority.MONITOR)
	public void onPlayerInteract(PlayerInteractEvent event) {
		// Runs at MONITOR priority, after all other listeners; events that one of them cancelled
		// return here at once.
		if (event.isCancelled()) return;
		Player player = event.getPlayer();
		Block block = event.getClickedBlock();
		ItemStack item = event.getItem();
		if (player.getWorld() != plugin.getRenveVel()) return;
		if (player.hasPermission("renvevel.bypass.island")) return;
		plugin.debug("Interact "+event.getAction());
		// With a clicked block, a switch from isSwitch is exempt only when flags.use-switches is
		// true; every other block goes through the egg, boat or plain block checks below.
		if (block != null) {
			Material t = block.getType();
			plugin.debug("Interact with block: "+t.getId()+" : "+block);
			// switches are free to use when the flag allows it
			if (plugin.getConfig().getBoolean("flags.use-switches", false) == false || !isSwitch(t)) {
				// EGG
				if (item != null && item.getType() == Material.MONSTER_EGG && (event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_AIR)) {
					// A spawn egg used on a block is judged at the clicked block: it is kept when
					// flags.use-egg is true, the player can build there, or the egg's id or
					// id:data is on the allowed list.
					if (plugin.getConfig().getBoolean("flags.use-egg", false) == false && !plugin.canBuildOnLocation(player, block.getLocation()) && !this.isOnAllowedList(item)) {
						event.setCancelled(true);
					}
				} // BOAT
				else if (item != null && item.getType() == Material.BOAT && (event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_AIR)) {
					// Boats follow the same three-way rule with flags.use-boat.
					if (plugin.getConfig().getBoolean("flags.use-boat", false) == false && !plugin.canBuildOnLocation(player, block.getLocation()) && !this.isOnAllowedList(item)) {
						event.setCancelled(true);
					}
				} // BLOCK
				else if (!isOnAllowedList(player, block)) {
					// Reached only when neither the per-material bypass permission nor the allowed
					// list covers the clicked block; the held item plays no part in this check.
					if (!plugin.canBuildOnLocation(player, block.getLocation())) {
						event.setCancelled(true);
					}
				}
			}
		} // AIR
		else if (item != null) {
			// With no clicked block only a held item is checked, against the player's own
			// position, and the allowed list is the only way past a build denial.
			plugin.debug("Using item: "+item.getTypeId());
			if (!this.isOnAllowedList(item)) {
				if (!plugin.canBuildOnLocation(player, player.getLocation())) {
					event.setCancelled(true);
				}
			}
		}
		plugin.debug("Event :"+event.getEventName()+", cancelled:"+event.isCancelled());
	}
	
	/**
	 * True for exactly five materials: wooden and stone buttons, levers, and wooden and stone
	 * pressure plates.
	 */
	public boolean isSwitch(Material m) {
		if (m == Material.WOOD_BUTTON || m == Material.STONE_BUTTON || m == Material.LEVER || m == Material.WOOD_PLATE || m == Material.STONE_PLATE) {
			return true;
		}
		return false;
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
		if (event.isCancelled()) return;
		Player player = event.getPlayer();
		Entity e = event.getRightClicked();
		if (player.getWorld() != plugin.getRenveVel()) return;
		if (player.hasPermission("renvevel.bypass.island")) return;
		String entity = "";
		// Each entity kind has its own flag: vehicles use flags.use-vehicle, villagers
		// flags.use-villager, and sheep and mooshrooms share flags.shear. Any other entity is
		// blocked wherever the player cannot build, with no flag to allow it.
		if (e instanceof Vehicle) {
			entity = "Vehicle";
			if (plugin.getConfig().getBoolean("flags.use-vehicle", false) == false && !plugin.canBuildOnLocation(player, e.getLocation())) {
				event.setCancelled(true);
			}
		} else if (e instanceof Villager) {
			entity = "Villager";
			if (plugin.getConfig().getBoolean("flags.use-villager", false) == false && !plugin.canBuildOnLocation(player, e.getLocation())) {
				event.setCancelled(true);
			}
		} else if (e instanceof Sheep) {
			entity = "Sheep";
			if (plugin.getConfig().getBoolean("flags.shear", false) == false && !plugin.canBuildOnLocation(player, e.getLocation())) {
				event.setCancelled(true);
			}
		} else if (e instanceof MushroomCow) {
			entity = "MushroomCow";
			if (plugin.getConfig().getBoolean("flags.shear", false) == false && !plugin.canBuildOnLocation(player, e.getLocation())) {
				event.setCancelled(true);
			}
		} else {
			entity = e.getType().toString();
			if (e != null && !plugin.canBuildOnLocation(player, e.getLocation())) {
				event.setCancelled(true);
			}
		}
		plugin.debug("Event :"+event.getEventName()+", entity: "+entity+", cancelled:"+event.isCancelled());
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onPlayerShearEntity(PlayerShearEntityEvent event) {
		if (event.isCancelled()) return;
		Player player = event.getPlayer();
		Entity entity = event.getEntity();
		if (player.getWorld() != plugin.getRenveVel()) return;
		if (player.hasPermission("renvevel.bypass.island")) return;
		// Uses the same flags.shear as right-clicking sheep and mooshrooms, so one flag governs
		// both paths.
		if (entity != null && plugin.getConfig().getBoolean("flags.shear", false) == false && !plugin.canBuildOnLocation(player, entity.getLocation())) {
			event.setCancelled(true);
		}
		plugin.debug("Event :"+event.getEventName()+", cancelled:"+event.isCancelled());
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onPlayerBucketFill(PlayerBucketFillEvent event) {
		if (event.isCancelled()) return;
		Player player = event.getPlayer();
		Block block = event.getBlockClicked();
		if (player.getWorld() != plugin.getRenveVel()) return;
		if (player.hasPermission("renvevel.bypass.island")) return;
		// Filling is judged at the clicked block; buckets have no config flag.
		if (block != null && !plugin.canBuildOnLocation(player, block.getLocation())) {
			event.setCancelled(true);
		}
		plugin.debug("Event :"+event.getEventName()+", cancelled:"+event.isCancelled()+" "+block.getLocation());
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onPlayerBucketEmpty(PlayerBucketEmptyEvent event) {
		if (event.isCancelled()) return;
		Player player = event.getPlayer();
		// Emptied liquid lands beside the clicked block on the clicked face, so that neighbour is
		// checked: clicking the top face of a block at y=64 tests y=65. It is computed before the
		// world check.
		Block block = event.getBlockClicked().getRelative(event.getBlockFace());
		Location liquid = block.getLocation();
		if (player.getWorld() != plugin.getRenveVel()) return;
		if (player.hasPermission("renvevel.bypass.island")) return;
		if (block != null && !plugin.canBuildOnLocation(player, liquid)) {
			event.setCancelled(true);
		}
		plugin.debug("Event :"+event.getEventName()+", cancelled:"+event.isCancelled()+" "+liquid);
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onVehicleEnter(VehicleEnterEvent event) {
		if (event.isCancelled()) return;
		// Entering, leaving and damaging a vehicle all use flags.use-vehicle and the vehicle's
		// location; passengers that are not players pass unchecked.
		if (event.getEntered() instanceof Player) {
			Player player = (Player) event.getEntered();
			Vehicle vehicle = event.getVehicle();
			if (player.getWorld() != plugin.getRenveVel()) return;
			if (player.hasPermission("renvevel.bypass.island")) return;
			if (vehicle != null && plugin.getConfig().getBoolean("flags.use-vehicle", false) == false && !plugin.canBuildOnLocation(player, vehicle.getLocation())) {
				event.setCancelled(true);
			}
		}
		plugin.debug("Event :"+event.getEventName()+", cancelled:"+event.isCancelled());
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onVehicleExit(VehicleExitEvent event) {
		if (event.isCancelled()) return;
		if (event.getExited() instanceof Player) {
			Player player = (Player) event.getExited();
			Vehicle vehicle = event.getVehicle();
			if (player.getWorld() != plugin.getRenveVel()) return;
			if (player.hasPermission("renvevel.bypass.island")) return;
			if (vehicle != null && plugin.getConfig().getBoolean("flags.use-vehicle", false) == false && !plugin.canBuildOnLocation(player, vehicle.getLocation())) {
				event.setCancelled(true);
			}
		}
		plugin.debug("Event :"+event.getEventName()+", cancelled:"+event.isCancelled());
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onVehicleDamage(VehicleDamageEvent event) {
		if (event.isCancelled()) return;
		// Only direct player attackers are checked; other attackers reach the vehicle unchanged
		// and without a debug line.
		if (event.getAttacker() instanceof Player) {
			Player player = (Player) event.getAttacker();
			Vehicle vehicle = event.getVehicle();
			if (player.getWorld() != plugin.getRenveVel()) return;
			if (player.hasPermission("renvevel.bypass.island")) return;
			if (vehicle != null && plugin.getConfig().getBoolean("flags.use-vehicle", false) == false && !plugin.canBuildOnLocation(player, vehicle.getLocation())) {
				event.setCancelled(true);
			}
			plugin.debug("Event :"+event.getEventName()+", cancelled:"+event.isCancelled());
		}
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onPlayerPortal(PlayerPortalEvent event) {
		if (event.isCancelled()) return;
		Player player = event.getPlayer();
		if (player.getWorld() != plugin.getRenveVel()) return;
		if (player.hasPermission("renvevel.bypass.island")) return;
		// The departure location decides; the portal's destination is not checked.
		if (plugin.getConfig().getBoolean("flags.use-portal", false) == false && !plugin.canBuildOnLocation(player, event.getFrom())) {
			event.setCancelled(true);
		}
		plugin.debug("Event :"+event.getEventName()+", cancelled:"+event.isCancelled());
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onPlayerPickupItemEvent(PlayerPickupItemEvent event) {
		if (event.isCancelled()) return;
		Player player = event.getPlayer();
		Item item = event.getItem();
		if (player.getWorld() != plugin.getRenveVel()) return;
		if (player.hasPermission("renvevel.bypass.island")) return;
		// Mirrors onItemDrop with flags.item-pickup and the item entity's location, but at HIGHEST
		// priority.
		if (item != null && plugin.getConfig().getBoolean("flags.item-pickup", false) == false && !plugin.canBuildOnLocation(player, item.getLocation())) {
			event.setCancelled(true);
		}
		plugin.debug("Event :"+event.getEventName()+", cancelled:"+event.isCancelled());
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onProjectileLaunchEvent(ProjectileLaunchEvent event) {
		if (event.isCancelled()) return;
		// Only splash potions and thrown eggs are restricted, judged at the thrower's position;
		// other projectiles launch freely and are judged on impact by onArrowHit.
		if (event.getEntity().getShooter() instanceof Player) {
			Player player = (Player) event.getEntity().getShooter();
			Projectile entity = event.getEntity();
			if (player.getWorld() != plugin.getRenveVel()) return;
			if (player.hasPermission("renvevel.bypass.island")) return;
			if (player != null && entity != null) {
				if (entity instanceof ThrownPotion) {
					if (!plugin.canBuildOnLocation(player, player.getLocation())) {
						if (plugin.getConfig().getBoolean("flags.potion-throw", false) == false) event.setCancelled(true);
					}
				} else if (entity instanceof Egg) {
					if (!plugin.canBuildOnLocation(player, player.getLocation())) {
						if (plugin.getConfig().getBoolean("flags.egg-throw", false) == false) event.setCancelled(true);
					}
				}
			}
		}
		plugin.debug("Event :"+event.getEventName()+", entity: "+event.getEntity()+", cancelled:"+event.isCancelled());
	}
	
	@EventHandler(priority=EventPriority.LOW)
	public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
		if (event.isCancelled()) return;
		Entity target = event.getEntity();
		// The responsible player is the direct damager or the shooter of a projectile; any other
		// damager leaves attacker null and the event untouched.
		Player attacker = null;
		if (event.getDamager() instanceof Player){
			attacker = (Player) event.getDamager();
		}
		else if (event.getDamager() instanceof Projectile){
			if (((Projectile) event.getDamager()).getShooter() instanceof Player){
				attacker = (Player) ((Projectile) event.getDamager()).getShooter();
			}
		}
		if (target != null && attacker != null) {
			if (attacker.getWorld() != plugin.getRenveVel()) return;
			// This handler has its own bypass node, renvevel.bypass.damage, not the island bypass.
			if (attacker.hasPermission("renvevel.bypass.damage")) return;
			if (target instanceof Player) {
				if (!Config.FLAG_PVP) {
					event.setCancelled(true);
				}
			} else if (target instanceof ItemFrame) {
				// Item frames follow the build rule with no flag; this LOW check runs before
				// onItemFrameDamage sees the event.
				if (!plugin.canBuildOnLocation(attacker, target.getLocation())) {
					event.setCancelled(true);
				}
			} else if (target instanceof Monster|| target instanceof WaterMob) {
				if (!plugin.canBuildOnLocation(attacker, target.getLocation()) && plugin.getConfig().getBoolean("flags.kill-monster", false) == false) {
					event.setCancelled(true);
				}
			} else if (target instanceof Animals || target instanceof NPC) {
				if (!plugin.canBuildOnLocation(attacker, target.getLocation()) && plugin.getConfig().getBoolean("flags.kill-animals", false) == false) {
					event.setCancelled(true);
				}
			} else if (target instanceof Golem) {
				// Golems have their own flag, flags.kill-golems; targets of none of these types
				// pass with no check.
				if (!plugin.canBuildOnLocation(attacker, target.getLocation()) && plugin.getConfig().getBoolean("flags.kill-golems", false) == false) {
					event.setCancelled(true);
				}
			}
			plugin.debug("Event :"+event.getEventName()+", cancelled:"+event.isCancelled()+", Attacker: "+attacker+", Target: "+target);
		}
	}
		
	@EventHandler
	private void onBlockForm(EntityBlockFormEvent event) {
		if (event.isCancelled()) return;
		Entity e = event.getEntity();
		Block b = event.getBlock();
		if (e instanceof Player && b != null) {
			Player player = (Player)event.getEntity();
			if (player.getWorld() != plugin.getRenveVel()) return;
			// Only blocks formed by a player are held to the build rule at the formed block; forms
			// by other entities proceed.
			if (b != null && !plugin.canBuildOnLocation(player, b.getLocation())) {
				event.setCancelled(true);
			}
			plugin.debug("Event :"+event.getEventName()+", cancelled:"+event.isCancelled());
		}
	}
	
	/**
	 * A block is allowed when the player holds renvevel.bypass.interactblock plus the Material
	 * enum name, such as renvevel.bypass.interactblock.CHEST, unlike the numeric suffixes in
	 * onInventoryOpenEvent, or when a config entry matches. Entry "54" matches type id 54 with any
	 * data; "35:14" needs id 35 and data 14.
	 */
	private boolean isOnAllowedList(Player p, Block b) {
		if (p.hasPermission("renvevel.bypass.interactblock."+b.getType())) {
			plugin.debug("Player have interactblock bypass "+b.getType());
			return true;
		}
		if (Config.ALLOWED_ITEM_LIST == null || Config.ALLOWED_ITEM_LIST.isEmpty()) {
			plugin.debug("Is not on allowed list: "+b.getTypeId()+":"+b.getData());
			return false;
		}
 		for (String blockDescr : Config.ALLOWED_ITEM_LIST) {
 			// Null and empty entries are skipped, so a list of only such entries matches nothing.
 			if (blockDescr == null || blockDescr.isEmpty()) continue;
 			if (blockDescr.contains(":")) {
				// The limit of -1 keeps trailing empty parts, so "35:" yields two parts and fi[1]
				// exists; the empty part fails isDigit and the entry is skipped. Parts after the
				// second, as in "1:2:3", are ignored.
				String[] fi = blockDescr.split(":", -1);
				if (isDigit(fi[0]) && isDigit(fi[1])) {
					if (Integer.parseInt(fi[0]) == b.getTypeId() && Integer.parseInt(fi[1]) == b.getData()) {
						plugin.debug("Is on allowed list: "+b.getTypeId()+":"+b.getData());
						return true;
					}
				}
			} else if (isDigit(blockDescr)) {
				if (Integer.parseInt(blockDescr) == b.getTypeId()) {
					plugin.debug("Is on allowed list: "+b.getTypeId());
					return true;
				}
			}
		}
		plugin.debug("Is not on allowed list: "+b.getTypeId()+":"+b.getData());
		return false;
	}
	
	/**
	 * Same entry matching as the block version, but against the item's type id and the data byte
	 * of its MaterialData, and with no permission shortcut.
	 */
	private boolean isOnAllowedList(ItemStack i) {
		if (Config.ALLOWED_ITEM_LIST == null || Config.ALLOWED_ITEM_LIST.isEmpty()) {
			plugin.debug("Is not on allowed list: "+i.getTypeId()+":"+i.getData().getData());
			return false;
		}
 		for (String blockDescr : Config.ALLOWED_ITEM_LIST) {
 			if (blockDescr == null || blockDescr.isEmpty()) continue;
 			if (blockDescr.contains(":")) {
				String[] fi = blockDescr.split(":", -1);
				if (isDigit(fi[0]) && isDigit(fi[1])) {
					if (Integer.parseInt(fi[0]) == i.getTypeId() && Integer.parseInt(fi[1]) == i.getData().getData()) {
						plugin.debug("Is1 on allowed list: "+i.getTypeId()+":"+i.getData().getData());
						return true;
					}
				}
			} else if (isDigit(blockDescr)) {
				if (Integer.parseInt(blockDescr) == i.getTypeId()) {
					plugin.debug("Is2 on allowed list: "+i.getTypeId());
					return true;
				}
			}
		}
		plugin.debug("Is not on allowed list: "+i.getTypeId()+":"+i.getData().getData());
		return false;
	}
	
	/**
	 * True only for a non-empty string made wholly of digits, so signs, spaces and decimal points
	 * fail. Character.isDigit also accepts non-ASCII decimal digits, which Integer.parseInt reads
	 * as well.
	 */
	public static boolean isDigit(String text) {
		if (text == null || text.isEmpty()) {
			return false;
		}
		for (char c : text.toCharArray()) {
			if (!Character.isDigit(c)) {
				return false;
			}
		}
		return true;
	}
}
