// Stand-in for the game client (host): written from the calls in this project only.
package net.runelite.api.coords;

import lombok.Value;

/** A tile of the game world: x, y and plane. */
@Value
public class WorldPoint
{
	int x;
	int y;
	int plane;

	public WorldPoint dx(int dx)
	{
		return new WorldPoint(x + dx, y, plane);
	}

	public WorldPoint dy(int dy)
	{
		return new WorldPoint(x, y + dy, plane);
	}

	/** Distance in tiles (the larger of the two axes); points on another plane are out of reach. */
	public int distanceTo(WorldPoint other)
	{
		if (other.plane != plane)
		{
			return Integer.MAX_VALUE;
		}
		return Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
	}

	public float distanceToHypotenuse(WorldPoint other)
	{
		if (other.plane != plane)
		{
			return Float.MAX_VALUE;
		}
		return (float) Math.hypot(other.x - x, other.y - y);
	}

	public WorldArea toWorldArea()
	{
		return new WorldArea(this, 1, 1);
	}
}
