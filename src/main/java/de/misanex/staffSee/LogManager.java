/*
 * Keeps an in-memory history of staff actions per player UUID, each as a LogEntry holding a
 * timestamp, action and staff name. logAction appends entries oldest-first and trims the list to a
 * configured cap; the two formatting methods turn a player's entries into strings using message
 * templates from Config. saveLogs writes every list to player_logs.yml as a list of maps, and
 * loadLogs reads those maps back, dropping incomplete ones.
 */
package de.misanex.staffSee;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class LogManager {
    private final StaffSee plugin;
    /**
     * Each list is in insertion order, index 0 being the oldest entry.
     */
    private final Map<UUID, List<LogEntry>> playerLogs = new HashMap<>();
    private final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static class LogEntry {
        private final String timestamp;
        private final String action;
        private final String staffName;

        public LogEntry(String timestamp, String action, String staffName) {
            this.timestamp = timestamp;
            this.action = action;
            this.staffName = staffName;
        }

        public LogEntry(String action, String staffName) {
            // The single space between date and time in this pattern is what getFormattedHistory
            // splits on to keep only the date.
            this.timestamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            this.action = action;
            this.staffName = staffName;
        }

        public String getTimestamp() { return timestamp; }
        public String getAction() { return action; }
        public String getStaffName() { return staffName; }

        @Override
        public String toString() {
            return "[" + timestamp + "] " + action + " by " + staffName;
        }
    }

    public LogManager(StaffSee plugin) {
        this.plugin = plugin;
    }

    public void logAction(UUID playerUUID, String action, String staffName) {
        // When logging is disabled nothing is recorded, but existing entries stay.
        if (!plugin.getPluginConfig().isLoggingEnabled()) return;

        playerLogs.computeIfAbsent(playerUUID, k -> new ArrayList<>())
                  .add(new LogEntry(action, staffName));

        // Limit entries per player
        List<LogEntry> logs = playerLogs.get(playerUUID);
        // Only one entry is dropped per call: with a cap of 50, the 51st insert makes size 51, so
        // index 0 is removed and size returns to 50. If the cap is lowered while lists are longer,
        // they shrink by just one per new entry.
        if (logs.size() > plugin.getPluginConfig().getMaxLogEntriesPerPlayer()) {
            logs.remove(0); // Remove oldest
        }
    }

    public List<LogEntry> getPlayerLogs(UUID playerUUID) {
        // A known UUID gets its live list; an unknown one gets a new empty list that is not
        // stored, so adding to it records nothing.
        return playerLogs.getOrDefault(playerUUID, new ArrayList<>());
    }

    public List<String> getFormattedHistory(UUID playerUUID) {
        List<LogEntry> logs = getPlayerLogs(playerUUID);
        List<String> formatted = new ArrayList<>();

        for (LogEntry entry : logs) {
            // If the "history-entry" message is missing, getMessage returns an empty string and
            // every line comes out empty.
            formatted.add(plugin.getPluginConfig().getMessage("history-entry")
                .replace("%date%", entry.getTimestamp().split(" ")[0])
                .replace("%action%", entry.getAction())
                .replace("%staff%", entry.getStaffName()));
        }

        return formatted;
    }

    public List<String> getFormattedLogDump(UUID playerUUID) {
        List<LogEntry> logs = getPlayerLogs(playerUUID);
        List<String> formatted = new ArrayList<>();

        for (LogEntry entry : logs) {
            // Unlike the history view, the full timestamp including the time is inserted here.
            formatted.add(plugin.getPluginConfig().getMessage("log-entry")
                .replace("%timestamp%", entry.getTimestamp())
                .replace("%action%", entry.getAction())
                .replace("%staff%", entry.getStaffName()));
        }

        return formatted;
    }

    public void clearLogs(UUID playerUUID) {
        playerLogs.remove(playerUUID);
    }

    public void saveLogs() {
        File file = new File(plugin.getDataFolder(), "player_logs.yml");
        // The file's other keys are kept; its logs section is rebuilt from memory, so UUIDs
        // removed by clearLogs are dropped from it.
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        // Clearing the section first means only UUIDs still in memory are written.
        config.set("logs", null);

        for (Map.Entry<UUID, List<LogEntry>> entry : playerLogs.entrySet()) {
            String uuid = entry.getKey().toString();
            List<LogEntry> logs = entry.getValue();

            List<Map<String, String>> serializedLogs = new ArrayList<>();
            for (LogEntry log : logs) {
                Map<String, String> logData = new HashMap<>();
                // These key names must match the ones loadLogs reads back.
                logData.put("timestamp", log.getTimestamp());
                logData.put("action", log.getAction());
                logData.put("staff", log.getStaffName());
                serializedLogs.add(logData);
            }

            config.set("logs." + uuid, serializedLogs);
        }

        try {
            config.save(file);
        } catch (IOException e) {
            plugin.getLogger().severe("Failed to save player logs: " + e.getMessage());
        }
    }

    @SuppressWarnings("unchecked")
    public void loadLogs() {
        File file = new File(plugin.getDataFolder(), "player_logs.yml");
        if (!file.exists()) return;

        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        if (!config.contains("logs")) return;

        // getKeys(false) returns only the direct children of "logs", which are the UUID strings.
        for (String uuidString : config.getConfigurationSection("logs").getKeys(false)) {
            try {
                UUID uuid = UUID.fromString(uuidString);
                List<?> rawLogs = config.getList("logs." + uuidString);

                List<LogEntry> logs = new ArrayList<>();
                for (Object rawLog : rawLogs) {
                    // Entries that are not maps are skipped, and on the next line their values are
                    // taken to be strings.
                    if (rawLog instanceof Map) {
                        Map<String, String> logData = (Map<String, String>) rawLog;
                        String timestamp = logData.get("timestamp");
                        String action = logData.get("action");
                        String staff = logData.get("staff");
                        // An entry missing any of the three fields is dropped rather than loaded
                        // with nulls.
                        if (timestamp != null && action != null && staff != null) {
                            logs.add(new LogEntry(timestamp, action, staff));
                        }
                    }
                }
                // Players whose entries were all dropped get no map key, and put replaces any list
                // already in memory for that UUID.
                if (!logs.isEmpty()) {
                    playerLogs.put(uuid, logs);
                }
            } catch (IllegalArgumentException e) {
                // A key that is not a valid UUID is logged and skipped; other players still load.
                plugin.getLogger().warning("Invalid UUID in logs file: " + uuidString);
            }
        }
    }
}
