package app.grid;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.Getter;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;

// The map of rooms laid out around the start room
public class Locator {
    // Rooms laid out on each side of the start room
    private static final int RADIUS = 3;

    @Getter
    private final GridTile origin;
    private final Map<Point, PlayerState> rooms = new LinkedHashMap<>();

    public Locator(GridTile origin) {
        this.origin = origin;
        rooms.put(new Point(0, 0), origin);
        for (int x = -RADIUS; x <= RADIUS; x++) {
            for (int y = -RADIUS; y <= RADIUS; y++) {
                regionAt(origin.getLocation().dx(x * PlayerState.SIZE).dy(y * PlayerState.SIZE));
            }
        }
    }

    // The room the player stands in
    public PlayerState getCandidate() {
        Player local = Players.getLocal();
        return local == null ? null : regionAt(local.getWorldLocation());
    }

    // The room holding the point; one on another plane is not on the map
    public PlayerState regionAt(WorldPoint point) {
        WorldPoint corner = origin.getLocation();
        if (point == null || point.getPlane() != corner.getPlane()) {
            return null;
        }
        Point grid = new Point(Math.floorDiv(point.getX() - corner.getX(), PlayerState.SIZE),
                Math.floorDiv(point.getY() - corner.getY(), PlayerState.SIZE));
        return rooms.computeIfAbsent(grid, g -> new PlayerState(
                corner.dx(g.getX() * PlayerState.SIZE).dy(g.getY() * PlayerState.SIZE), g));
    }

    public List<PlayerState> neighbours(PlayerState room) {
        return filter(other -> other != room && other.isNear(room));
    }

    public List<PlayerState> filter(Predicate<PlayerState> predicate) {
        return rooms.values().stream().filter(predicate).collect(Collectors.toList());
    }

    // Rooms with a live monster or demi-boss in them
    public List<PlayerState> getTargets() {
        return filter(room -> !room.isIdle());
    }
}
