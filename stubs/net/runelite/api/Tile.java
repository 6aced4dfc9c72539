// Stand-in for the game client (host): written from the calls in this project only.
package net.runelite.api;

import lombok.Value;

@Value
public class Tile
{
	GroundObject groundObject;
}
