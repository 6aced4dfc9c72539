// Stand-in for the game client (host): written from the calls in this project only.
package net.unethicalite.api.widgets;

import java.util.List;
import net.runelite.api.Prayer;
import net.unethicalite.client.Static;

public class Prayers
{
	public static int getPoints()
	{
		// Points come from a separate field, not from the boosted Prayer level that the real call
		// reads.
		return Static.getClient().getPrayerPoints();
	}

	public static boolean anyActive()
	{
		return !Static.getClient().getActivePrayers().isEmpty();
	}

	public static boolean isEnabled(Prayer prayer)
	{
		return Static.getClient().getActivePrayers().contains(prayer);
	}

	public static void toggle(Prayer prayer)
	{
		Static.getClient().log("toggle " + prayer);
		if (!Static.getClient().getActivePrayers().remove(prayer))
		{
			Static.getClient().getActivePrayers().add(prayer);
		}
	}

	public static void disableAll()
	{
		Static.getClient().log("disableAll");
		Static.getClient().getActivePrayers().clear();
	}

	/** Turns the given prayers on for this tick. */
	public static void flick(List<Prayer> prayers)
	{
		Static.getClient().log("flick " + prayers);
		Static.getClient().getActivePrayers().addAll(prayers);
	}
}
