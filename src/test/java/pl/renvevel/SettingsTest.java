/*
 * Tests the /islandev subcommands that change island settings or act on the island world. Each
 * command is issued as a console line or, with a 'Name:' prefix, as that player. Most tests check
 * the effect, read back from the SimpleIsland, the plugin's maps or the world, along with the
 * messages for a repeated call, an unknown player, a player without an island and a missing
 * argument, the last through usage. Permission checks send the same command as a non-op player and
 * confirm that nothing changed.
 */
package pl.renvevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.block.Biome;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.junit.jupiter.api.Test;

import pl.renvevel.RenveVel.OpenState;
import pl.renvevel.api.events.IslandCloseEvent;
import pl.renvevel.api.events.IslandOpenEvent;
import pl.renvevel.entity.SimpleIsland;

/** The island-settings and world-tool subcommands of /islandev, on Ann's island (0x0, member Cid) and Bob's (0x1). */
class SettingsTest extends ServerHarness {

    /**
     * Sends each subcommand with no arguments and expects its usage line, which repeats the
     * command and opens its first argument with ' <'.
     */
    private void usage(String... commands) {
        for (String c : commands) {
            assertTrue(run("/islandev " + c).contains("/islandev " + c + " <"), c);
        }
    }

    @Test
    void lockOpenAndCloseChangeTheStateAndFireEvents() {
        islands("Ann", "Bob");
        run("join Cid");
        List<String> events = new ArrayList<>();
        plugin().getServer().getPluginManager().registerEvents(new Listener() {
            @EventHandler
            void open(IslandOpenEvent e) {
                events.add("open " + e.getOwner() + " " + e.isOffline());
            }

            @EventHandler
            void close(IslandCloseEvent e) {
                events.add("close " + e.getOwner());
            }
        }, plugin());
        SimpleIsland ann = plugin().getPlayerIsland("Ann"), bob = plugin().getPlayerIsland("Bob");
        run("/islandev lock Ann");
        assertTrue(ann.isLocked());
        // Each state command refuses a second call that would not change the state, with its own
        // message.
        assertTrue(run("/islandev lock Ann").contains("Ann`s island is already protected"));
        run("/islandev unlock Ann");
        assertFalse(ann.isLocked());
        assertTrue(run("/islandev unlock Ann").contains("Ann`s island is not protected."));
        assertTrue(run("/islandev open Ann").contains("Wyspa zostala otwarta."));
        assertTrue(run("/islandev open Ann").contains("Ann`s island is already opened"));
        // openoffline on an island already OPENED moves it to OPENED_OFFLINE and fires a second
        // open event, this time with offline true.
        assertTrue(run("/islandev openoffline Ann").contains("Wyspa zostala otwarta w trybie offline."));
        assertEquals(OpenState.OPENED_OFFLINE, ann.getOpenStatus());
        assertTrue(run("/islandev openoffline Ann").contains("ERROR: Ann`s island is already opened offline"));
        run("/islandev close Ann");
        assertEquals(OpenState.CLOSED, ann.getOpenStatus());
        assertTrue(run("/islandev close Ann").contains("Ann`s island is not opened"));
        run("/islandev open Ann", "/islandev openoffline Bob");
        // closeall closes both islands with one message, and the event list below ends with the
        // two opens, so it fires no close events.
        assertTrue(run("/islandev closeall").contains("All islands closed"));
        assertFalse(ann.isStateAnyOpened() || bob.isStateAnyOpened());
        assertEquals("[open Ann false, open Ann true, close Ann, open Ann false, open Bob true]", events.toString());
        usage("lock", "unlock", "open", "openoffline", "close");
        // Cid joined but owns no island, while Zed never joined, so the two get different errors.
        assertTrue(run("/islandev open Cid").contains("Player Cid doesn't have island"));
        assertTrue(run("/islandev close Zed").contains("Player Zed doesn't exists"));
        // Cid is not op here, so his lock is refused and Ann's island stays unlocked.
        assertTrue(run("Cid: /islandev lock Ann").contains("[Cid] You don't have permission to do that."));
        assertFalse(ann.isLocked());
    }

    @Test
    void purgeAndVisitFlagsAndTheVisitCache() {
        islands("Ann");
        run("join Cid");
        SimpleIsland ann = plugin().getPlayerIsland("Ann");
        // purgeprotect/purgeunprotect and visitblock/visitallow work in pairs: each flips its flag
        // and refuses a call that would leave it unchanged.
        assertTrue(run("/islandev purgeprotect Ann").contains("Island is now protected"));
        assertTrue(ann.isPurgeProtected());
        assertTrue(run("/islandev purgeprotect Ann").contains("Error: Island is already purge protected"));
        assertTrue(run("/islandev purgeunprotect Ann").contains("Island is now unprotected"));
        assertFalse(ann.isPurgeProtected());
        assertTrue(run("/islandev purgeunprotect Ann").contains("Error: Island is already purge UNprotected"));
        assertTrue(run("/islandev visitblock Ann").contains("Visits are blocked now"));
        assertTrue(ann.isVisitBlocked());
        assertTrue(run("/islandev visitblock Ann").contains("Visits are blocked already"));
        assertTrue(run("/islandev visitallow Ann").contains("Visits are allowed now"));
        assertFalse(ann.isVisitBlocked());
        assertTrue(run("/islandev visitallow Ann").contains("Visits are allowed already"));
        // A non-owner and an unknown player get the same error from both flag commands.
        assertTrue(run("/islandev purgeprotect Cid").contains("Error: Invalid player, or player doesnt have island."));
        assertTrue(run("/islandev visitblock Zed").contains("Invalid player, or player doesnt have island."));
        usage("purgeprotect", "purgeunprotect", "visitblock", "visitallow");
        // A visit entry is put in directly. visitclear refuses a player without permission and,
        // from the console, empties the map.
        plugin().getVisitList().put("cid", "0x0");
        assertTrue(run("Cid: /islandev visitclear").contains("You don't have permission"));
        assertTrue(run("/islandev visitclear").contains("Visitlist cleared."));
        assertTrue(plugin().getVisitList().isEmpty());
    }

    @Test
    void spacingCommandsKeepTheirBounds() throws Exception {
        islands("Ann", "Bob");
        run("join Cid", "/islandev add Ann Cid");
        SimpleIsland ann = plugin().getPlayerIsland("Ann"), bob = plugin().getPlayerIsland("Bob");
        // region-step is 0 by default, which turns extend off.
        assertTrue(run("/islandev extend Ann").contains("Error: Region step = 0, extending disabled"));
        assertTrue(run("/islandev changers Ann 4").contains("Region spacing changed to 4 on Ann island."));
        // With spacing 4, x=3 is still in the band and x=4 is the first block Ann may build on.
        assertTrue(run("place Ann 3 23 50 1").contains("cancelled"));
        assertTrue(run("place Ann 4 23 50 1").contains("placed"));
        config("region-step: 2");
        run("/islandev reload");
        // Each extend lowers the spacing by the step of 2, taking it from 4 to 2 and then to 0,
        // and at 0 a further extend is refused.
        assertTrue(run("/islandev extend Ann").contains("Player Ann's island extended, new region spacing value: 2"));
        assertTrue(run("/islandev extend Ann").contains("new region spacing value: 0"));
        assertTrue(run("/islandev extend Ann").contains("Error: You cannot extend Ann's island more, current spacing: 0, step: 2"));
        assertEquals(0, ann.getRegionSpacing());
        assertTrue(run("/islandev extend Cid").contains("Error: Player Cid doesn't have island"));
        assertTrue(run("/islandev extend Zed").contains("Error: Player Zed doesn't exists"));
        assertTrue(run("/islandev changers Ann 0").contains("Region spacing changed to 0 on Ann island."));
        // changers accepts 0 but rejects -1 and a player without an island.
        assertTrue(run("/islandev changers Ann -1").contains("Invalid region spacing value"));
        assertTrue(run("/islandev changers Cid 3").contains("Player doesnt have island"));
        assertTrue(run("/islandev changeallrs 3").contains("Region spacing changed to 3 for all islands"));
        // changeallrs refuses 0 and a non-number, so only the value 3 is applied and both islands
        // end with spacing 3.
        assertTrue(run("/islandev changeallrs 0").contains("Region spacing value lower than 0"));
        assertTrue(run("/islandev changeallrs x").contains("Invalid region spacing value"));
        assertEquals("3 3", ann.getRegionSpacing() + " " + bob.getRegionSpacing());
        assertTrue(run("/islandev changers Ann").contains("/islandev changers <owner> <count>"));
        usage("changeallrs", "extend");
    }

    @Test
    void blockAndBiomeToolsWorkOnTheCell() throws Exception {
        islands("Ann", "Bob");
        // Id 4 is ignored in any data value, but id 3 only with data 1.
        config("ignored-list: ['4', '3:1']");
        run("join Cid", "op Cid", "/islandev reload");
        // 0 and 99 are cell 0x0's edges, in the spacing, and 1 and 98 lie just inside them. 99 30
        // 100 is in Bob's cell, and the two id 4 blocks at y=40 sit one on each island for
        // removeblock. Cid is op, so none of the placements is refused.
        run("place Cid 0 30 0 1", "place Cid 0 31 0 4", "place Cid 99 30 99 3:1", "place Cid 99 31 99 3", "place Cid 99 30 100 1",
                "place Cid 1 30 1 1", "place Cid 98 30 98 1", "place Cid 50 40 50 4", "place Cid 50 40 150 4");
        assertTrue(run("/islandev clearspacing Ann").contains("Spacing on player's island cleared."));
        assertEquals("0:0", block(0, 30, 0));
        assertEquals("0:0", block(99, 31, 99));
        assertEquals("4:0", block(0, 31, 0), "ignored id");
        assertEquals("3:1", block(99, 30, 99), "ignored id:data");
        assertEquals("1:0", block(99, 30, 100), "Bob's cell");
        assertEquals("1:0 1:0 3:0", block(1, 30, 1) + " " + block(98, 30, 98) + " " + block(25, 20, 25), "the island");
        assertTrue(run("/islandev clearspacing Cid").contains("Player Cid doesn't have island"));
        // Only Ann's cell counts: the id 4 at 0 31 0, which clearspacing ignored, and the one at
        // 50 40 50 make 2, and Bob's block remains.
        assertTrue(run("/islandev removeblock Ann 4").contains("Removed 2 blocks of id 4"));
        assertEquals("0:0", block(50, 40, 50));
        assertEquals("4:0", block(50, 40, 150));
        assertTrue(run("/islandev removeblock Ann").contains("Provide a numeric block id"));
        assertTrue(run("/islandev removeblock Cid 4").contains("Player Cid doesn't have island"));
        assertTrue(run("/islandev biomeset Ann desert").contains("Biome set to DESERT"));
        // biomeset covers the whole cell: (99,0) is in Ann's cell and becomes DESERT, while
        // (0,100), in Bob's, stays PLAINS.
        assertEquals(Biome.DESERT, world().getBiome(99, 0));
        assertEquals(Biome.PLAINS, world().getBiome(0, 100));
        assertTrue(run("move Cid 50 30 50", "Cid: /islandev biomeshow").contains("[Cid] Biome at your location: DESERT"));
        // biomeshow reads the sender's location, so the console is refused.
        assertTrue(run("/islandev biomeshow").contains("Cannot use that command from console!"));
        assertTrue(run("/islandev biomelist").contains("OCEAN, PLAINS, DESERT"));
        assertTrue(run("/islandev biomeset Ann nothing").contains("Incorrect biome"));
        assertTrue(run("/islandev biomeset Cid desert").contains("Player Cid doesn't have island"));
        usage("clearspacing", "removeblock");
    }

    @Test
    void entityAndChunkToolsCountClearFindAndUnload() {
        islands("Ann");
        // All five entities sit in chunk 3,3, which spans x and z 48 to 63. entitycount groups the
        // item and the arrow together as Entity.
        run("spawn monster 50 30 50", "spawn monster 51 30 50", "spawn animal 52 30 50");
        world().spawnEntity(new Location(world(), 53, 30, 50), EntityType.DROPPED_ITEM);
        world().spawnEntity(new Location(world(), 54, 30, 50), EntityType.ARROW);
        String out = run("/islandev entitycount RenveVel");
        assertTrue(out.contains("Monster, count: 2") && out.contains("Animals, count: 1") && out.contains("Entity, count: 2"), out);
        assertTrue(run("/islandev entitycount").contains("/islandev entitycount world"));
        assertTrue(run("/islandev chunkfind").contains("Chunk 3, 3: 5 entities, island: Ann (0x0)"));
        // cleardrop removes those two, so no Entity line remains.
        assertTrue(run("/islandev cleardrop").contains("Removed 2 items from ground"));
        assertFalse(run("/islandev entitycount RenveVel").contains("Entity, count"));
        assertTrue(run("Ann: /islandev unload").contains("You don't have permission"));
        // Only chunk 1,1, which holds the island's block at 25 20 25, stays loaded, and chunkfind
        // then finds one entity there.
        assertTrue(run("/islandev unload").contains("Unloaded "));
        for (Chunk c : world().getLoadedChunks()) {
            assertTrue(c.getX() == 1 && c.getZ() == 1, "only Ann's chunk stays: " + c.getX() + ", " + c.getZ());
        }
        assertTrue(run("/islandev chunkfind").contains("Chunk 1, 1: 1 entities, island: Ann (0x0)"));
    }

    @Test
    void infoStatsCheckposIsfreeAndNext() {
        islands("Ann", "Bob");
        run("join Cid", "/islandev add Ann Cid", "op Cid");
        // info accepts a member's name and reports the owner's island, with the member list.
        String info = run("/islandev info Cid");
        assertTrue(info.contains("Island of Ann (Cid) at 0x0") && info.contains("Members: [cid]"), info);
        assertTrue(run("/islandev info Dan").contains("Player Dan doesn't exists"));
        assertTrue(run("join Dan", "/islandev info Dan").contains("Player Dan doesn't have island or help on island."));
        assertTrue(run("move Cid 50 30 150", "Cid: /islandev info").contains("[Cid] Island of Bob (Bob) at 0x1"));
        // At 150 150 Cid stands in cell 1x1, which is free.
        String out = run("move Cid 150 30 150", "Cid: /islandev info");
        assertTrue(out.contains("You are not inside any island") && out.contains("Island 1x1 is on free list."), out);
        // Two of the cells are taken, leaving 9998 free. Cid is the one helper, and Ann, Bob, Cid
        // and Dan make four players online.
        assertTrue(run("/islandev stats").contains("Islands: 2, free: 9998, helpers: 1, online players: 4"));
        assertTrue(run("/islandev checkpos Ann").contains("Player is inside own island"));
        // x=0 is in cell 0x0 but in its spacing, so checkpos reports Ann outside her island.
        assertTrue(run("move Ann 0 30 50", "/islandev checkpos Ann").contains("Player is outside own island"));
        assertTrue(run("/islandev checkpos Cid").contains("Player doesnt have own island"));
        assertTrue(run("/islandev checkpos Zed").contains("Invalid player, or player not online"));
        assertTrue(run("/islandev isfree 0x1").contains("Island 0x1 not on free list."));
        assertTrue(run("/islandev isfree 0x2").contains("Island 0x2 is on free list."));
        assertTrue(run("/islandev isfree").contains("Provide island coords. eg. 0x0"));
        assertTrue(run("/islandev next").contains("Next Free island : 0x2"));
        // Emptying the free list in memory makes next report that none is left.
        plugin().getFreeList().clear();
        assertTrue(run("/islandev next").contains("There is no free island left."));
        usage("checkpos");
    }

    /**
     * Fires a melee damage event from one player at another and returns whether a listener
     * cancelled it.
     */
    private boolean hit(String attacker, String target) {
        EntityDamageByEntityEvent e = new EntityDamageByEntityEvent(player(attacker), player(target), DamageCause.ENTITY_ATTACK);
        plugin().getServer().getPluginManager().callEvent(e);
        return e.isCancelled();
    }

    @Test
    void togglesAndPvpFlagFlipInMemory() {
        islands("Ann");
        run("join Dan");
        // These toggles flip static Config flags in memory. Flow and debug are toggled back, but
        // spawndebug is left on.
        assertTrue(run("/islandev toggleflow").contains("BlockFlow is now set to true"));
        assertTrue(Config.BLOCK_VERTICAL_FLOW);
        assertTrue(run("/islandev toggleflow").contains("BlockFlow is now set to false"));
        assertTrue(run("/islandev toggledebug").contains("Debug is now set to true"));
        assertTrue(Config.DEBUG);
        run("/islandev toggledebug");
        assertFalse(Config.DEBUG);
        assertTrue(run("/islandev spawndebug").contains("Spawn debug is now true"));
        assertTrue(plugin().getSpawnDebug());
        // The pvp flag is off at first, so a player hit is cancelled, and each pvpflag call flips
        // that outcome.
        assertTrue(hit("Dan", "Ann"), "pvp off by default");
        assertTrue(run("/islandev pvpflag on").contains("Pvp on islands enabled."));
        assertFalse(hit("Dan", "Ann"));
        assertTrue(run("/islandev pvpflag off").contains("Pvp on islands disabled."));
        assertTrue(hit("Dan", "Ann"));
        assertTrue(run("/islandev pvpflag maybe").contains("/islandev pvpflag <on|off>"));
        assertTrue(run("Dan: /islandev pvpflag on").contains("You don't have permission"));
        // renvevel.islandev.unprotect on its own lets Dan run pvpflag.
        assertTrue(run("perm Dan renvevel.islandev.unprotect", "Dan: /islandev pvpflag on").contains("[Dan] Pvp on islands enabled."));
    }
}
