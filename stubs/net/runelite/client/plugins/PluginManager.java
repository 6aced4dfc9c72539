// Stand-in for the game client (host): written from the calls in this project only.
package net.runelite.client.plugins;

import com.google.inject.Inject;
import com.google.inject.Injector;

/** Loads a plug-in in a child injector of the client's, as a client does, and starts and stops it. */
public class PluginManager
{
	@Inject
	private Injector parent;

	public <T extends Plugin> T loadPlugin(Class<T> type) throws ReflectiveOperationException
	{
		T plugin = type.getDeclaredConstructor().newInstance();
		plugin.injector = parent.createChildInjector(binder ->
		{
			binder.bind(type).toInstance(plugin);
			binder.install(plugin);
		});
		return plugin;
	}

	public void startPlugin(Plugin plugin) throws Exception
	{
		plugin.startUp();
	}

	public void stopPlugin(Plugin plugin) throws Exception
	{
		plugin.shutDown();
	}
}
