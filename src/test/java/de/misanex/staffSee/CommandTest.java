/*
 * Drives the plugin through a ServerRun built on a fresh temporary plugins folder, with an
 * operator Admin and a plain player Bob joined before each test. Each server.run call takes text
 * commands such as join, perm, say, tick, move, look and tab, and returns the output as text. In
 * that text, a bracketed name marks the player who received a line and a star marks an event with
 * its outcome. The tests compare that text, & color codes included as they appear, with the
 * messages, views, effects and permission results of the commands.
 */
package de.misanex.staffSee;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandTest {

    /**
     * JUnit gives each test a new empty directory, which becomes the folder of that test's
     * ServerRun.
     */
    @TempDir
    Path plugins;

    ServerRun server;

    @BeforeEach
    void start() throws Exception {
        server = new ServerRun(plugins);
        server.run("join Admin op", "join Bob");
    }

    /**
     * Covers the three early exits of the target commands: no name gives the usage line, an
     * offline name gives player-not-found with %player% filled in, and Bob, lacking the node, is
     * refused. No view is opened in any of these cases.
     */
    @Test
    void targetCommandsAnswerAMissingOrAbsentNameAndAMissingNode() {
        assertEquals("[Admin] &cUsage: /staffsee invsee <player>\n", server.run("say Admin /staffsee invsee"));
        assertEquals("[Admin] &cPlayer Nobody is not online.\n", server.run("say Admin /staffsee freeze Nobody"));
        assertEquals("[Bob] &cYou do not have permission to do that.\n", server.run("say Bob /staffsee menu Admin"));
        assertTrue(server.run("look Admin").contains("open view: none"));
    }

    @Test
    void invseeOpensTheInventoryView() {
        server.run("item Bob 0 DIAMOND 5", "say Admin /staffsee invsee Bob");
        assertTrue(server.run("look Admin").contains("open view: \"&8Inventory of &eBob\" 2=CHEST"));
    }

    /**
     * Exactly two frozen titles appear across the freeze command and 40 ticks. Break, place,
     * attack and move are all refused, and Bob stays at 0, 64, 0. After the unfreeze and 80 ticks,
     * no title and no cancellation appear, and the effects and boss bar are gone. Admin's 19.0
     * health comes from the one attack that was let through.
     */
    @Test
    void freezeHoldsThePlayerAndUnfreezeLetsGo() {
        String frozen = server.run("say Admin /staffsee freeze Bob", "tick 40");
        assertTrue(frozen.contains("[Bob] &cYou have been frozen by staff."));
        assertTrue(frozen.contains("[Admin] &aBob has been frozen."));
        assertEquals(2, frozen.lines().filter(line -> line.startsWith("[Bob] title: &cYOU ARE FROZEN")).count());
        String look = server.run("look Bob");
        assertTrue(look.contains("effects: [SLOWNESS 127") && look.contains("JUMP_BOOST 128"));
        assertTrue(look.contains("boss bars: [&cFROZEN by Staff (RED, 1.0)]"));
        assertEquals("* Bob broke a block: cancelled\n* Bob placed a block: cancelled\n* Bob hit Admin: cancelled\n",
            server.run("break Bob", "place Bob", "attack Bob Admin"));
        assertTrue(server.run("move Bob 3 64 3", "look Bob").contains("location 0.0, 64.0, 0.0"));

        assertTrue(server.run("say Admin /staffsee unfreeze Bob").contains("[Admin] &aBob has been unfrozen."));
        String free = server.run("tick 80", "move Bob 3 64 3", "break Bob", "attack Bob Admin", "look Bob");
        assertFalse(free.contains("[Bob] title:") || free.contains("cancelled"));
        assertTrue(free.contains("location 3.0, 64.0, 3.0") && free.contains("effects: []")
            && free.contains("boss bars: []"));
        assertTrue(server.run("look Admin").contains("health 19.0"));
    }

    /**
     * A holder of staffsee.vanish still sees Admin, and a player who joins later is hidden from
     * him too. After Admin vanishes and quits, Dan and Bob see him on his return, and the next
     * toggle vanishes him again, so quitting ends the vanish.
     */
    @Test
    void vanishHidesFromPlayersWithoutTheNodeUntilToggledOrQuit() {
        server.run("join Mod", "perm Mod staffsee.vanish");
        assertTrue(server.run("say Admin /staffsee vanish").contains("&aYou are now vanished."));
        assertTrue(server.run("look Bob").contains("can't see: [Admin]"));
        assertTrue(server.run("look Mod").contains("can't see: []"));
        assertTrue(server.run("join Carl", "look Carl").contains("can't see: [Admin]"));
        assertTrue(server.run("say Admin /staffsee vanish").contains("&aYou are visible again."));
        assertTrue(server.run("look Bob").contains("can't see: []"));

        server.run("say Admin /staffsee vanish", "quit Admin", "join Dan", "join Admin op");
        assertTrue(server.run("look Dan").contains("can't see: []"));
        assertTrue(server.run("look Bob").contains("can't see: []"));
        assertTrue(server.run("say Admin /staffsee vanish").contains("now vanished"));
    }

    /**
     * A note request with no text makes Admin's next chat line the note. An empty line is refused
     * and ends the request, which is why the following "hello" reaches both players as public
     * chat. The listing drops the "Note: " prefix and adds the author.
     */
    @Test
    void noteWithTextOrNextChatLineAndNotesListThem() {
        assertTrue(server.run("say Admin /staffsee notes Bob").contains("&7No notes for this player."));
        assertEquals("[Admin] &aNote added for Bob.\n", server.run("say Admin /staffsee note Bob x-rays ores"));

        server.run("say Admin /staffsee note Bob");
        assertEquals("[Admin] &aNote added for Bob: spams chat\n", server.run("say Admin spams chat"));
        server.run("say Admin /staffsee note Bob");
        assertEquals("[Admin] &cNote cannot be empty.\n", server.run("say Admin"));
        assertEquals("[Admin] <Admin> hello\n[Bob] <Admin> hello\n", server.run("say Admin hello"));

        String notes = server.run("say Admin /staffsee notes Bob");
        assertTrue(notes.startsWith("[Admin] &8--- &eNotes of Bob &8---\n[Admin] &7- x-rays ores (by Admin on "));
        assertTrue(notes.contains("[Admin] &7- spams chat (by Admin on "));
    }

    /**
     * Bob, without staffsee.staffchat, gets nothing from /sc. The /staffsee sc form gives the same
     * output, and a toggle turned on through it is turned off through /sc, since both forms share
     * one toggle set.
     */
    @Test
    void staffChatReachesStaffAndItsToggleTakesPlainChat() {
        server.run("join Mod", "perm Mod staffsee.staffchat");
        String line = "&8[&cStaffChat&8] &eAdmin&7: &fhi team";
        assertEquals("[Admin] " + line + "\n[Mod] " + line + "\n", server.run("say Admin /sc hi team"));
        assertEquals(server.run("say Admin /sc hi team"), server.run("say Admin /staffsee sc hi team"));

        assertTrue(server.run("say Mod /staffsee sc").contains("Staff chat mode on"));
        assertEquals("[Admin] &8[&cStaffChat&8] &eMod&7: &fsecret\n[Mod] &8[&cStaffChat&8] &eMod&7: &fsecret\n",
            server.run("say Mod secret"));
        assertTrue(server.run("say Mod /sc").contains("Staff chat mode off"));
        assertTrue(server.run("say Mod public").contains("[Bob] <Mod> public"));
        assertTrue(server.run("say Bob /sc hi").contains("[Bob] &cYou do not have permission"));
    }

    /**
     * Speed 4 while flying traces to 0.1 + 0.9 * 3 / 9 = 0.4 for fly speed, and speed 1 on foot
     * gives back the 0.2 walk speed. Speed 10 sets walk speed only, because Admin is not flying
     * yet. Both "11" and "fast" give the usage line.
     */
    @Test
    void gamemodeFlyAndSpeedChangeTheSender() {
        assertTrue(server.run("say Admin /staffsee gm 1", "look Admin").contains("CREATIVE"));
        assertEquals("[Admin] &cUsage: /staffsee gm <0|1|2|3>\n", server.run("say Admin /staffsee gm 4"));

        assertTrue(server.run("say Admin /staffsee speed 10", "look Admin").contains("walk speed 1.0, fly speed 0.1"));
        assertTrue(server.run("say Admin /staffsee fly", "say Admin /staffsee speed 4", "look Admin")
            .contains("flight flying, walk speed 1.0, fly speed 0.4"));
        assertTrue(server.run("say Admin /staffsee fly", "say Admin /staffsee speed 1", "look Admin")
            .contains("flight off, walk speed 0.2, fly speed 0.4"));
        assertEquals("[Admin] &cUsage: /staffsee speed <1-10>\n[Admin] &cUsage: /staffsee speed <1-10>\n",
            server.run("say Admin /staffsee speed 11", "say Admin /staffsee speed fast"));
    }

    /**
     * Mod holds staffsee.history but not the node for log, so history lists the dated entry while
     * log refuses him. A player with no entries gets the empty message.
     */
    @Test
    void historyAndLogListTheEntriesAndLogNeedsItsNode() {
        server.run("join Mod", "perm Mod staffsee.history", "say Admin /staffsee note Bob warned");
        assertTrue(server.run("say Mod /staffsee history Bob").matches(
            "(?s)\\[Mod] &8--- &eHistory of Bob &8---\n\\[Mod] \\[\\d{4}-\\d\\d-\\d\\d] Note: warned \\(by Admin\\)\n"));
        assertEquals("[Mod] &cYou do not have permission to do that.\n", server.run("say Mod /staffsee log Bob"));
        assertTrue(server.run("say Admin /staffsee log Bob").contains("&fNote: warned &7by &eAdmin"));
        assertTrue(server.run("say Admin /staffsee history Admin").contains("&7No entries for this player."));
    }

    /**
     * A /tell needs both a target and text to be relayed, and /r is relayed as a reply without a
     * target. After the second toggle, /msg reaches the spy no more.
     */
    @Test
    void spyRelaysPrivateMessagesWithATargetAndText() {
        assertTrue(server.run("say Admin /staffsee spy").contains("&aSocial spy enabled."));
        assertTrue(server.run("say Bob /tell Admin meet me").contains(
            "[Admin] &8[&cSPY&8] &eBob &7messaged &eAdmin&7: &fmeet me"));
        assertTrue(server.run("say Bob /r sure thing").contains("[Admin] &8[&cSPY&8] &eBob &7replied&7: &fsure thing"));
        assertFalse(server.run("say Bob /tell Admin").contains("SPY"));
        server.run("say Admin /staffsee spy");
        assertFalse(server.run("say Bob /msg Admin again").contains("SPY"));
    }

    /**
     * Completion of "f" lists only the subcommands the asker holds the node for. Completion of a
     * name ignores case, as "b" gives Bob, and completion of speed "1" gives the values that start
     * with 1.
     */
    @Test
    void tabCompletionOffersPermittedWordsAndNames() {
        server.run("perm Bob staffsee.fly");
        assertEquals("[Admin] tab: [freeze, fly]\n[Bob] tab: [fly]\n",
            server.run("tab Admin /staffsee f", "tab Bob /staffsee f"));
        assertEquals("[Admin] tab: [Bob]\n[Admin] tab: [1, 10]\n",
            server.run("tab Admin /staffsee invsee b", "tab Admin /staffsee speed 1"));
    }
}
