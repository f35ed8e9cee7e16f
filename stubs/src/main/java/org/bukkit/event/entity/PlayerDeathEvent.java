/*
 * Holds only the victim and message, unlike Bukkit's event, which also carries drops.
 */
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

/**
 * Stand-in for the game server's event of a player's death, with the message it would send everyone.
 */
public class PlayerDeathEvent {

	private final Player player;
	private String deathMessage;

	public PlayerDeathEvent(final Player player, final String deathMessage) {
		this.player = player;
		this.deathMessage = deathMessage;
	}

	public Player getEntity() {
		return player;
	}

	public String getDeathMessage() {
		return deathMessage;
	}

	public void setDeathMessage(final String deathMessage) {
		this.deathMessage = deathMessage;
	}
}
