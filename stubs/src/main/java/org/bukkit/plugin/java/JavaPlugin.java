/*
 * Unlike Bukkit's, onEnable, onDisable and onCommand are abstract here, and getDescription gives
 * plugin.yml as a plain map.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Stand-in for the game server's plug-in base class.
 */
public abstract class JavaPlugin {

	private Server server;
	private File file;
	private Map<String, Object> description;
	private YamlConfiguration config;

	public final void init(final Server server, final File file, final Map<String, Object> description) {
		this.server = server;
		this.file = file;
		this.description = description;
	}

	public abstract void onEnable();

	public abstract void onDisable();

	public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);

	public Server getServer() {
		return server;
	}

	public File getFile() {
		return file;
	}

	public Map<String, Object> getDescription() {
		return description;
	}

	public YamlConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = new YamlConfiguration(new File(server.plugins, description.get("name") + "/config.yml"), getClass().getClassLoader().getResourceAsStream("config.yml"));
	}

	public void saveConfig() {
		getConfig().save();
	}
}
