// Stand-in for the game client (host): written from the calls in this project only.
package net.runelite.api;

import lombok.Getter;
import net.unethicalite.client.Static;

@Getter
public class Item implements Identifiable
{
	private final int id;
	private final int quantity;

	public Item(int id, int quantity)
	{
		this.id = id;
		this.quantity = quantity;
	}

	public void interact(String action)
	{
		Static.getClient().log("Item " + id + " " + action);
	}

	public void useOn(Item other)
	{
		Static.getClient().log("Item " + id + " on item " + other.getId());
	}

	public void useOn(TileObject object)
	{
		Static.getClient().log("Item " + id + " on object " + object.getId());
	}
}
