/*
 * Keeps the player off hazard tiles and the boss's own tiles, and away from NPCs in
 * idGroup9025List, during a boss fight. execute reads the player's tile, the nearest such NPC and
 * the fight state. It leaves an ongoing walk alone if the straight path to its destination passes
 * the checks. Otherwise it walks to the tile from findEscapeTile when the player stands on a
 * hazard or inside the boss area, and may then walk to the tile from findClosestSafePoint. Every
 * tile test combines isInsideRoom, isStandable and isInCombatArea, which read the locator and
 * fight state from the shared task context, while spawned NPCs of that group are handed to the
 * tracker.
 */
package app.grid;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GroundObject;
import net.runelite.api.HeadIcon;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Tile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.api.coords.ScenePoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.scene.Tiles;
import net.unethicalite.client.Static;

@Singleton
@TaskDesc(name = "Escaping hazard", priority = 8, register = true)
public class EscapeHazard extends BaseTask {

    /**
     * Receives spawned NPCs and supplies the isActive flag and tick counter that execute reads.
     */
    private final Settings tracker;

    /**
     * Shifts each object with an id in idGroup36101 three tiles toward the locator candidate's
     * location, testing x before y: with the centre at (100,100), an object at (105,101) becomes
     * (102,101). The final else also catches objects within 3 tiles on both axes, which gain 3 on
     * y. Without a locator or local player the list is empty.
     */
    public List<WorldPoint> getHazardPoints() {
        Locator locator = context.getLocator();
        if (locator == null) {
            return Collections.emptyList();
        }
        WorldPoint centerPoint = locator.getCandidate().getLocation();
        if (Static.getClient().getLocalPlayer() == null) {
            return Collections.emptyList();
        }
        List<TileObject> hazardObjects = TileObjects.getAll(wallObject ->
                Predicates.ids(NpcIdGroups.idGroup36101).test(wallObject));

        int startX = centerPoint.getX();
        int startY = centerPoint.getY();

        return hazardObjects.stream()
                .map(tileObject -> {
                    WorldPoint worldPoint = tileObject.getWorldLocation();
                    if (worldPoint.getX() > startX + 3) {
                        return worldPoint.dx(-3);
                    } else if (worldPoint.getX() < startX - 3) {
                        return worldPoint.dx(3);
                    } else if (worldPoint.getY() > startY + 3) {
                        return worldPoint.dy(-3);
                    } else {
                        return worldPoint.dy(3);
                    }
                })
                .collect(Collectors.toList());
    }

    /**
     * Runs findBestStep in all eight directions from origin, each starting at 999, and keeps the
     * result whose smallest NPC distance along its walk is largest; ties fall to distance from the
     * boss, which is 0 for every point without a fight state or boss. The centre direction gives
     * null and a direction blocked at its first tile gives origin itself, so both are dropped, and
     * null means no direction is usable.
     */
    public WorldPoint findClosestSafePoint(WorldPoint origin) {
        LinkedList<AbstractMap.SimpleEntry<WorldPoint, Integer>> safePoints = new LinkedList<>();

        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                safePoints.add(findBestStep(new AbstractMap.SimpleEntry<>(
                        origin,
                        999
                ), x, y));
            }
        }

        Comparator<AbstractMap.SimpleEntry<WorldPoint, Integer>> distanceToNPCComparator =
                Comparator.comparingInt((AbstractMap.SimpleEntry<WorldPoint, Integer> point) -> point.getValue());

        FightState fightState = context.getFightState();
        Comparator<AbstractMap.SimpleEntry<WorldPoint, Integer>> safePointComparator =
                distanceToNPCComparator.thenComparing(Comparator.comparingInt(
                        (AbstractMap.SimpleEntry<WorldPoint, Integer> pointSimpleEntry) -> fightState == null || fightState.getBoss() == null ? 0 : (
                        (int) pointSimpleEntry.getKey().distanceToHypotenuse(fightState.getBoss().getWorldLocation())))
                );

        return safePoints.stream()
                .filter(Objects::nonNull)
                .filter(sPoint -> !sPoint.getKey().equals(origin))
                .max(safePointComparator)
                .map(AbstractMap.SimpleEntry<WorldPoint, Integer>::getKey)
                .orElse(null);
    }



    /**
     * Without a locator every point is outside, so findEscapeTile returns null and findBestStep
     * stays at its start.
     */
    public boolean isInsideRoom(WorldPoint point) {
        Locator locator = context.getLocator();
        if (locator == null)
            return false;
        PlayerState room = locator.getCandidate();

        int minX = room.getX() + 2;
        int minY = room.getY() + 2;
        int maxX = minX + 11;
        int maxY = minY + 11;

        // True only inside the box from room+2 to room+13 on both axes, edges included. For
        // example, a room at (50,60) gives x 52..63 and y 62..73.
        return (((point.getX() >= minX)) && ((point.getY() >= minY))) && point.getX() <= maxX && (((point.getY() <= maxY)));
    }

    /**
     * True means standable: no tile, no ground object, or a ground object whose id is in
     * idGroup36149List. Callers treat !isStandable as being on a hazard.
     */
    public boolean isStandable(WorldPoint local) {
        Tile currentTile = Tiles.getAt(local);
        if (currentTile == null) return true;
        GroundObject hazardObject = currentTile.getGroundObject();
        if (hazardObject == null) {
            return true;
        } else {
            return NpcIdGroups.idGroup36149List.contains(hazardObject.getId());
        }
    }

    /**
     * Returns the first usable tile while scanning square rings of radius 1 to 12, x low to high
     * and y low to high within each x, so radius 1 starts at origin.dx(-1).dy(-1). Null when
     * nothing within 12 tiles passes all three checks.
     */
    public WorldPoint findEscapeTile(WorldPoint origin) {
        if (origin == null) {
            return null;
        }

        // Search rings of growing radius around the origin
        for (int radius = 1; radius <= 12; radius++) {
            for (int xOffset = -radius; xOffset <= radius; xOffset++) {
                for (int yOffset = -radius; yOffset <= radius; yOffset++) {
                    // Only the ring's edge is tested; inner cells were covered at smaller radii.
                    if ((Math.abs(xOffset) == radius) || (Math.abs(yOffset) == radius)) {
                        WorldPoint escapeTile = origin.dx(xOffset).dy(yOffset);
                        if (isInsideRoom(escapeTile) && isStandable(escapeTile)
                                && !isInCombatArea(escapeTile)) {
                            return escapeTile;
                        }
                    }
                }
            }
        }
        return null;
    }


    // Walks in the given direction while tiles stay usable, branching sideways on straight moves,
    // and keeps the smallest NPC distance seen along the way as the entry's value
    private AbstractMap.SimpleEntry<WorldPoint, Integer> findBestStep(AbstractMap.SimpleEntry<WorldPoint, Integer> startPoint,
            int xOffset, int yOffset) {
        // The zero offset would not move, so it yields no candidate.
        if (xOffset == 0 && yOffset == 0) {
            return null;
        }
        WorldPoint point = startPoint.getKey().dx(xOffset).dy(yOffset);
        // A blocked step returns startPoint unchanged, ending the branch at the last usable tile
        // with its value.
        if (!isInCombatArea(point) && isStandable(point) && isInsideRoom(point)) {
            NPC npc = findNearestNpc(point);
            int npcDistance = npc != null ? (int) npc.getWorldLocation().distanceToHypotenuse(point) : 999;
            // The value carries the smallest NPC distance seen so far: from 999, passing tiles
            // with NPCs at 5 and then 2 leaves 2.
            int minDistance = npcDistance < startPoint.getValue() ? npcDistance : startPoint.getValue();
            AbstractMap.SimpleEntry<WorldPoint, Integer> nextStep = new AbstractMap.SimpleEntry<>(point, minDistance);
            LinkedList<AbstractMap.SimpleEntry<WorldPoint, Integer>> steps = new LinkedList<>();
            // Recursion ends because every call moves at least one tile and isInsideRoom bounds
            // the walk to a 12 by 12 box.
            steps.add(findBestStep(nextStep, xOffset, yOffset));
            // Straight moves also try the two diagonals keeping the same forward direction;
            // diagonal moves only continue straight, so branching does not grow from them.
            if (xOffset == 0) {
                steps.add(findBestStep(nextStep, 1, yOffset));
                steps.add(findBestStep(nextStep, -1, yOffset));
            }
            if (yOffset == 0) {
                steps.add(findBestStep(nextStep, xOffset, 1));
                steps.add(findBestStep(nextStep, xOffset, -1));
            }
            // Prefers the branch with the largest smallest NPC distance, then the one ending
            // farthest from this step's start tile.
            Comparator<AbstractMap.SimpleEntry<WorldPoint, Integer>> comparator =
                    Comparator.comparingInt((AbstractMap.SimpleEntry<WorldPoint, Integer> step) -> step.getValue())
                            .thenComparing(Comparator.comparingInt(
                                    (AbstractMap.SimpleEntry<WorldPoint, Integer> step) ->
                                            (int) step.getKey().distanceToHypotenuse(startPoint.getKey())));
            return steps.stream().filter(Objects::nonNull).max(comparator).orElse(null);
        }
        return startPoint;
    }

    @com.google.inject.Inject
    public EscapeHazard(TaskContext taskContext, Settings tracker) {
        super(taskContext, new TaskTag[]{TaskTag.BOSS_FIGHT});
        this.tracker = tracker;
    }

    public boolean isSafe(WorldPoint point) {
        if (isInsideRoom(point) && isStandable(point) && !isInCombatArea(point)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A leading run of hazard tiles, or of boss tiles, is allowed until the first tile outside it;
     * entering either again fails, so hazard, hazard, clear, hazard gives false. The last point
     * must also be standable and outside the boss area, and an empty path throws on get(0).
     */
    public boolean isPathSafe(List<WorldPoint> path) {
        boolean leadingInCombatArea = isInCombatArea(path.get(0));
        boolean leadingOnHazard = !isStandable(path.get(0));
        for (WorldPoint point : path) {
            boolean currentOnHazard = !isStandable(point);
            boolean currentInCombatArea = isInCombatArea(point);

            if (leadingOnHazard && !currentOnHazard) {
                leadingOnHazard = false;
            } else if (!leadingOnHazard && currentOnHazard) {
                return false;
            }
            if (leadingInCombatArea && !currentInCombatArea) {
                leadingInCombatArea = false;
            } else if (!leadingInCombatArea && currentInCombatArea) {
                return false;
            }
        }
        return !isInCombatArea(path.get(path.size() - 1)) && isStandable(path.get(path.size() - 1));
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned event) {
        NPC npc = event.getNpc();
        // Same id group that findNearestNpc searches.
        if (NpcIdGroups.idGroup9025List.contains(npc.getId())) {
            tracker.addNpc(npc);
        }
    }

    /**
     * Steps from startPoint by the sign of the remaining difference on both axes, diagonal first
     * and straight after, adding at most 100 points between the ends, then reverses so the list
     * starts at endPoint. From (10,10) to (13,11) the steps are (11,11) and (12,11), giving
     * (13,11), (12,11), (11,11), (10,10); equal ends give a two-point list.
     */
    public List<WorldPoint> buildPath(WorldPoint endPoint, WorldPoint startPoint) {
        WorldPoint nextPoint = startPoint;
        int count = 0;

        LinkedList<WorldPoint> outputPoints = new LinkedList<WorldPoint>();
        outputPoints.add(startPoint);

        // Step one tile at a time towards the end point, at most 100 steps
        while (!(nextPoint = nextPoint.dx((int) Math.signum(endPoint.getX() - nextPoint.getX()))
                .dy((int) Math.signum(endPoint.getY() - nextPoint.getY()))).equals(endPoint)
                && count++ < 100) {
            outputPoints.add(nextPoint);
        }

        outputPoints.add(endPoint);
        Collections.reverse(outputPoints);
        return outputPoints;
    }

    public NPC findNearestNpc(WorldPoint point) {
        return NPCs.getNearest(point, p -> NpcIdGroups.idGroup9025List.contains(p.getId()));
    }

    /**
     * Without a fight state or boss no point is in the boss area.
     */
    public boolean isInCombatArea(WorldPoint point) {
        FightState fightState = context.getFightState();
        if (fightState == null) return false;

        NPC boss = fightState.getBoss();
        if (boss == null) return false;

        return boss.getWorldArea().toWorldPointList().contains(point);
    }

    @Override
    public boolean execute() {
        Player player = Players.getLocal();
        if (player == null) {
            return false;
        }

        WorldPoint finalDestination = Movement.getDestination();
        NPC nearestNPC = findNearestNpc(player.getWorldLocation());
        boolean inCombatArea = isInCombatArea(player.getWorldLocation());

        // With no NPC the distance is 999, which never triggers shouldMove.
        int nearestNPCDistance = nearestNPC != null ?
                nearestNPC.getWorldLocation().distanceTo(player.getWorldLocation())
                : 999;

        boolean safeBossFight = context.getConfig().safeBossFight();

        // An NPC exactly 3 tiles away forces a move only in safe mode.
        int npcSafeDistance = safeBossFight ? 3 : 2;

        boolean shouldMove = nearestNPC != null
                && nearestNPCDistance <= npcSafeDistance; // Is not safe

        boolean isOnHazard = !isStandable(player.getWorldLocation());

        // Already walking along a safe path
        if (finalDestination != null
                && player.getInteracting() == null
                && player.isMoving()
                && !finalDestination.equals(player.getWorldLocation())
                && isPathSafe(buildPath(finalDestination, player.getWorldLocation()))) {
            // buildPath lists the destination first and the player's tile last, so isPathSafe's
            // final check lands on the player's current tile.
            return false;
        }

        // Hazard and boss-area escape comes before NPC avoidance; with no escape tile, or while
        // already moving to it, control falls through to the NPC check.
        if (isOnHazard || inCombatArea) {
            WorldPoint nearestTile = findEscapeTile(player.getWorldLocation());
            boolean attackDue = inCombatArea
                    || context.getFightState() != null && tracker.getTick() > context.getFightState().getLastAttackTick() + 3;

            if (nearestTile != null && (!nearestTile.equals(finalDestination) || !player.isMoving())) {
                ScenePoint scenePoint = ScenePoint.fromWorld(nearestTile);
                Movement.setDestination(scenePoint.getX(), scenePoint.getY());
                return true;
            }
        }

        if (nearestNPC != null) {
            boolean rangedWithoutWeapon = context.getFightState() != null && context.getFightState().getHeadIcon() == HeadIcon.RANGED
                    && Equipment.fromSlot(EquipmentInventorySlot.WEAPON) == null
                    && !safeBossFight;
            WorldPoint safeTile = findClosestSafePoint(player.getWorldLocation());
            if (safeTile != null) {
                int safeTileDistance = nearestNPC.getWorldLocation().distanceTo(safeTile);
                // Moves when the NPC is within the safe distance, or, unless the head icon is
                // RANGED with no weapon outside safe mode, when the tracker is active and the safe
                // tile lies farther from the NPC than the player does, measured with distanceTo
                // rather than the hypotenuse used for ranking.
                if (shouldMove || !rangedWithoutWeapon && tracker.isActive() && safeTileDistance > nearestNPCDistance) {
                    ScenePoint scenePoint = ScenePoint.fromWorld(safeTile);
                    Movement.setDestination(scenePoint.getX(), scenePoint.getY());
                    return true;
                }
            }
        }

        // No movement order was issued on this run.
        return false;
    }

}
