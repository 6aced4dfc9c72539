// Stand-in for the game client (host): written from the calls in this project only.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.TileItem;
import net.unethicalite.client.Static;

public class TileItems
{
	public static List<TileItem> getAll(Predicate<TileItem> filter)
	{
		return Nearest.all(Static.getClient().getGroundItems(), filter);
	}
}
