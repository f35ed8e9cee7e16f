/*
 * A class with its own console loop, unlike Bukkit's Server interface; it loads one plug-in and
 * acts on join, kill, as and stop lines.
 */
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the game server: loads one plug-in, keeps the online players and reads console lines.
 */
public class Server {

	public final Map<String, Player> players = new LinkedHashMap<>();
	public final CommandSender console = new CommandSender("CONSOLE", null);
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();
	public final File plugins;
	private Map<String, Map<String, String>> commands;
	private JavaPlugin plugin;

	public Server(final File plugins) {
		this.plugins = plugins;
	}

	public static void main(final String[] args) throws Exception {
		final Server server = new Server(new File("plugins"));
		server.load(new File(args[0]));
		final Scanner in = new Scanner(System.in);
		String line = "";
		while (!line.equals("stop")) {
			server.run(line = in.hasNextLine() ? in.nextLine().trim() : "stop");
		}
	}

	public void load(final File jar) throws Exception {
		final ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		final Map<String, Object> yaml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		commands = (Map<String, Map<String, String>>) yaml.get("commands");
		plugin = (JavaPlugin) loader.loadClass((String) yaml.get("main")).getConstructor().newInstance();
		plugin.init(this, jar, yaml);
		plugin.onEnable();
	}

	public Server getPluginManager() {
		return this;
	}

	/**
	 * Keeps every public EventHandler method, and run passes each one every death event; Bukkit
	 * registers through a PluginManager and matches methods to event types.
	 */
	public void registerEvents(final Listener listener, final JavaPlugin plugin) {
		for (final Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.put(method, listener);
			}
		}
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public void run(final String line) throws Exception {
		final String[] words = line.split(" +");
		if (words[0].equals("join")) {
			players.put(words[1], new Player(words[1], Arrays.asList(words).subList(2, words.length)));
		} else if (words[0].equals("kill")) {
			final Player victim = players.get(words[1]);
			victim.killer = words.length > 2 ? players.get(words[2]) : null;
			final PlayerDeathEvent event = new PlayerDeathEvent(victim, words[1] + " died");
			for (final Method method : handlers.keySet()) {
				method.invoke(handlers.get(method), event);
			}
			if (event.getDeathMessage() != null) {
				for (final Player player : players.values()) {
					player.sendMessage(event.getDeathMessage());
				}
			}
		} else if (words[0].equals("as")) {
			command(players.get(words[1]), Arrays.copyOfRange(words, 2, words.length));
		} else if (words[0].equals("stop")) {
			plugin.onDisable();
		} else {
			command(console, words);
		}
	}

	private void command(final CommandSender sender, final String[] words) {
		if (commands.containsKey(words[0]) && !plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage(commands.get(words[0]).get("usage").replace("<command>", words[0]));
		}
	}
}
