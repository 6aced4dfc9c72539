// Stand-in for the game client (host): written from the calls in this project only.
package net.unethicalite.client;

public class Static
{
	private static StandInClient client = new StandInClient();

	public static StandInClient getClient()
	{
		return client;
	}

	/** Starts a new, empty game state (the example and each test set up their own). */
	public static StandInClient reset()
	{
		// Any caller still holding the old client keeps reading the old state.
		client = new StandInClient();
		return client;
	}
}
