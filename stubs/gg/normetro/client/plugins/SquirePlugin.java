// Stand-in for the game client (host): written from the calls in this project only.
package gg.normetro.client.plugins;

import com.google.inject.Inject;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;

/**
 * The plug-in framework: creates the tasks through the plug-in's injector, and on every game tick checks
 * the session, then runs the tasks by descending priority until a blocking task acts.
 */
public abstract class SquirePlugin extends Plugin
{
	@Inject
	private EventBus eventBus;

	private final List<Task> tasks = new ArrayList<>();
	private volatile boolean running;

	protected abstract Class<?>[] tasks();

	protected abstract void onStart();

	protected abstract void onStop();

	public abstract void checkSession();

	@Override
	protected void startUp()
	{
		for (Class<?> type : tasks())
		{
			tasks.add((Task) injector.getInstance(type));
		}
		tasks.sort(Comparator.comparingInt((Task t) -> t.getClass().getAnnotation(TaskDesc.class).priority()).reversed());
		eventBus.register(this);
		tasks.stream().filter(t -> t.getClass().getAnnotation(TaskDesc.class).register()).forEach(eventBus::register);
		running = true;
		onStart();
	}

	@Override
	protected synchronized void shutDown()
	{
		if (!running)
		{
			return;
		}
		running = false;
		onStop();
		eventBus.unregister(this);
		tasks.forEach(eventBus::unregister);
		tasks.clear();
	}

	public void forceStop()
	{
		shutDown();
	}

	public boolean isRunning()
	{
		return running;
	}

	@Subscribe
	public void onFrameworkTick(GameTick tick)
	{
		checkSession();
		for (Task task : List.copyOf(tasks))
		{
			if (!running || task.run() && task.isBlocking())
			{
				return;
			}
		}
	}
}
