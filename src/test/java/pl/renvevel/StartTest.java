/*
 * Brings the plug-in up through the shared harness and checks, against a running server, that its
 * command and protection listener are hooked up, that a reload rereads island-size, how grid cells
 * map to and from "XxZ" hashes and locations, where building is allowed, and that island data
 * outlasts a stop and a start. Each test drives the server with console lines through run() and
 * checks the printed output. It calls islands(...) with player names before any check that needs
 * an island to exist.
 */
package pl.renvevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.junit.jupiter.api.Test;

import pl.renvevel.entity.SimpleIsland;

/** The start, reload, the grid rules and the dat files. */
class StartTest extends ServerHarness {

    @Test
    void startJoinsCommandAndListeners() {
        assertTrue(RenveVel.LOADED);
        assertTrue(plugin().isEnabled());
        assertTrue(run("/islandev").contains("/islandev reload - reload configuration from file"));
        assertTrue(run("/islandev stats").contains("Islands: 0, free: 10000"));
        assertTrue(run("/islandev info Nobody").contains("Player Nobody doesn't exists"));
        assertTrue(run("join Ann", "Ann: /islandev stats").contains("[Ann] You don't have permission to do that."));
        // the protection listener is joined: a stranger may not build in the island world
        islands("Bob");
        // Ann joined on the line above and is not a member of Bob's island. The block at 25 20 25
        // lies in the cell that island takes, so her break is refused.
        assertTrue(run("break Ann 25 20 25").contains("cancelled"));
    }

    @Test
    void reloadReadsTheConfigAgain() throws Exception {
        assertEquals(100, Config.ISLE_SIZE);
        config("island-size: 60");
        assertTrue(run("/islandev reload").contains("Configuration reloaded"));
        assertEquals(60, Config.ISLE_SIZE);
        // island-size goes back to 100 and is reloaded. The other tests work out their coordinates
        // from 100-block cells, so they depend on this reset.
        config("island-size: 100");
        run("/islandev reload");
    }

    @Test
    void hashesRoundTripThroughTheGrid() {
        RenveVel p = plugin();
        assertEquals("3x7", p.hashMe(3, 7));
        // With 100-block cells, x 399.9 floors to cell 3 and z 700 falls in cell 7, so a cell's
        // lower edge belongs to it and y plays no part.
        assertEquals("3x7", p.hashMeFromLoc(new Location(world(), 399.9, 50, 700)));
        // -100 gives -1, so negative coordinates round down rather than toward zero.
        assertEquals("-1x-1", p.hashMeFromLoc(new Location(world(), -100, 151, -100)));
        SimpleIsland cell = p.isFromHash("3x7");
        assertEquals(3, cell.getX());
        assertEquals(7, cell.getZ());
        // A string that is not of the form AxB gives null. A cell with no island also gives null
        // from getIslandAt.
        assertNull(p.isFromHash("nonsense"));
        assertNull(p.getIslandAt("0x0"));
        islands("Ann");
        // The lookup uses the lower-case name, yet it must find Ann's island at 50 20 50 in cell
        // 0x0.
        assertSame(p.getPlayerIsland("ann"), p.getIslandAt(p.hashMeFromLoc(new Location(world(), 50, 20, 50))));
    }

    @Test
    void regionSpacingNarrowsTheIslandButNotTheCuboid() {
        islands("Ann");
        SimpleIsland is = plugin().getPlayerIsland("Ann");
        is.setRegionSpacing(5);
        // With spacing 5 in a cell running from 0 to 99, the island covers 5 to 94. So x 4 is in
        // the cell but off the island, x 5 and z 94 are on it, x 95 is off it, and x 100 is
        // already in the next cell.
        Location edge = new Location(world(), 4, 20, 50), inner = new Location(world(), 5, 20, 94), far = new Location(world(), 95, 20, 50);
        assertFalse(plugin().isInsideIsland(edge, is));
        assertTrue(plugin().isInsideIslandCuboid(edge, is));
        assertTrue(plugin().isInsideIsland(inner, is));
        assertFalse(plugin().isInsideIsland(far, is));
        assertFalse(plugin().isInsideIslandCuboid(new Location(world(), 100, 20, 50), is));
    }

    @Test
    void onlyOwnerAndMembersBuildInsideTheRegion() {
        islands("Ann");
        run("join Bob", "join Cid", "/islandev add Ann Bob");
        // x 0 lies in the spacing band, where even the owner may not build. x 150 lies in the next
        // cell.
        Location in = new Location(world(), 50, 20, 50), spacing = new Location(world(), 0, 20, 50);
        assertTrue(plugin().canBuildOnLocation(player("Ann"), in));
        assertTrue(plugin().canBuildOnLocation(player("Bob"), in));
        assertFalse(plugin().canBuildOnLocation(player("Cid"), in));
        assertFalse(plugin().canBuildOnLocation(player("Ann"), spacing));
        assertFalse(plugin().canBuildOnLocation(player("Ann"), new Location(world(), 150, 20, 50)));
    }

    @Test
    void datFilesSurviveARestart() throws Exception {
        islands("Ann");
        // stop disables the plug-in and start() enables it again, so the checks below can only
        // pass on data that was written and read back.
        run("join Bob", "/islandev add Ann Bob", "stop");
        start();
        SimpleIsland is = plugin().getPlayerIsland("Ann");
        assertNotNull(is);
        assertEquals("Ann", is.getOwner());
        assertSame(is, plugin().getHelpingIsland("Bob"));
        assertFalse(plugin().getFreeList().contains("0x0"));
        // Ann's island took 0x0, so 0x0 leaves the free list and 0x1 comes first.
        assertEquals("0x1", plugin().getFreeList().get(0));
        assertTrue(run("join Ann", "/islandev info Ann").contains("Island of Ann"));
    }
}
