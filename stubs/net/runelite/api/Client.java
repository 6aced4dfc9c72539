// Stand-in for the game client (host): written from the calls in this project only.
package net.runelite.api;

import java.awt.Canvas;

public interface Client
{
	Canvas getCanvas();

	void setShowMouseCross(boolean show);

	int getKeyboardIdleTicks();

	int getMouseIdleTicks();

	GameState getGameState();

	int getTickCount();

	int getBaseX();

	int getBaseY();

	WorldView getTopLevelWorldView();

	Player getLocalPlayer();
}
