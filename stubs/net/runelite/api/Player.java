// Stand-in for the game client (host): written from the calls in this project only.
package net.runelite.api;

import lombok.Getter;
import net.runelite.api.coords.WorldPoint;

@Getter
public class Player extends Actor
{
	private final String name;

	public Player(String name, WorldPoint location)
	{
		this.name = name;
		setWorldLocation(location);
	}
}
