package app.grid;

import java.util.function.Predicate;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;

// One room of 16 x 16 tiles: its south-west corner and its place in the grid around the start room
public class PlayerState {
    static final int SIZE = 16;

    @Getter
    private final WorldPoint location;
    private final Point grid;
    @Getter
    @Setter
    private boolean completed;

    public PlayerState(WorldPoint location, Point grid) {
        this.location = location;
        this.grid = grid;
    }

    public int getX() {
        return location.getX();
    }

    public int getY() {
        return location.getY();
    }

    public boolean contains(WorldPoint point) {
        return point.getPlane() == location.getPlane()
                && point.getX() >= getX() && point.getX() < getX() + SIZE
                && point.getY() >= getY() && point.getY() < getY() + SIZE;
    }

    // This room or one beside it, not across a corner
    public boolean isNear(PlayerState other) {
        return other != null && isNear(other.location);
    }

    public boolean isNear(WorldPoint point) {
        int dx = Math.floorDiv(point.getX() - getX(), SIZE);
        int dy = Math.floorDiv(point.getY() - getY(), SIZE);
        return point.getPlane() == location.getPlane() && Math.abs(dx) + Math.abs(dy) <= 1;
    }

    // Rooms from the start room
    public int getCost() {
        return Math.abs(grid.getX()) + Math.abs(grid.getY());
    }

    // No live monster or demi-boss in the room
    public boolean isIdle() {
        return !holdsLive(NpcIdGroups.inFirstNpcIdRange.or(NpcIdGroups.inSecondNpcIdRange));
    }

    // A live demi-boss stands in the room
    public boolean isBlocked() {
        return holdsLive(Predicates.ids(NpcIdGroups.npcIdRangeGroups[1]));
    }

    private boolean holdsLive(Predicate<NPC> kind) {
        return !NPCs.getAll(npc -> !npc.isDead() && contains(npc.getWorldLocation()) && kind.test(npc)).isEmpty();
    }

    // Items lie on the room's floor
    public boolean hasStock() {
        return !TileItems.getAll(item -> contains(item.getWorldLocation())).isEmpty();
    }
}
