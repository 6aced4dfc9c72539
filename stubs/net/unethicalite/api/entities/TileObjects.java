// Stand-in for the game client (host): written from the calls in this project only.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.TileObject;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.client.Static;

public class TileObjects
{
	public static List<TileObject> getAll(Predicate<TileObject> filter)
	{
		return Nearest.all(Static.getClient().getObjects(), filter);
	}

	public static TileObject getNearest(Predicate<TileObject> filter)
	{
		return Nearest.to(Nearest.local(), Static.getClient().getObjects(), TileObject::getWorldLocation, filter);
	}

	public static TileObject getNearest(int... ids)
	{
		return getNearest(Predicates.ids(ids));
	}
}
