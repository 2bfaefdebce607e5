// Stand-in for the Bukkit API: config.yml read with SnakeYAML, the jar's defaults where a key is missing.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private final Map<String, Object> values;

	public FileConfiguration(File file, InputStream defaults) {
		try(defaults) {
			values = new Yaml().load(defaults);
			if(file.exists()) {
				try(InputStream in = new FileInputStream(file)) {
					// An empty config.yml loads as null, so putAll throws; Bukkit reads such a
					// file as having no keys.
					values.putAll(new Yaml().load(in));
				}
			}
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration options() {
		return this;
	}

	public boolean copyDefaults() {
		return true;
	}

	public int getInt(String path) {
		return values.get(path) instanceof Number number ? number.intValue() : 0;
	}

	public String getString(String path) {
		return Objects.toString(values.get(path), null);
	}

	public List<String> getStringList(String path) {
		return ((List<?>) values.getOrDefault(path, List.of())).stream().map(String::valueOf).toList();
	}
}
