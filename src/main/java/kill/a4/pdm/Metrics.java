/*
 * Keeps nothing from the plug-in and contacts no server; start only prints one line to standard
 * output.
 */
package kill.a4.pdm;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the usage-stats client, whose server can no longer be reached: it sends nothing.
 */
public class Metrics {

	public Metrics(final JavaPlugin plugin) throws IOException {
	}

	public void start() {
		System.out.println("\n[PrivateDeath] Metrics stand-in started: it sends nothing.");
	}
}
