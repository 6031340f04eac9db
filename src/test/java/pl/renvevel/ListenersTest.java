/*
 * Exercises the plug-in's event listeners and its placeholder expansion through the console
 * harness. Each test builds the same party with party(), then does one of two things: it drives
 * moves, block edits and spawns as console lines and reads the printed outcome, or it fires Bukkit
 * events straight through the plugin manager and reads isCancelled. config only appends to
 * config.yml, and a change takes effect once '/islandev reload' runs, so every test that changes
 * settings reloads before asserting. Listeners registered inside a test collect the plug-in's own
 * events into a local list, which is then checked in order.
 */
package pl.renvevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.InventoryHolder;
import org.junit.jupiter.api.Test;

import pl.renvevel.api.events.IslandEnterEvent;
import pl.renvevel.api.events.IslandLeaveEvent;
import pl.renvevel.entity.SimpleIsland;

/** The five listeners and the placeholders, on Ann's island (0x0, member Cid), Bob's (0x1) and stranger Dan. */
class ListenersTest extends ServerHarness {

    /**
     * Creates Ann's and Bob's islands in that order, so they get cells 0x0 and 0x1. It then joins
     * Cid and Dan and adds Cid as Ann's member, which leaves Dan with no island and no membership.
     */
    private void party() {
        islands("Ann", "Bob");
        run("join Cid", "join Dan", "/islandev add Ann Cid");
    }

    @Test
    void strangersCannotBreakOrPlaceOnAnIsland() {
        party();
        // 25 20 25 is inside cell 0x0. The block there is still 3:0 after Dan's cancelled break,
        // so the cancel reaches the world and not only the output.
        assertTrue(run("break Dan 25 20 25").contains("cancelled"));
        assertEquals("3:0", block(25, 20, 25));
        assertTrue(run("place Dan 30 23 30 1").contains("cancelled"));
        // Bob owns the neighbouring cell, so on Ann's island he is refused just as Dan is, while
        // member Cid may break the same block.
        assertTrue(run("break Bob 26 20 26").contains("cancelled"));
        assertTrue(run("break Cid 26 20 26").contains("broken"));
        assertTrue(run("place Ann 30 23 30 1").contains("placed 1:0"));
        // x=0 is on the edge of cell 0x0, in its spacing band, so even the owner cannot build
        // there.
        assertTrue(run("place Ann 0 23 30 1").contains("cancelled"), "the spacing is nobody's");
        // Both lines run in one call, so the output checked covers the break. The bypass lets Dan
        // break the stone Ann placed at 30 23 30.
        assertTrue(run("perm Dan renvevel.bypass.island", "break Dan 30 23 30").contains("broken"));
    }

    /**
     * The console has no line for opening a container, so this builds an InventoryOpenEvent for
     * the block's inventory, fires it and returns whether a listener cancelled it. The block state
     * must be an InventoryHolder, so the container has to be placed first.
     */
    private boolean open(String name, int x, int y, int z) {
        InventoryOpenEvent e = new InventoryOpenEvent(player(name), ((InventoryHolder) world().getBlockAt(x, y, z).getState()).getInventory());
        plugin().getServer().getPluginManager().callEvent(e);
        return e.isCancelled();
    }

    @Test
    void containersOpenToStrangersOnlyByTheirOwnBypass() {
        party();
        // 54 is the chest and 61 the furnace, and Dan's bypass names id 61 alone. So member Cid
        // opens the chest, Dan does not, and Dan does open the furnace.
        run("place Ann 30 23 30 54", "place Ann 31 23 30 61", "perm Dan renvevel.bypass.interactblock.61");
        assertFalse(open("Cid", 30, 23, 30));
        assertTrue(open("Dan", 30, 23, 30), "the furnace bypass opens no chest");
        assertFalse(open("Dan", 31, 23, 30));
    }

    /**
     * Like open, but for a right click on the block with an empty hand.
     */
    private boolean interact(String name, int x, int y, int z) {
        PlayerInteractEvent e = new PlayerInteractEvent(player(name), Action.RIGHT_CLICK_BLOCK, null, world().getBlockAt(x, y, z));
        plugin().getServer().getPluginManager().callEvent(e);
        return e.isCancelled();
    }

    @Test
    void allowedListAndSwitchFlagOpenBlocksToStrangers() throws Exception {
        party();
        // The list mixes an empty string and a non-numeric id with '54:', '54:1' and a bare 69.
        // The checks below still pass with the odd entries present. A chest with data 0 stays
        // closed, so neither '54:' nor '54:1' covers it, while 69 matches data 5.
        config("allowed-list: ['', 'x:1', '54:', '54:1', 69]");
        run("/islandev reload", "place Ann 30 23 30 54:1", "place Ann 31 23 30 54", "place Ann 32 23 30 69:5", "place Ann 33 23 30 77");
        assertFalse(interact("Dan", 30, 23, 30), "id:data entry");
        assertTrue(interact("Dan", 31, 23, 30), "other data");
        assertFalse(interact("Dan", 32, 23, 30), "id entry, any data");
        // Id 77 is in no entry, so Dan is refused, but member Cid may use it.
        assertTrue(interact("Dan", 33, 23, 30));
        assertFalse(interact("Cid", 33, 23, 30));
        // config appends, so the flags section lands below the allowed list, which stays in force.
        config("flags:", "  use-switches: true");
        run("/islandev reload");
        assertFalse(interact("Dan", 33, 23, 30), "switches are free with use-switches");
        // The interactblock bypass also takes a material name: CHEST opens the data-0 chest at 31
        // 23 30 that the list refused.
        run("perm Dan renvevel.bypass.interactblock.CHEST");
        assertFalse(interact("Dan", 31, 23, 30));
    }

    @Test
    void flyingIsKeptInsideTheOwnCell() throws Exception {
        party();
        // With island-flying off, a flying owner leaves cell 0x0 freely. The later checks show the
        // cell ends at x=99, so x=150 is outside it.
        assertTrue(run("fly Ann on", "move Ann 50 40 50", "move Ann 150 40 50").contains("moved, now at RenveVel 150.0"), "island-flying off");
        config("island-flying: true");
        run("/islandev reload", "move Ann 50 40 50");
        assertTrue(run("move Ann 99 40 50").contains("moved"), "the whole cell");
        // x=100 is the first block past cell 0x0, so the move is cancelled and Ann stays at 99
        // with flight still allowed.
        String out = run("move Ann 100 40 50");
        assertTrue(out.contains("[Ann] You cannot fly outside your island.") && out.contains("cancelled, now at RenveVel 99.0 40.0 50.0"));
        assertTrue(player("Ann").getAllowFlight());
        // Dan owns no island, so no cell bounds his flight.
        assertTrue(run("fly Dan on", "move Dan 150 40 50").contains("moved"), "no island, no limit");
        config("spawn-flying: true");
        run("/islandev reload");
        // With spawn-flying on, the same exit sends Ann to the spawn at -100 151 -100, which
        // createspawn made outside the grid, and her flight is taken away.
        assertTrue(run("move Ann 100 40 50").contains("cancelled, now at RenveVel -100.0 151.0 -100.0"));
        assertFalse(player("Ann").getAllowFlight());
        // The stone at y=30 is solid ground under y=31, so after rejoining Ann stays where she
        // quit. Quitting at y=40, over air, puts her back at spawn.
        run("fly Ann on", "place Ann 50 30 50 1", "move Ann 50 31 50", "quit Ann");
        assertTrue(run("join Ann").contains("Ann joined at RenveVel 50.0 31.0 50.0"), "quit standing on a block: stays");
        assertFalse(player("Ann").getAllowFlight());
        run("fly Ann on", "move Ann 50 40 50", "quit Ann");
        assertTrue(run("join Ann").contains("Ann joined at RenveVel -100.0 151.0 -100.0"), "quit in mid-air: spawn");
    }

    @Test
    void lockedOrBlockingIslandsTurnVisitorsAway() {
        party();
        // Dan first steps out to x=150, so the next move is a fresh entry into Ann's cell.
        run("/islandev lock Ann", "move Dan 150 30 50");
        String out = run("move Dan 50 30 50");
        assertTrue(out.contains("[Dan] That island is locked.") && out.contains("cancelled, now at RenveVel -100.0 151.0 -100.0"));
        assertTrue(run("move Cid 50 30 50").contains("moved"));
        assertTrue(run("move Ann 51 30 50").contains("moved"));
        SimpleIsland ann = plugin().getPlayerIsland("Ann");
        // The blocked list holds lower-case names and is changed here directly in memory.
        ann.getBlockedPlayers().add("cid");
        assertTrue(run("move Cid 52 30 50").contains("moved"), "a lock admits members, blocked or not");
        run("/islandev unlock Ann");
        // Once the island is unlocked, the blocked list keeps member Cid out, whereas the lock
        // alone let him in.
        assertTrue(run("move Cid 53 30 50").contains("cancelled"), "open island: blocked members stay out");
        assertTrue(run("move Dan 50 30 50").contains("moved"));
        run("/islandev lock Ann", "perm Dan renvevel.bypass.lock");
        // Dan leaves and comes back, so the second move is a new entry checked against the lock.
        assertTrue(run("move Dan 150 30 50", "move Dan 50 30 50").contains("moved, now at RenveVel 50.0"));
    }

    @Test
    void moveInfoShowsTitlesAndFiresEnterAndLeave() throws Exception {
        party();
        List<String> events = new ArrayList<>();
        // Records each enter and leave with player and owner. A leave with no island is written as
        // null.
        plugin().getServer().getPluginManager().registerEvents(new Listener() {
            @EventHandler
            void enter(IslandEnterEvent e) {
                events.add("enter " + e.getPlayer().getName() + " " + e.getIsland().getOwner());
            }

            @EventHandler
            void leave(IslandLeaveEvent e) {
                events.add("leave " + e.getPlayer().getName() + " " + (e.getIsland() == null ? null : e.getIsland().getOwner()));
            }
        }, plugin());
        // With move-info off, entering prints no title. The step out to x=150 makes the next move
        // a fresh entry.
        assertFalse(run("move Dan 50 30 50").contains("(title)"), "move-info off");
        run("move Dan 150 30 50");
        config("flags:", "  move-info: true");
        run("/islandev reload");
        assertTrue(run("move Dan 50 30 50").contains("[Dan] (title)  | You entered the island of Ann."));
        // Moving within the same island prints no title.
        assertFalse(run("move Dan 51 30 50").contains("(title)"));
        // Going straight from 0x0 to 0x1 fires an enter for Bob's island and no leave for Ann's,
        // as the event list shows.
        assertTrue(run("move Dan 50 30 150").contains("You entered the island of Bob."), "island to island");
        assertEquals("[enter Dan Ann, enter Dan Bob]", events.toString());
        events.clear();
        // z=100 is still in cell 0x1 but in its edge band, which already counts as leaving Bob's
        // island.
        assertTrue(run("move Dan 50 30 100").contains("[Dan] (title)  | You left the island of Bob."), "into the spacing");
        assertEquals("[leave Dan Bob]", events.toString());
        events.clear();
        // Entering again and then moving past every island fires enter then leave, and the message
        // names the island left.
        assertTrue(run("move Dan 50 30 150", "move Dan 150 30 150").contains("You left the island of Bob."), "names the island left");
        assertEquals("[enter Dan Bob, leave Dan Bob]", events.toString());
    }

    @Test
    void spawnSwitcherStopsSpawnsByReason() throws Exception {
        party();
        // changeallspawn false turns spawning off on all islands, then Bob's mobs are turned back
        // on in memory. 50 30 50 is Ann's island, 50 30 150 Bob's, and 150 30 50 neither.
        run("/islandev changeallspawn false");
        plugin().getPlayerIsland("Bob").setMobsSpawn(true);
        assertTrue(run("spawn monster 50 30 50").contains("spawned"), "switcher off");
        config("spawn-switcher: true", "spawn-type-block-animals:", "  BREEDING: true");
        run("/islandev reload");
        // A spawn with no reason given is NATURAL, as the spawndebug names at the end show, and it
        // follows the island's flags.
        assertTrue(run("spawn monster 50 30 50").contains("cancelled"));
        assertTrue(run("spawn animal 50 30 150").contains("cancelled"));
        assertTrue(run("spawn monster 50 30 150").contains("spawned"), "Bob's mobs are on");
        assertTrue(run("spawn animal 50 30 50 BREEDING").contains("cancelled"));
        // Ann's mobs are off, yet a BREEDING monster spawns, because BREEDING is listed only under
        // spawn-type-block-animals.
        assertTrue(run("spawn monster 50 30 50 BREEDING").contains("spawned"), "not listed for mobs");
        assertTrue(run("spawn monster 150 30 50").contains("spawned"), "no island");
        // spawndebug names each spawned entity by kind, reason and cell, as in 'Animal NATURAL
        // 0x1' for a default spawn on Bob's island.
        run("/islandev changeallspawn true", "/islandev spawndebug");
        assertTrue(run("spawn animal 50 30 150").contains("spawned, named Animal NATURAL 0x1"));
        assertTrue(run("spawn monster 50 30 50 SPAWNER").contains("spawned, named Mob SPAWNER 0x0"));
    }

    @Test
    void placeholdersOfBothPluginsForOwnerMemberAndStranger() {
        party();
        SimpleIsland ann = plugin().getPlayerIsland("Ann");
        // Points and level are set in memory, and changers, lock and open then set spacing 4,
        // locked and OPENED, so each placeholder shows a non-default value.
        ann.setPoints(250);
        ann.setLevel(25);
        ann.getBlockedPlayers().add("dan");
        run("/islandev changers Ann 4", "/islandev lock Ann", "/islandev open Ann");
        // Creation and owner-login times are formatted to the minute, as the placeholders print
        // them, so the expected text comes from the island itself.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dates = f.format(ann.getCreateTime()) + "|" + f.format(ann.getOwnerLoginTime());
        String mvdw = "{iw_points}|{iw_points_help}|{iw_level}|{iw_level_help}|{iw_position}|{iw_position_help}|{iw_size}|{iw_schematic}"
                + "|{iw_spacing}|{iw_members}|{iw_blocked}|{iw_locked}|{iw_purgeprotected}|{iw_visitblocked}|{iw_opened}"
                + "|{iw_spawn_animals}|{iw_spawn_mobs}|{iw_limit_party}|{iw_limit_home}|{iw_created}|{iw_last_login}";
        // Owner's values in order. The size 92x92 matches a 100-block cell less 4 of spacing on
        // each side; then come schematic normal, member cid, blocked dan, party limit 4 and home
        // limit 3.
        String owner = "250|250|25|25|0x0|0x0|92x92|normal|4|cid|dan|true|false|false|OPENED|true|true|4|3|" + dates;
        assertTrue(run("placeholders Ann " + mvdw).contains("placeholders: " + owner));
        // Member Cid sees the owner's values, except size, schematic and spacing, which come out
        // empty in this form.
        assertTrue(run("placeholders Cid " + mvdw).contains("placeholders: 250|250|25|25|0x0|0x0||||cid|dan|true|false|false|OPENED|true|true|4|3|" + dates));
        // Stranger Dan gets 0 for the four numbers, empty for position, '-' for position_help and
        // empty for all the rest.
        assertTrue(run("placeholders Dan " + mvdw).contains("placeholders: 0|0|0|0||-|||||||||||||||"));
        // Turns each {iw_x} into %renvevel_iw_x% and drops the _help entries with their
        // separators, giving the PlaceholderAPI form.
        String papi = mvdw.replaceAll("\\{(iw_[a-z_]+)}", "%renvevel_$1%").replaceAll("%renvevel_iw_[a-z]+_help%\\|", "");
        String full = "250|25|0x0|92x92|normal|4|cid|dan|true|false|false|OPENED|true|true|4|3|" + dates;
        assertTrue(run("placeholders Ann " + papi).contains("placeholders: " + full));
        // In the PlaceholderAPI form member Cid gets the owner's full set, size and spacing
        // included.
        assertTrue(run("placeholders Cid " + papi).contains("placeholders: " + full));
        // For Dan both placeholders come back as written, the lower-case one and the one with a
        // capitalised identifier.
        assertTrue(run("placeholders Dan %renvevel_iw_points%|%RenveVel_iw_position%").contains("placeholders: %renvevel_iw_points%|%RenveVel_iw_position%"));
    }
}
