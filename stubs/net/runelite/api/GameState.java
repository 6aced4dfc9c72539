// Stand-in for the game client (host): written from the calls in this project only.
package net.runelite.api;

public enum GameState
{
	LOGIN_SCREEN, LOGGING_IN, LOADING, LOGGED_IN, CONNECTION_LOST, HOPPING
}
