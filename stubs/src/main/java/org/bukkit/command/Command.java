/*
 * Concrete here, while Bukkit's Command is abstract.
 */
package org.bukkit.command;

/**
 * Stand-in for the game server's command: one that plugin.yml declares.
 */
public class Command {

	private final String name;

	public Command(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
