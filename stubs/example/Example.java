// The example: plays the game client's part (host bindings, a small scene, game ticks) around the real plug-in.
package example;

import com.google.inject.Guice;
import com.google.inject.Injector;
import gg.normetro.plugins.gauntlet.SquireGauntlet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.PluginManager;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.client.StandInClient;
import net.unethicalite.client.Static;

public class Example
{
	public static void main(String[] args) throws Exception
	{
		StandInClient client = Static.reset();
		EventBus eventBus = new EventBus();
		ExecutorService executor = Executors.newSingleThreadExecutor();
		Injector injector = Guice.createInjector(binder ->
		{
			binder.bind(Client.class).toInstance(client);
			binder.bind(ConfigManager.class).toInstance(new ConfigManager());
			binder.bind(OverlayManager.class).toInstance(new OverlayManager());
			binder.bind(EventBus.class).toInstance(eventBus);
			binder.bind(ExecutorService.class).toInstance(executor);
		});

		// Outside, beside the deposit box, with a nearly full inventory
		WorldPoint start = new WorldPoint(3032, 6120, 1);
		client.setLocalPlayer(new Player("Squire", start));
		client.getObjects().add(new TileObject(36086, "Deposit box", start.dx(2)));
		for (int i = 0; i < 20; i++)
		{
			client.getInventory().add(new Item(23866, 1));
		}

		PluginManager plugins = injector.getInstance(PluginManager.class);
		SquireGauntlet plugin = plugins.loadPlugin(SquireGauntlet.class);
		plugins.startPlugin(plugin);
		for (int tick = 1; tick <= 3 && plugin.isRunning(); tick++)
		{
			client.setTickCount(tick);
			eventBus.post(new GameTick());
		}
		executor.shutdown();
		executor.awaitTermination(5, TimeUnit.SECONDS);

		System.out.println("action log (" + client.getActions().size() + " actions):");
		client.getActions().forEach(action -> System.out.println("  " + action));
		System.out.println("plug-in running after the licence check: " + plugin.isRunning());
		System.exit(0);
	}
}
