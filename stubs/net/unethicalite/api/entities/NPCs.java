// Stand-in for the game client (host): written from the calls in this project only.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class NPCs
{
	public static List<NPC> getAll(Predicate<NPC> filter)
	{
		return Nearest.all(Static.getClient().getNpcs(), filter);
	}

	public static NPC getNearest(Predicate<NPC> filter)
	{
		return getNearest(Nearest.local(), filter);
	}

	public static NPC getNearest(WorldPoint point, Predicate<NPC> filter)
	{
		return Nearest.to(point, Static.getClient().getNpcs(), NPC::getWorldLocation, filter);
	}
}
