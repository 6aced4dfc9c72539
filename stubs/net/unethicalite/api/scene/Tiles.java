// Stand-in for the game client (host): written from the calls in this project only.
package net.unethicalite.api.scene;

import net.runelite.api.GroundObject;
import net.runelite.api.Tile;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Tiles
{
	/** Every tile of the stand-in scene exists; it holds the ground object placed on it, if any. */
	public static Tile getAt(WorldPoint point)
	{
		// The returned tile carries only a ground object, never other objects.
		return new Tile(Static.getClient().getObjects().stream()
			.filter(o -> o instanceof GroundObject && o.getWorldLocation().equals(point))
			.map(o -> (GroundObject) o).findFirst().orElse(null));
	}
}
