// Stand-in for the game client (host): written from the calls in this project only.
package net.runelite.api;

import java.util.List;
import java.util.function.Predicate;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
@Setter
public class NPC extends Actor implements Identifiable
{
	private final int id;
	private final List<String> actions;
	private boolean dead;
	private HeadIcon overheadIcon;

	public NPC(int id, WorldPoint location, String... actions)
	{
		this.id = id;
		this.actions = List.of(actions);
		setWorldLocation(location);
	}

	public boolean hasAction(Predicate<String> filter)
	{
		return actions.stream().anyMatch(filter);
	}

	public void interact(String action)
	{
		// This stub only logs the action, unlike the client's NPC, which sends the interaction to
		// the game.
		Static.getClient().log("NPC " + id + " " + action);
	}
}
