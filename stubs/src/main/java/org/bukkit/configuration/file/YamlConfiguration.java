/* Stand-in for the Bukkit API's YamlConfiguration: a YAML file read through SnakeYAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    public YamlConfiguration(Map<String, Object> values) {
        super(values);
    }

    /** A missing or unreadable file gives an empty configuration, the error printed, as a server does. */
    public static YamlConfiguration loadConfiguration(File file) {
        Map<String, Object> values = null;
        if (file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath())) {
                values = new Yaml().load(reader);
            } catch (IOException | YAMLException e) {
                System.err.println("Cannot load " + file + ": " + e.getMessage());
            }
        }
        return new YamlConfiguration(values != null ? values : new LinkedHashMap<>());
    }
}
