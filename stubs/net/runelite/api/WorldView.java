// Stand-in for the game client (host): written from the calls in this project only.
package net.runelite.api;

/** The scene that line of sight is asked against; the stand-in has one scene and no walls. */
public interface WorldView
{
}
