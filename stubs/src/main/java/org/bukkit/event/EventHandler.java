package org.bukkit.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the game server's mark on a listener's event methods.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler {
}
