package org.bukkit.event;

/**
 * Stand-in for the game server's type of an object with event methods.
 */
public interface Listener {
}
