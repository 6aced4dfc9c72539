// Stand-in for the game client (host): written from the calls in this project only.
package net.runelite.api.events;

import lombok.Value;

@Value
public class ConfigButtonClicked
{
	String group;
	String key;
}
