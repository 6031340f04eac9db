package pl.renvevel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import console.Main;

/**
 * Starts the console server with the plug-in in a fresh run folder for each test, and drives it
 * with the console's own lines. The spawn is made outside the grid first, as an admin would.
 */
public abstract class ServerHarness {
    @TempDir
    protected File runDir;
    protected Main console;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;

    @BeforeEach
    void startServer() throws Exception {
        stdout = System.out;
        System.setOut(new PrintStream(new Tee(stdout, out), true, "UTF-8"));
        // a real server starts each time in a new JVM, with the static flags unset
        RenveVel.REGEN_IN_PROGRESS = RenveVel.purgeInProgress = RenveVel.breakPurge = false;
        start();
        run("/islandev createspawn");
    }

    @AfterEach
    void stopServer() {
        if (!console.isStopped()) console.line("stop");
        System.setOut(stdout);
    }

    /** Starts (or starts again) the server on the same run folder. */
    protected void start() throws Exception {
        console = Main.start(runDir);
    }

    /** Writes lines into the data folder's config.yml before the next start (or a reload). */
    protected void config(String... lines) throws IOException {
        File file = new File(runDir, "plugins/RenveVel/config.yml");
        file.getParentFile().mkdirs();
        String yaml = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        Files.write(file.toPath(), (yaml + "\n" + String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /** Runs console lines and returns what they printed. */
    protected String run(String... lines) {
        out.reset();
        for (String line : lines) console.line(line);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    protected RenveVel plugin() {
        return (RenveVel) console.getPlugin();
    }

    protected World world() {
        return plugin().getRenveVel();
    }

    protected Player player(String name) {
        return console.getServer().getPlayerExact(name);
    }

    /** id:data of a block of the island world. */
    protected String block(int x, int y, int z) {
        return world().getBlockAt(x, y, z).getTypeId() + ":" + world().getBlockAt(x, y, z).getData();
    }

    /** Joins the players and creates an island for each, in the order given (cells 0x0, 0x1, ...). */
    protected void islands(String... owners) {
        for (String owner : owners) run("join " + owner, "/islandev create normal " + owner, "tick 2");
    }

    private static final class Tee extends OutputStream {
        private final OutputStream a, b;

        Tee(OutputStream a, OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public void write(int c) throws IOException {
            a.write(c);
            b.write(c);
        }

        @Override
        public void write(byte[] buf, int off, int len) throws IOException {
            a.write(buf, off, len);
            b.write(buf, off, len);
        }
    }
}
