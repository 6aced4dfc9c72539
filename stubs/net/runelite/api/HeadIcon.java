// Stand-in for the game client (host): written from the calls in this project only.
package net.runelite.api;

public enum HeadIcon
{
	MELEE, RANGED, MAGIC
}
