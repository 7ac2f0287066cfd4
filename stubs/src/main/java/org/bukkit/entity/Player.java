/*
 * Stand-in for the Bukkit API's Player: one player of the stand-in server, holding what the plug-in
 * reads and sets (permissions, location, inventories and the open view with its cursor, effects,
 * titles, boss bars, hidden players, metadata, flight, health, game mode, speeds). What the player
 * is sent is printed behind their name. The moves, clicks and drags of the console act through the
 * events a server fires for them.
 */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends Entity implements CommandSender {
    private final Server server;
    private final String name;
    private final UUID uniqueId;
    private final boolean op;
    private final Set<String> permissions = new HashSet<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private final Inventory enderChest = new Inventory(27, "Ender Chest");
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final List<BossBar> bossBars = new ArrayList<>();
    private final Set<UUID> hiddenPlayers = new HashSet<>();
    private final Map<String, FixedMetadataValue> metadata = new HashMap<>();
    private Location location = new Location(0, 64, 0);
    private int teleports;
    private Inventory openInventory;
    private ItemStack cursor;
    private String lastTitle = "";
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean allowFlight;
    private boolean flying;
    private float walkSpeed = 0.2f;
    private float flySpeed = 0.1f;
    private double health = 20;

    /** The id is taken from the name, as an offline-mode server does, so it stays across restarts. */
    public Player(Server server, String name, boolean op) {
        this.server = server;
        this.name = name;
        this.op = op;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    /** An op holds every node. */
    @Override
    public boolean hasPermission(String node) {
        return op || permissions.contains(node);
    }

    public void addPermission(String node) {
        permissions.add(node);
    }

    public boolean isOnline() {
        return server.getPlayer(uniqueId) == this;
    }

    public Location getLocation() {
        return location;
    }

    public boolean teleport(Location to) {
        location = to;
        teleports++;
        return true;
    }

    /** A move fires the move event first; a cancel, or a teleport while it runs, undoes the move. */
    public void move(Location to) {
        int before = teleports;
        PlayerMoveEvent event = new PlayerMoveEvent(this);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled() && teleports == before) {
            location = to;
        }
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public Inventory getEnderChest() {
        return enderChest;
    }

    /** Nothing to resend: the stand-in has no client. */
    public void updateInventory() {
    }

    /** An open view is closed first, firing its close event. */
    public void openInventory(Inventory top) {
        closeInventory();
        openInventory = top;
    }

    /** Fires the close event; an item left on the cursor goes back into the first free main slot. */
    public void closeInventory() {
        if (openInventory == null) {
            return;
        }
        InventoryCloseEvent event = new InventoryCloseEvent(openInventory);
        openInventory = null;
        server.getPluginManager().callEvent(event);
        for (int i = 0; i < 36 && cursor != null; i++) {
            if (inventory.getItem(i) == null) {
                inventory.setItem(i, cursor);
                cursor = null;
            }
        }
    }

    /** A click on a raw slot of the open view; unless cancelled it swaps the slot and the cursor. */
    public void click(int rawSlot, boolean shift) {
        Inventory clicked = viewInventory(rawSlot);
        int slot = viewSlot(rawSlot);
        InventoryClickEvent event = new InventoryClickEvent(this, openInventory, clicked, slot, shift);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            ItemStack taken = clicked.getItem(slot);
            clicked.setItem(slot, cursor);
            cursor = taken;
        }
    }

    /** A drag of the cursor over raw slots; unless cancelled its items are spread over them. */
    public void drag(Set<Integer> rawSlots) {
        rawSlots.forEach(this::viewInventory);
        InventoryDragEvent event = new InventoryDragEvent(openInventory, rawSlots);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled() || cursor == null) {
            return;
        }
        int each = Math.max(1, cursor.getAmount() / rawSlots.size());
        for (int rawSlot : rawSlots) {
            if (cursor == null) {
                break;
            }
            ItemStack placed = cursor.clone();
            placed.setAmount(Math.min(each, cursor.getAmount()));
            viewInventory(rawSlot).setItem(viewSlot(rawSlot), placed);
            cursor.setAmount(cursor.getAmount() - placed.getAmount());
            cursor = cursor.getAmount() > 0 ? cursor : null;
        }
    }

    // A view's raw slots: the open inventory first, then the player's main slots 9-35 and hotbar 0-8.
    private Inventory viewInventory(int rawSlot) {
        if (openInventory == null) {
            throw new IllegalArgumentException(name + " has no open inventory");
        }
        if (rawSlot < 0 || rawSlot >= openInventory.getSize() + 36) {
            throw new IllegalArgumentException("No raw slot " + rawSlot + " in " + name + "'s view");
        }
        return rawSlot < openInventory.getSize() ? openInventory : inventory;
    }

    private int viewSlot(int rawSlot) {
        int below = rawSlot - openInventory.getSize();
        return below < 0 ? rawSlot : below < 27 ? below + 9 : below - 27;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        lastTitle = title + " / " + subtitle;
        sendMessage("title: " + lastTitle);
    }

    public List<BossBar> getBossBars() {
        return bossBars;
    }

    public void hidePlayer(JavaPlugin plugin, Player player) {
        hiddenPlayers.add(player.getUniqueId());
    }

    public void showPlayer(JavaPlugin plugin, Player player) {
        hiddenPlayers.remove(player.getUniqueId());
    }

    public void setMetadata(String key, FixedMetadataValue value) {
        metadata.put(key, value);
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    /** Taking flight away also ends a flight. */
    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
        flying = flying && allowFlight;
    }

    public boolean isFlying() {
        return flying;
    }

    public void setFlying(boolean flying) {
        this.flying = flying;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        this.health = health;
        if (health <= 0) {
            sendMessage("You died!");
        }
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public void setWalkSpeed(float walkSpeed) {
        this.walkSpeed = walkSpeed;
    }

    public void setFlySpeed(float flySpeed) {
        this.flySpeed = flySpeed;
    }

    /** What the console's look verb shows of this player. */
    public String look() {
        List<String> hidden = new ArrayList<>();
        hiddenPlayers.forEach(id -> {
            Player other = server.getPlayer(id);
            hidden.add(other != null ? other.getName() : id.toString());
        });
        return name + ": location " + location + ", " + gameMode
            + ", flight " + (flying ? "flying" : allowFlight ? "allowed" : "off")
            + ", walk speed " + walkSpeed + ", fly speed " + flySpeed + ", health " + health
            + "\n  effects: " + effects.values()
            + "\n  boss bars: " + bossBars
            + "\n  last title: " + lastTitle
            + "\n  can't see: " + hidden + ", metadata: " + metadata
            + "\n  inventory: " + inventory
            + "\n  ender chest: " + enderChest
            + "\n  open view: " + (openInventory != null ? "\"" + openInventory.getTitle() + "\" " + openInventory : "none")
            + "\n  cursor: " + cursor;
    }
}
