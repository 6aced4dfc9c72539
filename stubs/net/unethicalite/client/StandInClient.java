// Stand-in for the game client (host): written from the calls in this project only.
package net.unethicalite.client;

import java.awt.Canvas;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.WorldView;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.WidgetInfo;
import net.runelite.rs.api.RSClient;

/**
 * The one in-memory game state that the example and the tests set up. The static facades read it;
 * every action is appended to {@link #getActions()} and changes the state only where the caller's
 * next read depends on it. No game rules: no combat, no path finding.
 */
@Getter
@Setter
public class StandInClient implements RSClient, WorldView
{
	private final Canvas canvas = new Canvas();
	private final List<String> actions = new CopyOnWriteArrayList<>();
	private final List<NPC> npcs = new ArrayList<>();
	private final List<TileObject> objects = new ArrayList<>();
	private final List<TileItem> groundItems = new ArrayList<>();
	private final List<Item> inventory = new ArrayList<>();
	private final Map<EquipmentInventorySlot, Item> equipment = new EnumMap<>(EquipmentInventorySlot.class);
	private final Map<Skill, Integer> levels = new EnumMap<>(Skill.class);
	private final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
	private final Map<Integer, Integer> varbits = new HashMap<>();
	private final Set<Prayer> activePrayers = EnumSet.noneOf(Prayer.class);
	private final Set<WidgetInfo> widgets = EnumSet.noneOf(WidgetInfo.class);
	private boolean testing;
	private boolean showMouseCross;
	private boolean runEnabled;
	private boolean staminaBoosted;
	private boolean depositBoxOpen;
	private int keyboardIdleTicks;
	private int mouseIdleTicks;
	private int tickCount;
	private int baseX;
	private int baseY;
	private int prayerPoints;
	private int runEnergy = 100;
	/**
	 * The client starts logged in, unlike the real client, which begins before login.
	 */
	private GameState gameState = GameState.LOGGED_IN;
	private Player localPlayer;
	private WorldPoint destination;

	public void log(String action)
	{
		actions.add(action);
	}

	@Override
	public WorldView getTopLevelWorldView()
	{
		// The client serves as its own top-level world view, so scene lists and base coordinates
		// come from this one object; in RuneLite the world view is a separate object.
		return this;
	}
}
