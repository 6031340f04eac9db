// Stand-in for Bukkit's org.bukkit.plugin.PluginDescriptionFile: what plugin.yml says (name, main, version, authors, commands).
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final String name, version, main;
    private final List<String> authors = new ArrayList<>();
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();

    /** Reads a plugin.yml. */
    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> map = new Yaml().load(stream);
        // Bukkit throws InvalidDescriptionException when name, version or main is missing, and
        // puts underscores for spaces in the name; here a missing value becomes the text "null"
        // and the name is kept as written.
        name = String.valueOf(map.get("name"));
        version = String.valueOf(map.get("version"));
        main = String.valueOf(map.get("main"));
        if (map.get("author") != null) {
            authors.add(map.get("author").toString());
        }
        if (map.get("authors") instanceof List) {
            for (Object a : (List<Object>) map.get("authors")) {
                authors.add(String.valueOf(a));
            }
        }
        if (map.get("commands") instanceof Map) {
            for (Map.Entry<Object, Object> e : ((Map<Object, Object>) map.get("commands")).entrySet()) {
                Map<String, Object> props = new LinkedHashMap<>();
                if (e.getValue() instanceof Map) {
                    for (Map.Entry<Object, Object> p : ((Map<Object, Object>) e.getValue()).entrySet()) {
                        props.put(String.valueOf(p.getKey()), p.getValue());
                    }
                }
                commands.put(String.valueOf(e.getKey()), props);
            }
        }
    }

    public PluginDescriptionFile(String name, String version, String mainClass) {
        // The name is kept as given, spaces included, while Bukkit's constructor puts underscores
        // in their place.
        this.name = name;
        this.version = version;
        this.main = mainClass;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    /** Name and version, e.g. "RenveVel v1.0". */
    public String getFullName() {
        return name + " v" + version;
    }

    public List<String> getAuthors() {
        return Collections.unmodifiableList(authors);
    }

    /** Command name to its properties (usage, description...). */
    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }
}
