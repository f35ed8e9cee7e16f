/*
 * Has only seven of Bukkit's colours.
 */
package org.bukkit;

/**
 * Stand-in for the game server's chat colours: each prints as the section sign and its code character.
 */
public enum ChatColor {
	BLUE, GREEN, RED, LIGHT_PURPLE, GOLD, YELLOW, WHITE;

	@Override
	public String toString() {
		return "\u00A7" + "9acd6ef".charAt(ordinal());
	}
}
