// Stand-in for the game client (host): written from the calls in this project only.
package net.unethicalite.api.commons;

import net.unethicalite.client.Static;

public class Time
{
	/** No game time passes in the stand-in: the wait is only logged. */
	public static void sleepTick()
	{
		Static.getClient().log("sleepTick");
	}
}
