/*
 * Drives the island plugin's /islandev admin commands end to end on a test server. The tests check
 * chat output, block ids in the world, player positions, and the plugin's island, free and helper
 * lists. Each test seeds islands or players through harness helpers, sends console or player
 * commands through run, and advances ticks where the plugin finishes work later. Then it inspects
 * the resulting state. The private helpers turn locations into "x y z" strings, age islands for
 * purge tests, and write legacy schematic files as gzipped NBT so WorldEdit-backed creation can be
 * exercised.
 */
package pl.renvevel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import pl.renvevel.entity.MyLocation;
import pl.renvevel.entity.SimpleIsland;

/** The island life cycle through /islandev: create, delete, homes, party, purge, owner change, spawn and backups. */
class LifeCycleTest extends ServerHarness {
    /**
     * These are the spawn point and the default island home as printed by at: three doubles joined
     * by single spaces.
     */
    static final String SPAWN = "-100.0 151.0 -100.0", HOME = "25.5 23.0 25.5";

    /**
     * Passes the player's position through MyLocation, so players and stored island locations are
     * formatted the same way.
     */
    private String at(String name) {
        return at(new MyLocation(player(name).getLocation()));
    }

    /**
     * Rebuilds the location in the test world and prints only x, y and z, dropping yaw and pitch.
     * For example, 25.5, 23, 25.5 gives "25.5 23.0 25.5".
     */
    private String at(MyLocation m) {
        Location l = m.toLocation(world());
        return l.getX() + " " + l.getY() + " " + l.getZ();
    }

    private SimpleIsland island(String owner) {
        return plugin().getPlayerIsland(owner);
    }

    private void assertSays(String out, String... texts) {
        // Every text must appear somewhere in out. On failure, the message shows the whole output
        // so the missing line can be found.
        for (String text : texts) assertTrue(out.contains(text), () -> "no '" + text + "' in:\n" + out);
    }

    /** Islands for the owners, last seen two days ago. */
    private void oldIslands(String... owners) {
        islands(owners);
        // Setting the time two days back puts these islands past the one-day threshold used by the
        // purge tests below.
        for (String owner : owners) island(owner).setOwnerLoginTime(System.currentTimeMillis() - 2 * 86400000L);
    }

    /** Restarts with use-world-edit on and writes schematics/NAME.schematic from blocks[y][z][x] as "id" or "id:data". */
    private void worldEdit(String name, String[][][] blocks) throws Exception {
        // The setting is written first and the server then stops and starts, so the plugin starts
        // with use-world-edit on; the spawn is created again on the fresh start.
        config("use-world-edit: true");
        run("stop");
        start();
        run("/islandev createspawn");
        // Height, length and width are read from the array shape. blocks must therefore be a full
        // box with at least one entry in each dimension.
        int h = blocks.length, l = blocks[0].length, w = blocks[0][0].length;
        byte[] ids = new byte[w * h * l], data = new byte[w * h * l];
        for (int y = 0; y < h; y++)
            for (int z = 0; z < l; z++)
                for (int x = 0; x < w; x++) {
                    String[] b = blocks[y][z][x].split(":");
                    // The index follows y, then z, then x. With w = 2 and l = 2, blocks[1][0][1]
                    // lands at (1*2+0)*2+1 = 5.
                    ids[(y * l + z) * w + x] = (byte) Integer.parseInt(b[0]);
                    // Data is 0 when the entry has no ":" part. Both values are cast to byte, so
                    // numbers above 127 wrap to negative bytes.
                    data[(y * l + z) * w + x] = (byte) (b.length > 1 ? Integer.parseInt(b[1]) : 0);
                }
        File file = new File(plugin().getDataFolder(), "schematics/" + name + ".schematic");
        // Creates the schematics folder if it is missing, so the first write can succeed.
        file.getParentFile().mkdirs();
        // Writes only the Width, Height, Length, Blocks and Data tags, gzip-compressed.
        BinaryTagIO.writer().write(CompoundBinaryTag.builder().putShort("Width", (short) w).putShort("Height", (short) h)
                .putShort("Length", (short) l).putByteArray("Blocks", ids).putByteArray("Data", data).build(), file.toPath(),
                BinaryTagIO.Compression.GZIP);
    }

    @Test
    void createBuildsTheDefaultIslandInTheFirstFreeCellAndTakesTheOwnerThere() {
        // Two ticks pass before blocks and position are read, so the island is built and Ann has
        // been moved.
        assertSays(run("join Ann", "/islandev create normal Ann", "tick 2"), "[CONSOLE] Island created.", "[Ann] CONSOLE make island for you.");
        // These are the default island's blocks at fixed spots in cell 0x0, with the home at 25.5
        // 23.0 25.5.
        assertEquals("3:0", block(25, 20, 25));
        assertEquals("3:0", block(31, 20, 27));
        assertEquals("12:0", block(26, 21, 26));
        assertEquals("12:0", block(27, 21, 29));
        assertEquals("2:0", block(25, 22, 25));
        assertEquals("54:0", block(26, 23, 26));
        assertEquals("17:0", block(30, 23, 26));
        assertEquals("18:0", block(30, 27, 26));
        assertEquals("120:0", block(27, 23, 29));
        assertEquals(HOME, at("Ann"));
        assertSays(run("/islandev info Ann"), "Island of Ann (Ann) at 0x0");
        islands("Bob");
        assertEquals("0x1", island("Bob").getHash());
        // Bob's cell 0x1 sits 100 blocks further along z, so the block found at z 25 for Ann is
        // found at z 125 for Bob.
        assertEquals("2:0", block(25, 22, 125));
        assertEquals("25.5 23.0 125.5", at("Bob"));
    }

    @Test
    void createAnswersEachErrorAndCreatesNothing() {
        islands("Ann");
        run("join Bob", "join Cid", "join Dan", "/islandev add Ann Bob", "perm Dan renvevel.islandev.create");
        // Each wrong call gets its own message and must leave the lists untouched, as the size
        // checks below confirm.
        assertSays(run("/islandev create"), "You need provide schematic");
        assertSays(run("/islandev create normal"), "You need provide owner");
        assertSays(run("Dan: /islandev create normal Cid"), "[Dan] You may not use the schematic normal.");
        assertSays(run("/islandev create normal Zed"), "Invalid player");
        assertSays(run("/islandev create normal Ann"), "That player already has an island.");
        assertSays(run("/islandev create normal Bob"), "That player already helps on an island.");
        // Cell 0x0 already holds Ann's island, so it is not on the free list.
        assertSays(run("/islandev create normal Cid 0x0"), "Island on position 0x0 is not on free list");
        assertEquals(1, plugin().getIsleList().size());
        // This is 10000 cells minus the one Ann took, so none of the failed creates claimed a
        // cell.
        assertEquals(9999, plugin().getFreeList().size());
    }

    @Test
    void createAtAPositionTakesThatCellAndLeavesTheFirstFreeOne() {
        // The argument 0X5 is stored as hash 0x5, so case does not matter here. The island sits
        // 500 blocks along z, with its block at z 525.
        run("join Ann", "/islandev create normal Ann 0X5", "tick 2");
        assertEquals("0x5", island("Ann").getHash());
        assertEquals("3:0", block(25, 20, 525));
        assertFalse(plugin().getFreeList().contains("0x5"));
        // The skipped cell 0x0 stays free and is the next one handed out.
        islands("Bob");
        assertEquals("0x0", island("Bob").getHash());
    }

    @Test
    void worldEditCreatePastesTheSchematicAtThePastePoint() throws Exception {
        // Only other.schematic exists at first, so creating with normal is reported as missing.
        worldEdit("other", new String[][][] { { { "1" } } });
        assertSays(run("join Ann", "/islandev create normal Ann"), "The schematic normal does not exist.");
        // A file that is not a schematic gives the unknown-format warning, then the same missing
        // message, and no island is made.
        Files.write(new File(plugin().getDataFolder(), "schematics/normal.schematic").toPath(), "no schematic".getBytes());
        assertSays(run("/islandev create normal Ann"), "Unknown schematic format", "The schematic normal does not exist.");
        assertNull(island("Ann"));
        // The schematic is two layers of 2x2: four id 1 blocks at the bottom, with one 35:14 block
        // and air above. It is pasted with its bottom layer at y 20.
        worldEdit("normal", new String[][][] { { { "1", "1" }, { "1", "1" } }, { { "35:14", "0" }, { "0", "0" } } });
        run("join Ann", "/islandev create normal Ann", "tick 2");
        assertEquals("1:0", block(25, 20, 25));
        assertEquals("1:0", block(26, 20, 26));
        assertEquals("35:14", block(25, 21, 25));
        assertEquals("0:0", block(26, 21, 25));
        // With this schematic the home lands at y 22, one block lower than the default island's
        // 23.
        assertEquals("25.5 22.0 25.5", at("Ann"));
    }

    @Test
    void rebuildPathwayPastesThePathwayAtTheCellCorner() throws Exception {
        // A one-block island and a two-block pathway; the pathway shows up at x 0 and 1 on the
        // cell's z 0 row.
        worldEdit("normal", new String[][][] { { { "1" } } });
        worldEdit("pathway", new String[][][] { { { "5", "5" } } });
        run("join Ann", "join Bob", "/islandev create normal Ann", "tick 2");
        assertEquals("5:0", block(1, 20, 0));
        // Clears one pathway block so the rebuild has something to restore.
        world().getBlockAt(0, 20, 0).setTypeId(0);
        assertSays(run("/islandev rebuildpathway Ann"), "Pathway on player's island rebuilded.");
        assertEquals("5:0", block(0, 20, 0));
        Files.write(new File(plugin().getDataFolder(), "schematics/pathway.schematic").toPath(), "no schematic".getBytes());
        // An unreadable pathway file still prints the success line, after the warning.
        assertSays(run("/islandev rebuildpathway Ann"), "Unknown schematic format", "Pathway on player's island rebuilded.");
        assertSays(run("/islandev rebuildpathway"), "/islandev rebuildpathway <playerName> - Rebuild pathway on player island");
        assertSays(run("/islandev rebuildpathway Zed"), "Player Zed doesn't exists");
        assertSays(run("/islandev rebuildpathway Bob"), "Player Bob doesn't have island");
    }

    @Test
    void deleteSendsPlayersToSpawnClearsTheCellAndFreesIt() {
        islands("Ann", "Bob");
        // Cid is a helper standing inside Ann's island, so the delete must also send Cid to spawn.
        run("join Cid", "/islandev add Ann Cid", "move Cid 30 24 30");
        assertSays(run("/islandev delete Ann"), "Island deleted"); // the cell is cleared on the tick after it
        assertFalse(RenveVel.REGEN_IN_PROGRESS);
        assertFalse(plugin().isOnDeleteList("Ann"));
        assertNull(island("Ann"));
        assertFalse(plugin().isHelping("Cid"));
        assertTrue(plugin().getFreeList().contains("0x0"));
        assertEquals(SPAWN, at("Ann"));
        assertEquals(SPAWN, at("Cid"));
        assertEquals("25.5 23.0 125.5", at("Bob"));
        // Blocks that the default island had at these spots are all air after the delete, while
        // Bob's cell keeps its block.
        for (String b : new String[] { block(25, 20, 25), block(26, 23, 26), block(30, 27, 26) }) assertEquals("0:0", b);
        assertEquals("3:0", block(25, 20, 125));
        assertSays(run("/islandev delete"), "/islandev delete <playerName> - Delete players island");
        assertSays(run("/islandev delete Zed"), "Player Zed doesn't exists");
        assertSays(run("/islandev delete Cid"), "Player Cid doesn't have island");
    }

    @Test
    void deleteTwiceInOneTickFreesTheCellOnce() {
        islands("Ann");
        // Dispatches twice directly, with no tick between the two deletes. The cell must still
        // appear only once on the free list, and the list must be back to all 10000 cells.
        console.getServer().dispatchCommand(console.getServer().getConsoleSender(), "islandev delete Ann");
        console.getServer().dispatchCommand(console.getServer().getConsoleSender(), "islandev delete Ann");
        run("tick 10");
        assertEquals(1, Collections.frequency(plugin().getFreeList(), "0x0"));
        assertEquals(10000, plugin().getFreeList().size());
    }

    @Test
    void changeOwnerIsRefusedWhileTheIslandIsOnTheDeleteList() {
        islands("Ann");
        run("join Cid");
        // Puts the island on the delete list directly, so the refusal can be seen before the
        // deletion runs on a later tick.
        plugin().onDelete(island("Ann"), "Ann");
        assertSays(run("/islandev changeowner Ann Cid"), "Island is on delete list, cannot change owner");
        assertNull(island("Cid"));
        run("tick 10");
        assertNull(island("Ann"));
    }

    @Test
    void changeOwnerMovesTheIslandAndRemovesTheSignsNamingTheOldOwner() throws Exception {
        // Both sign kinds are enabled, so each removal type applies during the owner change.
        config("remove-chest-shops: true", "remove-lockette: true");
        run("/islandev reload");
        islands("Ann", "Bob");
        run("join Cid", "join Dan", "/islandev add Bob Dan", "sign 30 23 30 Ann|1|B 5|Dirt", "sign 31 23 30 [Private]|Ann||",
                "sign 32 23 30 [More Users]|Bob|Ann|", "sign 33 23 30 [Private]|Bob||", "sign 34 23 30 Hello|Ann||",
                "sign 30 23 130 Ann|1|B 5|Dirt");
        SimpleIsland is = island("Ann");
        // Three signs are removed: those at x 30, 31 and 32 name Ann inside her cell. The sign at
        // 33 names only Bob, the one at 34 is plain text, and the one at z 130 lies in Bob's cell.
        assertSays(run("/islandev changeowner Ann Cid"), "Owner changed from Ann to Cid", "Removed 3 signs of Ann");
        // The same island object is now filed under Cid, with owner name and UUID updated.
        assertSame(is, island("Cid"));
        assertNull(island("Ann"));
        assertEquals("Cid", is.getOwner());
        assertEquals(player("Cid").getUniqueId(), is.getOwnerUUID());
        assertEquals("0:0", block(30, 23, 30));
        assertEquals("0:0", block(31, 23, 30));
        assertEquals("0:0", block(32, 23, 30));
        assertEquals("63:0", block(33, 23, 30));
        assertEquals("63:0", block(34, 23, 30));
        assertEquals("63:0", block(30, 23, 130));
        assertSays(run("/islandev info Cid"), "Island of Cid (Cid) at 0x0");
        assertSays(run("/islandev changeowner Cid"), "/islandev changeowner <oldOwner> <newOwner> - Change island owner to new one");
        assertSays(run("/islandev changeowner Zed Ann"), "Player Zed doesn't have island.");
        assertSays(run("/islandev changeowner Cid Bob"), "Player Bob have already island.");
        assertSays(run("/islandev changeowner Cid Dan"), "Player Dan is helping on some island");
    }

    @Test
    void signsRemoveTakesOnlyTheEnabledKindAndSparesMembers() throws Exception {
        config("remove-lockette: true");
        run("/islandev reload");
        islands("Ann");
        // Only lockette removal is on, so Dan's first sign stays while his [Private] sign goes.
        // Bob's sign is refused because Bob is still a member.
        run("join Bob", "/islandev add Ann Bob", "sign 30 23 30 Dan|1|B 5|Dirt", "sign 31 23 30 [Private]|Dan||", "sign 32 23 30 [Private]|Bob||");
        assertSays(run("/islandev signsremove Ann Dan"), "Scheduled Signchecker", "Removed 1 signs of Dan");
        assertEquals("63:0", block(30, 23, 30));
        assertEquals("0:0", block(31, 23, 30));
        assertSays(run("/islandev signsremove Ann Bob"), "Cannot remove signs, Bob is still island member.");
        assertEquals("63:0", block(32, 23, 30));
        assertSays(run("/islandev signsremove Zed Dan"), "Player Zed doesn't have island.");
        assertSays(run("/islandev signsremove Ann"), "/islandev signsremove <owner> <toremove>");
    }

    @Test
    void tpTakesAnAdminToTheHomeANamedHomeOrTheHelpedIsland() {
        islands("Ann");
        run("join Bob", "join Dan", "op Dan", "/islandev add Ann Bob");
        // Edits the homes map directly to give Ann a named home without a command.
        island("Ann").getHomes().put("farm", new MyLocation(new Location(world(), 27.5, 23, 27.5)));
        assertSays(run("/islandev tp Ann"), "Cannot use that command from console!");
        assertSays(run("Dan: /islandev tp Ann"), "[Dan] Teleported to Ann island.");
        assertEquals(HOME, at("Dan"));
        assertSays(run("Dan: /islandev tp Ann list"), "Available homes: farm");
        run("Dan: /islandev tp Ann farm");
        assertEquals("27.5 23.0 27.5", at("Dan"));
        // Bob only helps on Ann's island, so tp Bob lands on Ann's default home.
        run("move Dan 60 30 60", "Dan: /islandev tp Bob");
        assertEquals(HOME, at("Dan"));
        assertSays(run("Dan: /islandev tp Ann nether"), "Player Ann doesnt have 'nether' home set.");
        assertSays(run("Dan: /islandev tp Zed"), "Player Zed doesn't exists");
        assertSays(run("Dan: /islandev tp Dan"), "Player Dan doesn't have island");
    }

    @Test
    void sethomeTakesTheAdminsSpotOnlyWhenItIsSafe() {
        islands("Ann");
        run("join Dan", "op Dan");
        assertSays(run("/islandev sethome Ann"), "Cannot use that command from console!");
        assertSays(run("move Dan 27.5 23 27.5", "Dan: /islandev sethome Ann"), "[Dan] Location changed.");
        assertEquals("27.5 23.0 27.5", at(island("Ann").getLocation()));
        // The command is refused both in the air at y 30 and at y 22, and the stored location
        // stays the one set first.
        assertSays(run("move Dan 27.5 30 27.5", "Dan: /islandev sethome Ann"), "This is not a safe place for a home.");
        assertSays(run("move Dan 26.5 22 26.5", "Dan: /islandev sethome Ann"), "This is not a safe place for a home.");
        assertEquals("27.5 23.0 27.5", at(island("Ann").getLocation()));
        assertSays(run("Dan: /islandev sethome Zed"), "Player Zed doesn't exists");
    }

    @Test
    void fixhomeFindsTheFirstSafeTopInsideTheRegion() {
        islands("Ann");
        world().getBlockAt(0, 40, 0).setTypeId(1); // in the region spacing
        world().getBlockAt(1, 40, 1).setTypeId(9); // water on top: not safe
        world().getBlockAt(1, 40, 3).setTypeId(1);
        assertSays(run("/islandev fixhome Ann"), "Fixed home coords");
        // The first safe top is the block at (1, 40, 3), so the home becomes its centre one block
        // up: 1.5 41.0 3.5.
        assertEquals("1.5 41.0 3.5", at(island("Ann").getLocation()));
        // After the region spacing changes to 50, the same search finds no safe point.
        run("/islandev changers Ann 50");
        assertSays(run("/islandev fixhome Ann"), "There is problem with coords, cannot find safe point");
        assertSays(run("/islandev fixhome"), "/islandev fixhome <playerName>");
        assertSays(run("/islandev fixhome Zed"), "Player Zed doesn't exists");
    }

    @Test
    void sendhomeSendsAnOwnerOrHelperToTheIsland() {
        islands("Ann");
        // Ann also stands away from home, which shows that sendhome moves only the named player.
        run("join Bob", "join Cid", "/islandev add Ann Bob", "move Ann 60 30 60", "move Bob 61 30 61");
        assertSays(run("/islandev sendhome Bob"), "[Bob] An admin sent you to your island.", "Player teleported to his island");
        assertEquals(HOME, at("Bob"));
        assertEquals("60.0 30.0 60.0", at("Ann"));
        assertSays(run("/islandev sendhome Zed"), "Player not online");
        assertSays(run("/islandev sendhome Cid"), "Player doesnt have island.");
        assertSays(run("/islandev sendhome"), "/islandev sendhome <player> - Send player to his island.");
    }

    @Test
    void sendallhomeSendsTheOnlineOwnerAndMembers() {
        islands("Ann");
        // Dan is a member but offline, and Cid is not in the party, so only Ann and Bob are
        // teleported.
        run("join Bob", "join Cid", "join Dan", "/islandev add Ann Bob", "/islandev add Ann Dan", "quit Dan", "move Ann 60 30 60",
                "move Bob 61 30 61", "move Cid 62 30 62");
        assertSays(run("/islandev sendallhome Ann"), "Teleported 2 players to island.");
        assertEquals(HOME, at("Ann"));
        assertEquals(HOME, at("Bob"));
        assertEquals("62.0 30.0 62.0", at("Cid"));
        assertSays(run("/islandev sendallhome Cid"), "Player doesnt have island.");
        assertSays(run("/islandev sendallhome Zed"), "Player not online");
        assertSays(run("/islandev sendallhome"), "/islandev sendallhome <owner> - Send all players to island.");
    }

    @Test
    void addAndRemoveKeepMembersAndHelpersAndClearAMemberInside() throws Exception {
        // With inv-clear remove on, Bob, removed while inside the island, loses his inventory and
        // goes to spawn. Cid, removed while at x 150, keeps both.
        config("inv-clear:", "  remove: true");
        run("/islandev reload");
        islands("Ann");
        run("join Bob", "join Cid", "join Dan");
        assertSays(run("/islandev add Ann Bob", "/islandev add Ann Cid"), "[Bob] An admin added you to the island of Ann.",
                "[Ann] An admin added Bob to your island.");
        assertTrue(island("Ann").isMember("Bob"));
        assertSame(island("Ann"), plugin().getHelpingIsland("Cid"));
        ItemStack[] items = { new ItemStack(Material.DIRT) };
        player("Bob").getInventory().setContents(items);
        player("Cid").getInventory().setContents(items);
        run("move Bob 30 24 30", "move Cid 150 24 30");
        assertSays(run("/islandev remove Bob", "/islandev remove Cid"), "[Ann] An admin removed Bob from your island.",
                "[Bob] An admin removed you from the island.", "Bob removed from Ann`s island.");
        assertFalse(island("Ann").isMember("Bob"));
        assertFalse(plugin().isHelping("Bob"));
        assertFalse(plugin().isHelping("Cid"));
        assertEquals(SPAWN, at("Bob"));
        assertNull(player("Bob").getInventory().getContents()[0]);
        assertEquals("150.0 24.0 30.0", at("Cid"));
        assertNotNull(player("Cid").getInventory().getContents()[0]);
        assertSays(run("/islandev remove Dan"), "Player Dan is not in party");
        assertSays(run("/islandev add Dan Bob"), "Player Dan doesnt have island.");
        assertSays(run("/islandev add Ann"), "/islandev add <owner> <player> - Add player to owner island.");
        assertSays(run("/islandev remove"), "/islandev remove <player> - Remove player from party.");
    }

    @Test
    void createCountGrowsPerCreateUntilCleared() {
        islands("Ann");
        // The count is 2: one for the first create and one for the create after the delete.
        run("/islandev delete Ann", "tick 10", "/islandev create normal Ann", "tick 2");
        assertEquals(2, plugin().getCreateLimit("ann"));
        // ANN clears the entry stored as ann, so the name is matched regardless of case.
        assertSays(run("/islandev clearcreatelimit ANN"), "Create limit for player ANN removed.");
        assertEquals(0, plugin().getCreateLimit("ann"));
        assertSays(run("/islandev clearcreatelimit Ann"), "Player Ann doesn't have create limit.");
        assertSays(run("/islandev clearcreatelimit"), "/islandev clearcreatelimit <playerName> - Clear player create limit");
    }

    @Test
    void createAndDeleteRunTheConfiguredCommandsForTheOwner() throws Exception {
        // %player% stands for the owner's name, so create turns on purge protection and delete
        // clears the create limit.
        config("on-create: ['islandev purgeprotect %player%']", "on-delete: ['islandev clearcreatelimit %player%']");
        run("/islandev reload");
        islands("Ann");
        assertTrue(island("Ann").isPurgeProtected());
        run("/islandev delete Ann", "tick 10");
        assertEquals(0, plugin().getCreateLimit("ann"));
    }

    @Test
    void createspawnAndSetspawnPlaceTheSpawn() throws Exception {
        run("join Dan", "op Dan", "move Dan 10 80 10");
        assertSays(run("Dan: /islandev createspawn"), "[Dan] Spawn created");
        assertEquals(SPAWN, at("Dan"));
        assertEquals("1:0", block(-103, 150, -97));
        assertEquals("0:0", block(-104, 150, -100));
        assertSays(run("/islandev setspawn"), "Cannot use that command from console!");
        player("Dan").teleport(new Location(world(), 10.5, 80, 20.5, 90, 10));
        // The spawn is stored at block coordinates, so 10.5 and 20.5 become 10.0 and 20.0, while
        // yaw 90 and pitch 10 are kept.
        assertSays(run("Dan: /islandev setspawn"), "Changed RenveVel spawn location to: 10, 80, 20");
        Location spawn = plugin().getSpawnLocation().toLocation(world());
        assertEquals("10.0 80.0 20.0 90.0 10.0", spawn.getX() + " " + spawn.getY() + " " + spawn.getZ() + " " + spawn.getYaw() + " " + spawn.getPitch());
        // Restarting shows the yaw was written to the config and not only held in memory.
        run("stop");
        start();
        assertEquals(90.0, plugin().getConfig().getDouble("spawn.yaw"));
    }

    @Test
    void saveWritesAndMakebackupCopiesTheDatFiles() throws Exception {
        islands("Ann");
        File dat = new File(plugin().getDataFolder(), "islands.dat");
        // Deleting islands.dat first proves that save writes it again.
        assertTrue(dat.delete());
        assertSays(run("/islandev save"), "Saved dat files");
        assertTrue(dat.length() > 0);
        // Two backups in a row must both succeed. The first listed directory must hold a
        // byte-identical islands.dat plus helpers.dat and create.dat.
        String out = run("/islandev makebackup", "/islandev makebackup");
        File[] dirs = new File(plugin().getDataFolder(), "backups").listFiles();
        assertTrue(dirs.length > 0);
        assertFalse(out.contains("Backup failed"), out);
        assertSays(out, "Backup saved in " + dirs[0].getPath());
        assertArrayEquals(Files.readAllBytes(dat.toPath()), Files.readAllBytes(new File(dirs[0], "islands.dat").toPath()));
        assertTrue(new File(dirs[0], "helpers.dat").exists() && new File(dirs[0], "create.dat").exists());
    }

    @Test
    void purgeLeavesFreshIslandsAndRemovesThoseNotSeenForDays() {
        islands("Ann", "Bob", "Cid");
        // All three islands were just created, so a one-day purge removes none.
        assertSays(run("/islandev purge 1"), "Purge done, 0 islands removed");
        assertEquals(3, plugin().getIsleList().size());
        for (SimpleIsland is : plugin().getIsleList().values()) is.setOwnerLoginTime(System.currentTimeMillis() - 2 * 86400000L);
        run("quit Bob", "join Bob"); // joining counts as a login
        // Ann and Cid are two days old, while Bob's rejoin refreshed his time. Sixty ticks let the
        // purge finish, leaving 10000 minus Bob's cell free.
        assertSays(run("/islandev purge 1", "tick 60"), "Purge done, 2 islands removed");
        assertNull(island("Ann"));
        assertNull(island("Cid"));
        assertNotNull(island("Bob"));
        assertFalse(RenveVel.purgeInProgress);
        assertEquals(9999, plugin().getFreeList().size());
    }

    @Test
    void purgeAnswersItsErrorsAndStopsAtHowMuch() {
        assertSays(run("/islandev purge"), "/islandev purge <days> - Removes islands that have not been visited in <days> days.");
        assertSays(run("/islandev purge x"), "/islandev purge <days>");
        assertSays(run("/islandev purge 0"), "Days should be higher than 0");
        assertSays(run("/islandev purgebreak"), "Purge in not in progress");
        oldIslands("Ann", "Bob", "Cid");
        // The second purge is refused while the first runs, and the first one's limit of 2 stops
        // it with one of the three old islands left.
        String out = run("/islandev purge 1 2", "/islandev purge 1", "tick 60");
        assertSays(out, "Purge in progress");
        assertSays(out, "Purge done, 2 islands removed");
        assertEquals(1, plugin().getIsleList().size());
    }

    @Test
    void purgebreakStopsBeforeTheNextIsland() {
        oldIslands("Ann", "Bob", "Cid", "Dan", "Eve");
        // a few ticks into the purge: no island is being cleared between two ticks
        String out = run("/islandev purge 1", "tick 5", "/islandev purgebreak", "tick 30");
        assertFalse(out.contains("An island is being removed"), out);
        assertSays(out, "Trying to break purge");
        // One island went in the first five ticks, so four remain once the break takes effect.
        assertSays(out, "Purge stopped, 1 islands removed");
        assertEquals(4, plugin().getIsleList().size());
        assertFalse(RenveVel.breakPurge);
        assertFalse(RenveVel.purgeInProgress);
    }

    @Test
    void purgeSkipsAnIslandDeletedMeanwhile() {
        oldIslands("Ann", "Bob");
        // Deleting this island right after the purge starts means the purge finds it gone and must
        // not free its cell a second time.
        SimpleIsland second = new ArrayList<>(plugin().getIsleList().values()).get(1); // the purge's order
        String out = run("/islandev purge 1", "/islandev delete " + second.getOwner(), "tick 40");
        assertEquals(1, Collections.frequency(plugin().getFreeList(), second.getHash()));
        assertEquals(10000, plugin().getFreeList().size());
        assertSays(out, "Purge done, 1 islands removed");
    }

    @Test
    void purgebyrankRemovesIslandsUnderThePointsButNotProtectedOnes() {
        islands("Ann", "Bob", "Cid");
        // Ann gets one extra placed block, so after calc she has exactly one point more than Bob.
        // Cid is protected from purges.
        run("place Ann 40 22 40 1", "/islandev calc Ann", "/islandev calc Bob", "/islandev calc Cid", "/islandev purgeprotect Cid");
        int points = island("Bob").getPoints();
        assertTrue(points > 0);
        assertEquals(points + 1, island("Ann").getPoints());
        // With a threshold of points + 1, Bob is below it and goes. Ann equals it and stays, and
        // Cid is protected, so exactly one island is removed.
        assertSays(run("/islandev purgebyrank " + (points + 1), "tick 30"), "Purge done, 1 islands removed");
        assertNull(island("Bob"));
        assertNotNull(island("Ann"));
        assertNotNull(island("Cid"));
        assertSays(run("/islandev purgebyrank"), "/islandev purgebyrank <points> - Removes islands with less points than param/");
        assertSays(run("/islandev purgebyrank 0"), "Points should be higher than 0");
    }
}
