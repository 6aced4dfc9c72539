// Stand-in for the game client (host): written from the calls in this project only.
package net.runelite.rs.api;

import net.runelite.api.Client;

public interface RSClient extends Client
{
	boolean isTesting();
}
