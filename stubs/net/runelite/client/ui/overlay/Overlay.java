// Stand-in for the game client (host): written from the calls in this project only.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;

public abstract class Overlay
{
	/** Draws onto the given graphics; returns the size drawn, or null when nothing is drawn. */
	public abstract Dimension render(Graphics2D graphics);
}
