/*
 * Tests island point calculation and the database rank. Before each test the rank table is emptied
 * and two islands are created, and Bob's gets two extra blocks so that his total is higher. calc
 * stores an island's points, and rank lists the stored points by value. removepoints, rankreload
 * and ranktruncate change what is stored, which is checked through the plugin's points map.
 */
package pl.renvevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import pl.renvevel.commands.IslandDev;

/** Points and the MariaDB rank; needs the database that .ci/run starts. */
class RankTest extends ServerHarness {

    /**
     * The table is truncated before the islands exist, so rows left on the shared database by an
     * earlier test never reach the rank.
     */
    @BeforeEach
    void twoIslands() {
        run("/islandev ranktruncate");
        islands("Ann", "Bob");
        // Bob gets one more stone block and an end portal frame (config: 1 and 20 points)
        world().getBlockAt(40, 23, 140).setTypeId(1);
        world().getBlockAt(41, 23, 140).setTypeId(120);
    }

    @Test
    void calcStoresPointsAndRankOrdersThem() {
        // Both islands come from the same schematic, worth 133. Bob's extra stone (1) and end
        // portal frame (20) give 133 + 1 + 20 = 154.
        assertTrue(run("/islandev calc Ann").contains("Island of Ann: 133 points, level 133"));
        assertTrue(run("/islandev calc Bob").contains("Island of Bob: 154 points, level 154"));
        assertTrue(run("placeholders Bob {iw_points} %renvevel_iw_level%").contains("placeholders: 154 154"));
        String rank = run("/islandev rank");
        // Bob leads with the higher total. Each rank entry is its own console line, hence the
        // [CONSOLE] prefix after the newline.
        assertTrue(rank.contains("#1 Bob : 154\n[CONSOLE] #2 Ann : 133"), rank);
        assertTrue(rank.contains("Last update: " + new SimpleDateFormat("yyyy-MM-dd").format(new Date())), rank);
        // Nobody never joined and Zed joined without an island; the two failures print different
        // messages.
        assertTrue(run("/islandev calc Nobody").contains("Player Nobody doesn't exists"));
        assertTrue(run("join Zed", "/islandev calc Zed").contains("Player Zed doesn't have island"));
    }

    @Test
    void calcDebugAgreesWithCalc() {
        String debug = run("/islandev calcdebug Bob");
        // The count of 2 means the schematic already holds one frame beside the added one, and at
        // 20 each that gives 40.00.
        assertTrue(debug.contains("ENDER_PORTAL_FRAME(120), count: 2, points: 40.00"), debug);
        assertTrue(debug.contains("Points: 154.0"));
        assertTrue(run("/islandev calc Bob").contains(": 154 points"));
    }

    @Test
    void removePointsAndTruncateEmptyTheTable() {
        run("/islandev calc Ann", "/islandev calc Bob");
        // removepoints takes a lower-case name yet removes the entry keyed Bob. rankreload reads
        // the table back and still finds only Ann, so the removal reached the database.
        run("/islandev rank", "/islandev removepoints bob");
        assertEquals(Arrays.asList("Ann"), Arrays.asList(plugin().getPoints().keySet().toArray()));
        run("/islandev rankreload");
        assertEquals(Arrays.asList("Ann"), Arrays.asList(plugin().getPoints().keySet().toArray()));
        run("/islandev ranktruncate", "/islandev rankreload");
        assertTrue(plugin().getPoints().isEmpty());
        // The last-update time stays set after the table is truncated and reloaded.
        assertTrue(plugin().getRankLastUpdate() > 0);
    }

    @Test
    void pointsAreLookedUpByIdAndDataThenIdThenDefault() throws Exception {
        // Lookup goes id:data, then id, then material-default. '35:1' set to 0 still yields the id
        // value 3, as the debug line for (35:1) shows, so an entry of 0 falls through.
        config("material-default: 2", "material-points:", "  '35:14': 7", "  '35': 3", "  '35:1': 0");
        run("/islandev reload");
        world().getBlockAt(30, 23, 30).setTypeIdAndData(35, (byte) 14, false);
        world().getBlockAt(31, 23, 30).setTypeIdAndData(35, (byte) 1, false);
        world().getBlockAt(32, 23, 30).setTypeIdAndData(35, (byte) 0, false);
        // 7 + 3 + 3 for the wool, 2 for each of the island's 147 blocks (the new material-points replaces the old)
        assertTrue(run("/islandev calc Ann").contains("Island of Ann: 307 points"));
        String debug = run("/islandev calcdebug Ann");
        assertTrue(debug.contains("(35:14), count: 1, points: 7.00") && debug.contains("(35:1), count: 1, points: 3.00"), debug);
        assertTrue(debug.contains("Points: 307.0"));
    }

    @Test
    void ranksSortByValueAndKeepTies() {
        Map<String, Integer> points = new HashMap<>();
        points.put("cid", 5);
        points.put("ann", 9);
        points.put("bob", 5);
        // Values are ann 9, bob 5, cid 5. false sorts descending and true ascending, the tie
        // between bob and cid flips with the direction, and neither tied name is lost.
        assertEquals(Arrays.asList("ann", "bob", "cid"), Arrays.asList(plugin().sortByComparator(points, false).keySet().toArray()));
        assertEquals(Arrays.asList("cid", "bob", "ann"), Arrays.asList(plugin().sortByComparator(points, true).keySet().toArray()));
        // IslandDev's own sort also gives the descending order.
        assertEquals(Arrays.asList("ann", "bob", "cid"), Arrays.asList(IslandDev.sortMapByValue(new HashMap<>(points)).keySet().toArray()));
    }

    @Test
    void anUnreachableDatabaseIsReportedNotThrown() throws Exception {
        // Restarts on the same run folder with database port 1, so the connection fails; rank
        // prints the failure instead of throwing.
        run("stop");
        config("database:", "  port: '1'");
        start();
        String out = run("/islandev rank");
        assertTrue(out.contains("The rank could not be read."), out);
        assertTrue(out.contains("Could not connect to MySQL server!"));
        // the stand-in's worlds are in memory: the island is back from the dat files, its blocks are not
        assertTrue(run("join Ann", "/islandev calc Ann").contains("Island of Ann: 0 points"));
    }
}
