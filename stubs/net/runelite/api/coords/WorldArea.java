// Stand-in for the game client (host): written from the calls in this project only.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;
import lombok.Value;
import net.runelite.api.WorldView;

/** A rectangle of tiles whose south-west corner is the given point. */
@Value
public class WorldArea
{
	WorldPoint corner;
	int width;
	int height;

	public boolean contains(WorldPoint point)
	{
		return point.getPlane() == corner.getPlane()
			&& point.getX() >= corner.getX() && point.getX() < corner.getX() + width
			&& point.getY() >= corner.getY() && point.getY() < corner.getY() + height;
	}

	public List<WorldPoint> toWorldPointList()
	{
		List<WorldPoint> points = new ArrayList<>();
		for (int dx = 0; dx < width; dx++)
		{
			for (int dy = 0; dy < height; dy++)
			{
				points.add(corner.dx(dx).dy(dy));
			}
		}
		return points;
	}

	/** Tiles between the nearest tile of this area and the point. */
	public int distanceTo(WorldPoint point)
	{
		if (point.getPlane() != corner.getPlane())
		{
			return Integer.MAX_VALUE;
		}
		int dx = Math.max(0, Math.max(corner.getX() - point.getX(), point.getX() - (corner.getX() + width - 1)));
		int dy = Math.max(0, Math.max(corner.getY() - point.getY(), point.getY() - (corner.getY() + height - 1)));
		return Math.max(dx, dy);
	}

	/** The stand-in scene has no walls: sight is clear on one plane. */
	public boolean hasLineOfSightTo(WorldView view, WorldPoint point)
	{
		return point.getPlane() == corner.getPlane();
	}

	public boolean hasLineOfSightTo(WorldView view, WorldArea other)
	{
		return hasLineOfSightTo(view, other.getCorner());
	}
}
