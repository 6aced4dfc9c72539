// Stand-in for the game client (host): written from the calls in this project only.
package net.unethicalite.api.commons;

import java.util.concurrent.ThreadLocalRandom;

public class Rand
{
	/** A number from min (inclusive) to max (exclusive); min when the range is empty. */
	public static int nextInt(int min, int max)
	{
		return max <= min ? min : ThreadLocalRandom.current().nextInt(min, max);
	}
}
