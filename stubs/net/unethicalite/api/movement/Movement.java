// Stand-in for the game client (host): written from the calls in this project only.
package net.unethicalite.api.movement;

import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.StandInClient;
import net.unethicalite.client.Static;

public class Movement
{
	public static boolean isStaminaBoosted()
	{
		return Static.getClient().isStaminaBoosted();
	}

	public static int getRunEnergy()
	{
		return Static.getClient().getRunEnergy();
	}

	public static boolean isRunEnabled()
	{
		return Static.getClient().isRunEnabled();
	}

	public static void toggleRun()
	{
		StandInClient client = Static.getClient();
		client.log("toggleRun");
		client.setRunEnabled(!client.isRunEnabled());
	}

	public static WorldPoint getDestination()
	{
		return Static.getClient().getDestination();
	}

	/** Sets the destination in scene coordinates, on the local player's plane. */
	public static void setDestination(int sceneX, int sceneY)
	{
		StandInClient client = Static.getClient();
		Player local = Players.getLocal();
		int plane = local == null ? 0 : local.getWorldLocation().getPlane();
		client.log("setDestination " + sceneX + "," + sceneY);
		client.setDestination(new WorldPoint(client.getBaseX() + sceneX, client.getBaseY() + sceneY, plane));
	}

	public static void walkTo(WorldPoint point)
	{
		Static.getClient().log("walkTo " + point.getX() + "," + point.getY());
		// Sets the point as the destination at once, however far away; the real walkTo finds a
		// path and walks toward it step by step.
		Static.getClient().setDestination(point);
	}

	/** A new walk is due once the player stands still. */
	public static boolean shouldWalk()
	{
		Player local = Players.getLocal();
		return local != null && !local.isMoving();
	}
}
