// Stand-in for the game client (host): written from the calls in this project only.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
public abstract class Actor
{
	private WorldPoint worldLocation;
	private Actor interacting;
	private boolean moving;
	private int size = 1;

	public WorldArea getWorldArea()
	{
		return new WorldArea(worldLocation, size, size);
	}

	public int distanceTo(WorldPoint point)
	{
		return getWorldArea().distanceTo(point);
	}

	public int distanceTo(Actor other)
	{
		return distanceTo(other.getWorldLocation());
	}
}
