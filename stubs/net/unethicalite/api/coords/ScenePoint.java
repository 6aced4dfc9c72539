// Stand-in for the game client (host): written from the calls in this project only.
package net.unethicalite.api.coords;

import lombok.Value;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/** A tile in scene coordinates: the world point less the scene's base. */
@Value
public class ScenePoint
{
	int x;
	int y;

	public static ScenePoint fromWorld(WorldPoint point)
	{
		return new ScenePoint(point.getX() - Static.getClient().getBaseX(), point.getY() - Static.getClient().getBaseY());
	}
}
