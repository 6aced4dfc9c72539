// Stand-in for the game client (host): written from the calls in this project only.
package gg.normetro.client.plugins.fw;

public abstract class Task
{
	/** One step of the task; true when it acted this tick. */
	public abstract boolean run();

	public boolean isBlocking()
	{
		return getClass().getAnnotation(TaskDesc.class).blocking();
	}

	protected void sleep(int millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
