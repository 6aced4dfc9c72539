// Stand-in for the game client (host): written from the calls in this project only.
package net.runelite.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Injector;
import com.google.inject.Module;

/** A plug-in is also the Guice module of its own injector (its {@code @Provides} methods). */
public abstract class Plugin implements Module
{
	protected Injector injector;

	@Override
	public void configure(Binder binder)
	{
	}

	public Injector getInjector()
	{
		return injector;
	}

	protected abstract void startUp() throws Exception;

	protected abstract void shutDown() throws Exception;
}
