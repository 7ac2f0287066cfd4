/*
 * Drives the plugin's inventory GUIs through a ServerRun built on a fresh temporary plugins
 * folder. Admin is an operator, and Bob holds five diamonds in inventory slot 0 before each test.
 * A click or drag names slots by number in the view Admin has open, and each test then uses look
 * to check the open view, the cursor and both players' inventories, ender chests, effects and
 * health. The covered paths are the InvSee view and its ender chest switch, the restore
 * confirmation, the player menu, the quick inspect opened with the staff item, and the refused
 * clicks and drags.
 */
package de.misanex.staffSee;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GuiTest {

    @TempDir
    Path plugins;

    ServerRun server;

    @BeforeEach
    void start() throws Exception {
        server = new ServerRun(plugins);
        server.run("join Admin op", "join Bob", "item Bob 0 DIAMOND 5");
    }

    /**
     * Returns the look output for the named player, which the tests search for views, items and
     * state.
     */
    private String look(String name) {
        return server.run("look " + name);
    }

    /**
     * View slot 9 holds Bob's inventory slot 0 and view slot 12 his slot 3, so a pickup followed
     * by a put-down moves the diamonds from slot 0 to slot 3. Mod has the invsee node but no ender
     * chest node, so his click on 6 is refused and the button there shows a barrier.
     */
    @Test
    void invseeClicksEditTheTargetAndTheEnderChestButtonSwitches() {
        server.run("say Admin /staffsee invsee Bob", "click Admin 9", "click Admin 12");
        assertTrue(look("Bob").contains("inventory: 3=DIAMOND x5\n"));

        server.run("click Admin 6");
        assertTrue(look("Admin").contains("open view: \"&8Ender chest of &eBob\""));
        server.run("click Admin 2");
        assertTrue(look("Admin").contains("open view: \"&8Inventory of &eBob\""));

        server.run("join Mod", "perm Mod staffsee.invsee", "say Mod /staffsee invsee Bob");
        assertEquals("[Mod] &cYou do not have permission to view ender chests.\n", server.run("click Mod 6"));
        assertTrue(look("Mod").contains("open view: \"&8Inventory of &eBob\" 2=CHEST x1 \"&aInventory\", "
            + "4=PLAYER_HEAD x1 of Bob \"&eBob\", 6=BARRIER x1 \"&7Ender Chest (No Permission)\""));
    }

    /**
     * The snapshot is taken when invsee opens, while Bob holds five diamonds. Restore first opens
     * a confirmation view that shows the snapshot, where 24 goes back to the inventory view and 20
     * restores. The same five diamonds are restored again through the menu's inventory button.
     * Carl, opened only through the menu, has no snapshot, so restore is refused for him.
     */
    @Test
    void restoreAsksFirstThenPutsTheSnapshotBackAndLogsIt() {
        server.run("say Admin /staffsee invsee Bob");
        server.player("Bob").getInventory().getItem(0).setAmount(1);
        server.run("click Admin 9", "click Admin 7");
        assertTrue(look("Bob").contains("inventory: empty"));
        assertTrue(look("Admin").contains("open view: \"&8Restore &eBob&8?\" 0=DIAMOND x5"));

        server.run("click Admin 24");
        assertTrue(look("Admin").contains("open view: \"&8Inventory of &eBob\""));
        String restored = server.run("click Admin 7", "click Admin 20");
        assertEquals("[Admin] &aInventory restored from the snapshot.\n", restored);
        assertTrue(look("Bob").contains("inventory: 0=DIAMOND x5\n"));
        server.player("Bob").getInventory().getItem(0).setAmount(1);
        server.run("say Admin /staffsee menu Bob", "click Admin 14", "click Admin 7", "click Admin 20");
        assertTrue(look("Bob").contains("inventory: 0=DIAMOND x5\n"));
        assertTrue(server.run("say Admin /staffsee history Bob").contains("Inventory restored from snapshot (by Admin)"));

        server.run("join Carl", "say Admin /staffsee menu Carl", "click Admin 14");
        assertEquals("[Admin] &cThere is no snapshot of this player.\n", server.run("click Admin 7"));
    }

    /**
     * Opens and closes the view over items in slots 27, 35, 36, 38 and 40, and Bob's look output
     * is the same before and after.
     */
    @Test
    void closingInvseeKeepsTheTargetsItemsIncludingSlotsTheGuiDoesNotShow() {
        server.run("item Bob 27 STONE 3", "item Bob 35 STONE 2", "item Bob 36 DIAMOND_HELMET",
            "item Bob 38 DIAMOND_CHESTPLATE", "item Bob 40 SHIELD");
        String before = look("Bob");
        server.run("say Admin /staffsee invsee Bob", "close Admin");
        assertEquals(before, look("Bob"));
    }

    /**
     * The head's lore shows Bob's UUID, online state, block location and note count. After
     * freezing, the same view relabels its ice button to Unfreeze. The teleport button moves Admin
     * to Bob and closes the view.
     */
    @Test
    void playerMenuShowsThePlayerAndItsButtonsAct() {
        server.run("say Admin /staffsee note Bob warned", "move Bob 7 64 -3", "say Admin /staffsee menu Bob");
        assertTrue(look("Admin").contains("4=PLAYER_HEAD x1 of Bob \"&eBob\" [&7UUID: "
            + server.player("Bob").getUniqueId() + ", &7Online: &aYes, &7Location: 7, 64, -3, &7Notes: 1], "
            + "10=BOOK x1 \"&9View Notes\", 12=CLOCK x1 \"&6Action History\", 14=CHEST x1 \"&aInventory\", "
            + "16=ENDER_PEARL x1 \"&dTeleport\", 20=ICE x1 \"&cFreeze\", 22=WRITABLE_BOOK x1 \"&eAdd Note\", "
            + "26=REDSTONE x1 \"&cClose\""));

        assertTrue(server.run("click Admin 20").contains("[Admin] &aBob has been frozen."));
        assertTrue(look("Admin").contains("20=ICE x1 \"&aUnfreeze\""));
        assertTrue(server.run("click Admin 10").contains("[Admin] &7- warned (by Admin on "));
        assertTrue(server.run("say Admin /staffsee menu Bob", "click Admin 12").contains("Note: warned (by Admin)"));
        assertEquals("[Admin] &eUse /staffsee note Bob <text> to add a note.\n",
            server.run("say Admin /staffsee menu Bob", "click Admin 22"));
        server.run("say Admin /staffsee menu Bob", "click Admin 16");
        assertTrue(look("Admin").contains("location 7.0, 64.0, -3.0") && look("Admin").contains("open view: none"));
        server.run("say Admin /staffsee menu Bob", "click Admin 14");
        assertTrue(look("Admin").contains("open view: \"&8Inventory of &eBob\""));
        server.run("say Admin /staffsee menu Bob", "click Admin 26");
        assertTrue(look("Admin").contains("open view: none"));
    }

    /**
     * Only a blaze rod named "&eStaff Tool" opens the inspect view. It cancels the main-hand
     * click, while the off-hand click passes through uncancelled, and an unnamed rod opens
     * nothing. Speed with amplifier 1 for 30 seconds is shown as "speed 2 (0:30)". Slot 30 freezes
     * and a second click unfreezes, and the clear and kill buttons each leave an entry in the
     * history.
     */
    @Test
    void quickInspectOpensWithTheStaffItemAndItsButtonsAct() {
        server.run("item Admin 0 BLAZE_ROD 1 &eStaff Tool", "item Bob 38 DIAMOND_CHESTPLATE", "effect Bob SPEED 30 1");
        assertEquals("[Admin] &aInspecting Bob.\n* Admin right-clicked Bob: cancelled\n"
            + "* Admin right-clicked Bob with the off hand\n", server.run("rightclick Admin Bob"));

        assertTrue(server.run("click Admin 22", "look Admin").contains("20=DIAMOND_CHESTPLATE x1, 49=ARROW"));
        assertTrue(server.run("click Admin 49", "click Admin 23", "look Admin").contains("10=POTION x1 \"&dspeed 2 &7(0:30)\""));
        server.run("click Admin 49", "move Bob 4 64 4", "click Admin 24", "click Admin 30");
        assertTrue(look("Admin").contains("location 4.0, 64.0, 4.0"));
        assertTrue(look("Bob").contains("boss bars: [&cFROZEN"));
        server.run("click Admin 30", "click Admin 31", "click Admin 32", "click Admin 33");
        String bob = look("Bob");
        assertTrue(bob.contains("boss bars: []") && bob.contains("health 0.0") && bob.contains("inventory: empty"));
        assertTrue(server.run("say Admin /staffsee history Bob").matches("(?s).*Inventory cleared.*EnderChest cleared.*Player killed.*"));

        server.run("rightclick Admin Bob", "click Admin 20");
        assertTrue(look("Admin").contains("open view: \"&8Inventory of &eBob\""));
        server.run("close Admin", "item Admin 0 BLAZE_ROD");
        assertEquals("* Admin right-clicked Bob\n* Admin right-clicked Bob with the off hand\n",
            server.run("rightclick Admin Bob"));
    }

    /**
     * Taking the stack out and closing writes the emptied chest back to Bob, and the stack on the
     * cursor ends up in Admin's inventory.
     */
    @Test
    void inspectEnderChestViewEditsAndWritesBackOnClose() {
        server.player("Bob").getEnderChest().setItem(0, new ItemStack(Material.STONE, 16));
        server.run("item Admin 0 BLAZE_ROD 1 &eStaff Tool", "rightclick Admin Bob", "click Admin 21");
        assertTrue(look("Admin").contains("open view: \"&8Ender chest of &eBob\""));
        server.run("click Admin 9", "close Admin");
        assertTrue(look("Bob").contains("ender chest: empty"));
        assertTrue(look("Admin").contains("inventory: 0=BLAZE_ROD x1 \"&eStaff Tool\", 1=STONE x16\n"));
    }

    /**
     * The click in Admin's own inventory and the shift click move nothing. A drag that reaches
     * into the own inventory (60) is refused and leaves all five diamonds on the cursor. A drag
     * over 10 and 11 alone places 2 and 2, and the remaining 1 ends up in Admin's inventory after
     * close. A click in the own inventory under the menu leaves Admin's items as they were.
     */
    @Test
    void clicksInTheOwnInventoryShiftClicksAndDragsOutAreBlocked() {
        server.run("item Admin 0 STONE", "say Admin /staffsee invsee Bob", "click Admin 81", "click Admin 9 shift");
        assertTrue(look("Admin").contains("inventory: 0=STONE x1\n") && look("Admin").contains("cursor: null"));
        assertTrue(look("Bob").contains("inventory: 0=DIAMOND x5\n"));

        server.run("click Admin 9", "drag Admin 10 60");
        assertTrue(look("Admin").contains("cursor: DIAMOND x5"));
        server.run("drag Admin 10 11", "close Admin");
        assertTrue(look("Bob").contains("inventory: 1=DIAMOND x2, 2=DIAMOND x2\n"));

        server.run("say Admin /staffsee menu Bob", "click Admin 54");
        assertTrue(look("Admin").contains("inventory: 0=STONE x1, 1=DIAMOND x1\n"));
    }
}
