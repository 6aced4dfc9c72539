// Stand-in for the game client (host): written from the calls in this project only.
package net.runelite.api.widgets;

import lombok.Value;

@Value
public class Widget
{
	WidgetInfo info;
}
