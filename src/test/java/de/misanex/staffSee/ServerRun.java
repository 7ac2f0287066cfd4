package de.misanex.staffSee;

import java.io.File;
import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.entity.Player;

import standin.Console;

/**
 * The stand-in server with the plug-in loaded from the build's classes, as the README start
 * command loads the jar, driven by console lines.
 */
class ServerRun {
    private final StringBuilder output = new StringBuilder();
    private final Server server = new Server(line -> output.append(line).append('\n'));
    private final Console console = new Console(server);
    final StaffSee plugin;

    ServerRun(Path pluginsFolder) throws Exception {
        plugin = (StaffSee) server.load(new File(StaffSee.class.getProtectionDomain().getCodeSource().getLocation().toURI()),
            pluginsFolder.toFile());
    }

    /** Acts out the lines and returns what they printed. */
    String run(String... lines) {
        int from = output.length();
        for (String line : lines) {
            console.run(line);
        }
        return output.substring(from);
    }

    /** For set-up that no console verb does, such as filling an ender chest. */
    Player player(String name) {
        return server.getPlayer(name);
    }

    void stop() {
        server.disable();
    }
}
