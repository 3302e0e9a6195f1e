// Stand-in for the Bukkit API of a Minecraft server: a flat YAML configuration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /**
     * A path is one whole key in this stub, so "a.b" names a single flat entry, while Bukkit reads
     * a dotted path as nested sections.
     */
    public int getInt(String path, int def) { return values.get(path) instanceof Number n ? n.intValue() : def; }
    public boolean getBoolean(String path, boolean def) { return values.get(path) instanceof Boolean b ? b : def; }
    public List<?> getList(String path) { return values.get(path) instanceof List<?> list ? list : null; }
    public void set(String path, Object value) { values.put(path, value); }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer out = new FileWriter(file)) {
            new Yaml(options).dump(values, out);
        }
    }

    public void load(File file) throws IOException {
        LoaderOptions options = new LoaderOptions();
        // Saved items carry their class as a tag; only the API's own classes may be built from one.
        options.setTagInspector(tag -> tag.getClassName().startsWith("org.bukkit."));
        try (Reader in = new FileReader(file)) {
            Map<String, Object> read = new Yaml(options).load(in);
            values.clear();
            if (read != null) values.putAll(read);
        }
    }
}
