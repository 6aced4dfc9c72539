// Stand-in for the game client (host): written from the calls in this project only.
package gg.normetro.client.core.loader.net;

/** The licence server's stand-in: it always refuses. */
public class NetUtils
{
	public static boolean confirm(Object plugin)
	{
		return false;
	}
}
