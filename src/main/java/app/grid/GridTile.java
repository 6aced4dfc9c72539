package app.grid;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
public class GridTile extends PlayerState
{
	private int rawFishCount;

	// Moves the world point back to the corner of the grid cell it lies in
	public static GridTile snapToGrid(WorldPoint worldPoint, Point gridPoint) {
		// Subtracting each coordinate's remainder by the cell size leaves points already on a
		// corner unchanged.
		WorldPoint gridWorldPoint = worldPoint.dx(-(worldPoint.getX() % constants[0])).dy(-(worldPoint.getY() % constants[0]));
		// The new tile starts with no raw fish.
		return new GridTile(gridWorldPoint, gridPoint);
	}

	public void decrementRawFishCount() {
		// Nothing clamps this, so the count can drop below zero.
		this.rawFishCount -= constants[1];
	}

	public void addRawFishCount(int rawFishCount) {
		this.rawFishCount += rawFishCount;
	}

	public GridTile(WorldPoint worldPoint, Point point) {
		super(worldPoint, point);
	}


	private static int[] constants;

	static {
		// Runs on class load, so the constants are set before any snapping or decrement.
		initConstants();
	}

	private static void initConstants()
	{constants = new int[2];constants[0] = ((137 + 62 - 187 + 171 ^ 149 + 153 - 214 + 79));constants[1] = " ".length();	}
}
