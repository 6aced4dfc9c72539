// Stand-in for the game client (host): written from the calls in this project only.
package net.unethicalite.api.items;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.Item;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.client.Static;

public class Inventory
{
	private static List<Item> items()
	{
		return Static.getClient().getInventory();
	}

	public static int getFreeSlots()
	{
		return 28 - items().size();
	}

	public static Item getFirst(Predicate<Item> filter)
	{
		return items().stream().filter(filter).findFirst().orElse(null);
	}

	public static Item getFirst(int... ids)
	{
		return getFirst(Predicates.ids(ids));
	}

	/** Slots holding a matching item. */
	public static int getCount(Predicate<Item> filter)
	{
		return (int) items().stream().filter(filter).count();
	}

	public static int getCount(int... ids)
	{
		return getCount(false, ids);
	}

	/** With stacks, the quantities are added up; without, the slots are counted. */
	public static int getCount(boolean stacks, int... ids)
	{
		Predicate<Item> filter = Predicates.ids(ids);
		return items().stream().filter(filter).mapToInt(i -> stacks ? i.getQuantity() : 1).sum();
	}

	public static boolean contains(int... ids)
	{
		return getFirst(ids) != null;
	}
}
