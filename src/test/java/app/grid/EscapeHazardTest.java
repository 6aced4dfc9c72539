package app.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import net.runelite.api.GroundObject;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.NpcSpawned;
import org.junit.Test;

public class EscapeHazardTest extends GameTest {
    private final NPC boss = npc(NpcIdGroups.id9021, start.dx(10).dy(10));

    public EscapeHazardTest() throws Exception {
    }

    private EscapeHazard fight() {
        enter(TaskTag.BOSS_FIGHT).onGameTick(new GameTick());
        return get(EscapeHazard.class);
    }

    @Test
    public void escapeHazardStepsOffAHazardTile() {
        game.getObjects().add(new GroundObject(36150, local.getWorldLocation()));
        assertTrue(fight().run());
        assertEquals(List.of("setDestination 3044,6132"), actions());
    }

    @Test
    public void escapeHazardMovesAwayFromATrackedNpcTooClose() {
        NPC tornado = npc(NpcIdGroups.idGroup9025List.get(0), local.getWorldLocation().dx(1));
        assertTrue(fight().run());
        WorldPoint destination = game.getDestination();
        assertTrue(tornado.getWorldLocation().distanceTo(destination) > 2);
    }

    @Test
    public void escapeHazardStillActsWhileTheBossIsOutOfSight() {
        game.getNpcs().remove(boss);
        GroundObject hazard = new GroundObject(36150, local.getWorldLocation());
        game.getObjects().add(hazard);
        assertTrue(fight().run());
        assertEquals(List.of("setDestination 3044,6132"), actions());
        // Off the hazard, with a tracked NPC too close, the steps tie on distance and still give a tile
        game.getObjects().remove(hazard);
        game.setDestination(null);
        NPC tornado = npc(NpcIdGroups.idGroup9025List.get(0), local.getWorldLocation().dx(1));
        assertTrue(get(EscapeHazard.class).run());
        assertTrue(tornado.getWorldLocation().distanceTo(game.getDestination()) > 2);
    }

    @Test
    public void escapeHazardStaysOnASafeTileOutsideTheFight() {
        assertFalse(fight().run());
        get(TaskContext.class).setTag(TaskTag.AFK);
        game.getObjects().add(new GroundObject(36150, local.getWorldLocation()));
        assertFalse(get(EscapeHazard.class).run());
        assertTrue(actions().isEmpty());
    }

    @Test
    public void spawnedHazardNpcsAreTrackedWhileInTheScene() throws Exception {
        pluginManager.startPlugin(plugin);
        Settings settings = get(Settings.class);
        eventBus.post(new NpcSpawned(npc(NpcIdGroups.firstRangeMinId, start)));
        assertFalse(settings.isActive());
        NPC tornado = npc(NpcIdGroups.idGroup9025List.get(1), start);
        eventBus.post(new NpcSpawned(tornado));
        assertTrue(settings.isActive());
        game.getNpcs().remove(tornado);
        tick();
        assertFalse(settings.isActive());
    }

    @Test
    public void tileRules() {
        EscapeHazard hazard = fight();
        // The usable box runs from the room corner + 2 to + 13 on both axes
        assertTrue(hazard.isInsideRoom(start.dx(2).dy(13)));
        assertFalse(hazard.isInsideRoom(start.dx(1).dy(5)));
        assertFalse(hazard.isInsideRoom(start.dx(14).dy(5)));
        // Standable: no ground object, or one of the safe ids
        WorldPoint tile = start.dx(4).dy(4);
        assertTrue(hazard.isStandable(tile));
        game.getObjects().add(new GroundObject(NpcIdGroups.idGroup36149List.get(0), tile));
        assertTrue(hazard.isStandable(tile));
        game.getObjects().add(new GroundObject(36150, tile.dx(1)));
        assertFalse(hazard.isStandable(tile.dx(1)));
        assertFalse(hazard.isSafe(tile.dx(1)));
        // Only the boss's own tiles are its combat area
        boss.setSize(5);
        assertTrue(hazard.isInCombatArea(start.dx(14).dy(14)));
        assertFalse(hazard.isInCombatArea(start.dx(15).dy(14)));
    }

    @Test
    public void pathRules() {
        EscapeHazard hazard = fight();
        WorldPoint from = start.dx(4).dy(4);
        List<WorldPoint> path = hazard.buildPath(from.dx(3).dy(1), from);
        assertEquals(List.of(from.dx(3).dy(1), from.dx(2).dy(1), from.dx(1).dy(1), from), path);
        assertTrue(hazard.isPathSafe(path));
        // A bad tile at the start of the path is tolerated, one after a good tile is not
        game.getObjects().add(new GroundObject(36150, from.dx(3).dy(1)));
        assertTrue(hazard.isPathSafe(path));
        game.getObjects().add(new GroundObject(36150, from.dx(1).dy(1)));
        assertFalse(hazard.isPathSafe(path));
    }
}
