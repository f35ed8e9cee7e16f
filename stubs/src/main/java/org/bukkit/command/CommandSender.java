/*
 * A class, unlike Bukkit's interface; sent messages are also kept in a list.
 */
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for a command's sender: keeps and prints its messages. The console, with no set, has all permissions.
 */
public class CommandSender {

	public final List<String> messages = new ArrayList<>();
	private final String name;
	private final Collection<String> permissions;

	public CommandSender(final String name, final Collection<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(final String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

	public boolean hasPermission(final String permission) {
		return permissions == null || permissions.contains(permission);
	}
}
