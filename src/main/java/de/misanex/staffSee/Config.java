/*
 * Wraps the plugin's YAML configuration and exposes each setting through a typed getter that reads
 * one key and falls back to a built-in default when the key is absent. The constructor loads the
 * file once and caches the resulting FileConfiguration; every getter reads from that cached
 * object, so values change only after loadConfig or reloadConfig swaps it. Keyed getters such as
 * getMessage, getGuiTitle or isFeatureEnabled build the YAML path by appending the caller's string
 * to a fixed prefix.
 */
package de.misanex.staffSee;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Config {
    private final JavaPlugin plugin;
    /**
     * Cached reference that all getters read; it is replaced, never mutated, by loadConfig and
     * reloadConfig.
     */
    private FileConfiguration config;

    public Config(JavaPlugin plugin) {
        this.plugin = plugin;
        this.loadConfig();
    }

    public void loadConfig() {
        // Writes the bundled default config file only when none exists yet, so a server owner's
        // edited file is left as it is.
        this.plugin.saveDefaultConfig();
        this.config = this.plugin.getConfig();
    }

    public void reloadConfig() {
        // Bukkit's reload builds a fresh configuration object, so the cached field must be
        // re-fetched on the next line or the getters would keep reading the old values.
        this.plugin.reloadConfig();
        this.config = this.plugin.getConfig();
    }

    public boolean isEnabled() {
        return this.config.getBoolean("enabled", true);
    }

    public String getMessage(String key) {
        // A missing message yields an empty string rather than null, so callers can chain replace
        // or color translation without a null check.
        return this.config.getString("messages." + key, "");
    }

    public int getGuiSize() {
        return this.config.getInt("gui.size", 6);
    }

    public int getPlayerHeadSlot() {
        return this.config.getInt("gui.header-slots.player-head", 4);
    }

    public int getInventoryButtonSlot() {
        return this.config.getInt("gui.header-slots.inventory-button", 2);
    }

    public int getEnderChestButtonSlot() {
        return this.config.getInt("gui.header-slots.enderchest-button", 6);
    }

    public int getContentSlotsStart() {
        return this.config.getInt("gui.content-slots-start", 9);
    }

    public int getContentSlotsEnd() {
        // With the defaults the regions follow each other without overlap: content 9 to 35, armor
        // 36 to 39, offhand 40.
        return this.config.getInt("gui.content-slots-end", 35);
    }

    public int getArmorSlotsStart() {
        return this.config.getInt("gui.armor-slots-start", 36);
    }

    public int getArmorSlotsEnd() {
        return this.config.getInt("gui.armor-slots-end", 39);
    }

    public int getOffhandSlot() {
        return this.config.getInt("gui.offhand-slot", 40);
    }

    public int getCloseButtonSlot() {
        return this.config.getInt("gui.close-button", 49);
    }

    public String getInvseePermission() {
        return this.config.getString("permissions.invsee", "staffsee.invsee");
    }

    public String getEnderseePermission() {
        return this.config.getString("permissions.endersee", "staffsee.endersee");
    }

    public boolean isAutoSaveEnabled() {
        return this.config.getBoolean("auto-save.enabled", true);
    }

    public int getAutoSaveInterval() {
        return this.config.getInt("auto-save.interval", 20);
    }

    public boolean isDebug() {
        return this.config.getBoolean("debug", false);
    }

    public boolean isFeatureEnabled(String feature) {
        // Any feature name without a key counts as enabled.
        return this.config.getBoolean("features." + feature, true);
    }

    public String getStaffItemMaterial() {
        return this.config.getString("staff-item.material", "BLAZE_ROD");
    }

    public String getStaffItemName() {
        return this.config.getString("staff-item.name", "&eStaff Tool");
    }

    public List<String> getStaffItemLore() {
        // Bukkit returns an empty list rather than null when the key is missing.
        return this.config.getStringList("staff-item.lore");
    }

    public String getMessagePrefix() {
        return this.config.getString("messages.prefix", "&8[&eStaffSee&8] ");
    }

    public String getGuiTitle(String type) {
        // The default is built from the type, e.g. type "Inventory" gives "&8Inventory of
        // &e%player%"; the %player% placeholder is left for the caller to fill.
        return this.config.getString("messages.gui-title-" + type, "&8" + type + " of &e%player%");
    }

    public String getButtonName(String button) {
        // Falls back to the button key itself, so an unconfigured button shows its raw key as the
        // name.
        return this.config.getString("messages.button-" + button, button);
    }

    public int getInspectButtonSlot(String button) {
        // Every unconfigured inspect button defaults to slot 0, so several missing keys put those
        // buttons on the same slot.
        return this.config.getInt("gui.inspect-buttons." + button, 0);
    }

    public int getRestoreButtonSlot() {
        return this.config.getInt("gui.header-slots.restore-button", 7);
    }

    // Permissions
    public String getFreezePermission() {
        return this.config.getString("permissions.freeze", "staffsee.freeze");
    }

    public String getClearInventoryPermission() {
        return this.config.getString("permissions.clear-inventory", "staffsee.clearinv");
    }

    public String getClearEnderChestPermission() {
        return this.config.getString("permissions.clear-enderchest", "staffsee.clearender");
    }

    public String getKillPermission() {
        return this.config.getString("permissions.kill", "staffsee.kill");
    }

    public String getRestorePermission() {
        return this.config.getString("permissions.restore", "staffsee.restore");
    }

    public String getHistoryPermission() {
        return this.config.getString("permissions.history", "staffsee.history");
    }

    public String getLogPermission() {
        return this.config.getString("permissions.log", "staffsee.log");
    }

    public String getQuickInspectPermission() {
        return this.config.getString("permissions.quick-inspect", "staffsee.quickinspect");
    }

    // Freeze settings
    public boolean isFreezeMovementPrevented() {
        return this.config.getBoolean("freeze.prevent-movement", true);
    }

    public boolean isFreezeBlockBreakingPrevented() {
        return this.config.getBoolean("freeze.prevent-block-breaking", true);
    }

    public boolean isFreezeBlockPlacingPrevented() {
        return this.config.getBoolean("freeze.prevent-block-placing", true);
    }

    public boolean isFreezeAttackingPrevented() {
        return this.config.getBoolean("freeze.prevent-attacking", true);
    }

    public boolean isFreezeBossbarShown() {
        return this.config.getBoolean("freeze.bossbar.enabled", true);
    }

    public String getFreezeBossbarColor() {
        // FreezeManager passes this straight to BarColor.valueOf, so the text must be an exact
        // constant name such as RED or valueOf throws.
        return this.config.getString("freeze.bossbar.color", "RED");
    }

    public String getFreezeBossbarTitle() {
        return this.config.getString("freeze.bossbar.title", "&cFROZEN by Staff");
    }

    public boolean isFreezeTitleShown() {
        return this.config.getBoolean("freeze.title.enabled", true);
    }

    public int getFreezeTitleFadeIn() {
        // The three title timings go to Player.sendTitle, which measures them in ticks; the
        // default stay of 40 equals the 40-tick period at which FreezeManager resends the title.
        return this.config.getInt("freeze.title.fade-in", 0);
    }

    public int getFreezeTitleStay() {
        return this.config.getInt("freeze.title.stay", 40);
    }

    public int getFreezeTitleFadeOut() {
        return this.config.getInt("freeze.title.fade-out", 0);
    }

    public String getFreezeTitleTitle() {
        return this.config.getString("freeze.title.main", "&cYOU ARE FROZEN");
    }

    public String getFreezeTitleSubtitle() {
        return this.config.getString("freeze.title.subtitle", "&7You cannot move or interact");
    }

    // Logging settings
    public boolean isLoggingEnabled() {
        return this.config.getBoolean("logging.enabled", true);
    }

    public int getMaxLogEntriesPerPlayer() {
        // LogManager.logAction compares each player's list size against this cap after every
        // insert.
        return this.config.getInt("logging.max-entries-per-player", 50);
    }

    public boolean isLogEventEnabled(String event) {
        // The key is "logging.log-" plus the event name, e.g. "freeze" reads "logging.log-freeze";
        // unset events are logged.
        return this.config.getBoolean("logging.log-" + event, true);
    }

    // Command aliases
    public String getCommandAlias(String command) {
        // An empty string means no alias is configured for that command.
        return this.config.getString("aliases." + command, "");
    }

    // StaffChat settings
    public boolean isStaffChatEnabled() {
        return this.config.getBoolean("staffchat.enabled", true);
    }

    public String getStaffChatFormat() {
        // The default format carries %player% and %message% placeholders for the caller to
        // replace.
        return this.config.getString("staffchat.format", "&8[&cStaffChat&8] &e%player%&7: &f%message%");
    }
}
