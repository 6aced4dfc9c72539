// Stand-in for the game client (host): written from the calls in this project only.
package net.runelite.api.events;

public class GameTick
{
}
