/*
 * Makes the plug-in reread its config.yml from disk, replacing any config object already held in
 * memory.
 */
package kill.a4.pdm;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads the saved config file, so values edited before the start are used.
 */
public class Config {

	public static void load(final JavaPlugin plugin) {
		plugin.reloadConfig();
	}
}
