// Stand-in for the game client (host): written from the calls in this project only.
package net.runelite.api;

import lombok.Getter;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
public class TileItem implements Identifiable
{
	private final int id;
	private final WorldPoint worldLocation;

	public TileItem(int id, WorldPoint worldLocation)
	{
		this.id = id;
		this.worldLocation = worldLocation;
	}

	public void interact(String action)
	{
		Static.getClient().log("Ground item " + id + " " + action);
	}
}
