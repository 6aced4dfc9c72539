// Stand-in for the game client (host): written from the calls in this project only.
package net.unethicalite.api.entities;

import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;

/** Filtering and nearest-first search shared by the entity facades. */
final class Nearest
{
	static <T> List<T> all(List<T> entities, Predicate<? super T> filter)
	{
		return entities.stream().filter(filter).collect(Collectors.toList());
	}

	static <T> T to(WorldPoint point, List<T> entities, Function<T, WorldPoint> location, Predicate<? super T> filter)
	{
		return entities.stream().filter(filter)
			.min(Comparator.comparingInt(e -> point == null ? 0 : location.apply(e).distanceTo(point)))
			.orElse(null);
	}

	static WorldPoint local()
	{
		Player local = Players.getLocal();
		return local == null ? null : local.getWorldLocation();
	}
}
