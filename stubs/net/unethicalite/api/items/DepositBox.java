// Stand-in for the game client (host): written from the calls in this project only.
package net.unethicalite.api.items;

import net.unethicalite.client.Static;

public class DepositBox
{
	public static boolean isOpen()
	{
		return Static.getClient().isDepositBoxOpen();
	}

	public static void depositInventory()
	{
		Static.getClient().log("depositInventory");
		Static.getClient().getInventory().clear();
	}

	public static void close()
	{
		Static.getClient().log("close deposit box");
		Static.getClient().setDepositBoxOpen(false);
	}
}
