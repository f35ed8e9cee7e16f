/*
 * A class here; Bukkit's Player is an interface.
 */
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.command.CommandSender;

/**
 * Stand-in for the game server's online player, with the player who last killed it.
 */
public class Player extends CommandSender {

	public Player killer;

	public Player(final String name, final Collection<String> permissions) {
		super(name, permissions);
	}

	public Player getKiller() {
		return killer;
	}
}
