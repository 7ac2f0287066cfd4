package de.misanex.staffSee;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    /**
     * JUnit gives each test method a new empty folder, so first-start files and saved state never
     * carry over between tests.
     */
    @TempDir
    Path plugins;

    @Test
    void firstStartWritesTheConfigAndHelpIsFilteredByPermission() throws Exception {
        ServerRun server = new ServerRun(plugins);
        assertTrue(Files.readString(plugins.resolve("StaffSee/config.yml")).contains("inspect-buttons:"));

        String opHelp = server.run("join Admin op", "say Admin /staffsee");
        assertEquals(15, opHelp.lines().count());
        assertTrue(opHelp.contains("/staffsee spy"));
        // An unknown sub-command must print exactly the same help lines as the bare command for an
        // op.
        assertEquals(opHelp, server.run("say Admin /staffsee nonsense"));

        String help = server.run("join Bob", "perm Bob staffsee.fly", "say Bob /staffsee help");
        // With only staffsee.fly, help shrinks to a header line naming StaffSee plus the fly
        // entry.
        assertEquals(2, help.lines().count());
        assertTrue(help.lines().allMatch(line -> line.contains("StaffSee") || line.contains("/staffsee fly")));
    }

    @Test
    void notesFrozenAndVanishedPlayersSurviveARestart() throws Exception {
        ServerRun first = new ServerRun(plugins);
        first.run("join Admin op", "join Bob", "say Admin /staffsee note Bob stole diamonds",
            "say Admin /staffsee freeze Bob", "say Admin /staffsee vanish");
        // Stopping disables the plug-in, which must write the note, the freeze and the vanish for
        // the next run on this folder.
        first.stop();

        ServerRun second = new ServerRun(plugins);
        // Bob is online before the vanished Admin rejoins, so the restored vanish has to hide
        // Admin from players already present.
        second.run("join Bob", "join Admin op");
        assertTrue(second.run("say Admin /staffsee notes Bob").contains("- stole diamonds (by Admin"));
        assertTrue(second.run("move Bob 5 64 5", "look Bob").contains("location 0.0, 64.0, 0.0"));
        assertTrue(second.run("look Bob").contains("can't see: [Admin]"));

        // Clearing Bob's log through the plug-in's API before the stop checks that an emptied log
        // is saved too, so the third start finds no notes.
        second.plugin.getLogManager().clearLogs(second.player("Bob").getUniqueId());
        second.stop();
        ServerRun third = new ServerRun(plugins);
        third.run("join Bob", "join Admin op");
        assertTrue(third.run("say Admin /staffsee notes Bob").contains("No notes"));
    }

    @Test
    void autoSaveWritesTheStateOnItsTimer() throws Exception {
        ServerRun server = new ServerRun(plugins);
        // 23990 ticks is ten short of 24000, twenty minutes at 20 ticks a second, so no log file
        // may exist yet; the next ten ticks reach it.
        server.run("join Admin op", "join Bob", "say Admin /staffsee note Bob spam", "tick 23990");
        assertFalse(Files.exists(plugins.resolve("StaffSee/player_logs.yml")));
        server.run("tick 10");
        assertTrue(Files.readString(plugins.resolve("StaffSee/player_logs.yml")).contains("Note: spam"));
    }

    @Test
    void enabledFalseStartsNothing() throws Exception {
        Files.createDirectories(plugins.resolve("StaffSee"));
        Files.writeString(plugins.resolve("StaffSee/config.yml"), "enabled: false\n");
        ServerRun server = new ServerRun(plugins);

        assertEquals("[Admin] /staffsee help\n", server.run("join Admin op", "say Admin /staffsee"));
        assertTrue(server.run("join Bob", "say Admin /sc hi").contains("/sc [message]"));
        server.stop();
        // A plug-in that started nothing must not write the player log on stop either.
        assertFalse(Files.exists(plugins.resolve("StaffSee/player_logs.yml")));
    }

    @Test
    void configSwitchesTurnPartsOffAndBoundTheLog() throws Exception {
        // The bundled default config is edited by plain text replacement, so each search string
        // must match the file exactly or that switch silently keeps its default.
        String config = new String(StaffSee.class.getResourceAsStream("/config.yml").readAllBytes(),
            StandardCharsets.UTF_8);
        Files.createDirectories(plugins.resolve("StaffSee"));
        Files.writeString(plugins.resolve("StaffSee/config.yml"), config
            .replace("prevent-attacking: true", "prevent-attacking: false")
            .replace("snapshot-system: true", "snapshot-system: false")
            .replace("content-slots-end: 35", "content-slots-end: 30")
            .replace("max-entries-per-player: 50", "max-entries-per-player: 2")
            .replace("staffchat:\n  enabled: true", "staffchat:\n  enabled: false"));
        ServerRun server = new ServerRun(plugins);

        server.run("join Admin op", "join Bob", "say Admin /staffsee freeze Bob");
        // With prevent-attacking false, the frozen Bob's hit is not blocked and only the attack
        // line is printed.
        assertEquals("* Bob hit Admin\n", server.run("attack Bob Admin"));
        assertEquals("[Admin] &cStaff chat is disabled.\n", server.run("say Admin /sc hi"));
        assertFalse(server.run("say Admin /staffsee invsee Bob", "look Admin").contains("7=ARROW"));
        server.run("close Admin", "say Admin /staffsee note Bob one", "say Admin /staffsee note Bob two",
            "say Admin /staffsee note Bob three");
        String notes = server.run("say Admin /staffsee notes Bob");
        // A limit of two entries keeps the two newest notes, so after three notes the first one is
        // gone.
        assertFalse(notes.contains("- one "));
        assertTrue(notes.contains("- two ") && notes.contains("- three "));

        // Slot 26 is the last of the 27 ender chest slots; the click on raw slot 6 of the invsee
        // view must leave that stone in Bob's ender chest.
        server.player("Bob").getEnderChest().setItem(26, new ItemStack(Material.STONE));
        server.run("say Admin /staffsee invsee Bob", "click Admin 6", "close Admin");
        assertTrue(server.run("look Bob").contains("ender chest: 26=STONE x1\n"));
    }
}
