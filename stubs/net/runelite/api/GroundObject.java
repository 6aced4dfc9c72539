// Stand-in for the game client (host): written from the calls in this project only.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class GroundObject extends TileObject
{
	public GroundObject(int id, WorldPoint worldLocation)
	{
		super(id, "", worldLocation);
	}
}
