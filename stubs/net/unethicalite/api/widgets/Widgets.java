// Stand-in for the game client (host): written from the calls in this project only.
package net.unethicalite.api.widgets;

import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.client.Static;

public class Widgets
{
	/** The widget when the scene shows it, else null. */
	public static Widget get(WidgetInfo info)
	{
		return Static.getClient().getWidgets().contains(info) ? new Widget(info) : null;
	}
}
