// Stand-in for the game client (host): written from the calls in this project only.
package net.runelite.api.widgets;

public enum WidgetInfo
{
	MINIMAP_TOGGLE_RUN_ORB
}
