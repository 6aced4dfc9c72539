// Stand-in for the game client (host): written from the calls in this project only.
package net.unethicalite.api.input;

import net.unethicalite.client.Static;

public class Keyboard
{
	public static void type(String text, boolean sendEnter)
	{
		Static.getClient().log("type " + text + (sendEnter ? " <enter>" : ""));
	}
}
