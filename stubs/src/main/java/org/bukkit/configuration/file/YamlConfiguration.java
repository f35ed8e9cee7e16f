/*
 * Keys are whole strings: unlike Bukkit, a dotted path never reaches into nested sections, and
 * getInt on a key missing from both maps throws instead of returning 0.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the game server's configuration: a YAML file of dotted paths over the bundled defaults.
 */
public class YamlConfiguration {

	private final File file;
	private final Map<String, Object> defaults;
	private final Map<String, Object> values;
	private boolean copyDefaults;

	public YamlConfiguration(final File file, final InputStream defaults) {
		this.file = file;
		this.defaults = new Yaml().load(defaults);
		try {
			values = file.exists() ? new Yaml().load(Files.readString(file.toPath())) : new LinkedHashMap<>();
		} catch (final IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public YamlConfiguration options() {
		return this;
	}

	public void copyDefaults(final boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
	}

	public String getString(final String path) {
		return Objects.toString(values.getOrDefault(path, defaults.get(path)), null);
	}

	public int getInt(final String path) {
		return ((Number) values.getOrDefault(path, defaults.get(path))).intValue();
	}

	public void set(final String path, final Object value) {
		values.put(path, value);
	}

	public void save() {
		if (copyDefaults) {
			defaults.forEach(values::putIfAbsent);
		}
		try {
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), new Yaml().dumpAsMap(values));
		} catch (final IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
