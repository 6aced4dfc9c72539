package app.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import net.runelite.api.HeadIcon;
import net.runelite.api.Point;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import org.junit.Test;

public class StageUpdateTaskTest extends GameTest {
    public StageUpdateTaskTest() throws Exception {
    }

    private TaskTag update(TaskTag from) {
        TaskContext context = enter(from);
        get(StageUpdateTask.class).run();
        return context.getTag();
    }

    @Test
    public void stageUpdateCreatesOnceExploringHasGatheredEnoughShards() {
        hold(GameItem.CRYSTAL_SHARD.getId(), 45);
        assertEquals(TaskTag.FIRST_ROTATION_CREATE, update(TaskTag.FIRST_ROTATION_EXPLORE));
    }

    @Test
    public void stageUpdateKeepsExploringWhileMonstersAreLeft() {
        hold(GameItem.CRYSTAL_SHARD.getId(), 45);
        npc(NpcIdGroups.firstRangeMinId, start.dx(20));
        assertEquals(TaskTag.FIRST_ROTATION_EXPLORE, update(TaskTag.FIRST_ROTATION_EXPLORE));
    }

    @Test
    public void stageUpdateGivesUpInCombatWithNothingToFight() {
        set("fishGoal", 0);
        npc(1, start).setInteracting(local);
        assertEquals(TaskTag.GIVE_UP, update(TaskTag.FIRST_ROTATION_EXPLORE));
    }

    @Test
    public void stageUpdateMovesOnFromCreatingAndFromTheMissingStaff() {
        set("fishGoal", 0);
        assertEquals(TaskTag.DEMI_BOSS_EXPLORE, update(TaskTag.FIRST_ROTATION_CREATE));
        assertEquals(TaskTag.DEMI_BOSS_EXPLORE, update(TaskTag.CREATING_T3_STAFF));
        hold(GearItem.VIAL.getId(), 1);
        assertEquals(TaskTag.FIRST_ROTATION_CREATE, update(TaskTag.FIRST_ROTATION_CREATE));
        game.getInventory().clear();
        game.getGroundItems().add(new TileItem(GameItem.CRYSTAL_SHARD.getId(), start.dx(1)));
        assertEquals(TaskTag.FIRST_ROTATION_CREATE, update(TaskTag.FIRST_ROTATION_CREATE));
    }

    @Test
    public void stageUpdatePreparesTheBossFightFromTheStartRoomWithEverythingGathered() {
        set("fishGoal", 0);
        assertEquals(TaskTag.PREPARE_BOSS_FIGHT, update(TaskTag.DEMI_BOSS_EXPLORE));
        local.setWorldLocation(start.dx(20));
        assertEquals(TaskTag.DEMI_BOSS_EXPLORE, update(TaskTag.DEMI_BOSS_EXPLORE));
    }

    @Test
    public void stageUpdateWaitsAfterPreparingOrExploresForFood() {
        set("fishGoal", 0);
        assertEquals(TaskTag.AFK, update(TaskTag.PREPARE_BOSS_FIGHT));
        set("fishGoal", 10);
        npc(NpcIdGroups.firstRangeMinId, start.dx(20)).setInteracting(local);
        assertEquals(TaskTag.EXTRA_FOOD_EXPLORE, update(TaskTag.PREPARE_BOSS_FIGHT));
    }

    @Test
    public void stageUpdateFollowsTheBossFightAndGivesUpOnAMagicBossWithoutOffhand() {
        npc(NpcIdGroups.id9021, start.dx(60)).setOverheadIcon(HeadIcon.MAGIC);
        assertEquals(TaskTag.GIVE_UP, update(TaskTag.AFK));
        game.getVarbits().put(NpcIdGroups.id9177, 1);
        assertEquals(TaskTag.BOSS_FIGHT, update(TaskTag.AFK));
    }

    @Test
    public void contextFollowsTheGameInAndOut() {
        TaskContext context = context();
        context.onGameTick(new GameTick());
        assertEquals(TaskTag.OUTSIDE, context.getTag());
        assertNull(context.getLocator());

        game.getVarbits().put(NpcIdGroups.id9178, 1);
        context.onGameTick(new GameTick());
        assertEquals(TaskTag.FIRST_ROTATION_EXPLORE, context.getTag());
        assertEquals(start, context.getLocator().getOrigin().getLocation());
        assertTrue(context.getLocator().getOrigin().isCompleted());
        assertEquals(48, context.getStage());

        game.getVarbits().put(NpcIdGroups.id9178, 0);
        context.onGameTick(new GameTick());
        assertEquals(TaskTag.OUTSIDE, context.getTag());
        assertNull(context.getLocator());
    }

    @Test
    public void snapToGridMovesToTheCornerOfTheRoom() {
        assertEquals(start, GridTile.snapToGrid(start.dx(15).dy(7), new Point(0, 0)).getLocation());
        assertEquals(start, GridTile.snapToGrid(start, new Point(0, 0)).getLocation());
    }

    @Test
    public void locatorRoomsAndNeighbours() {
        Locator locator = enter(TaskTag.FIRST_ROTATION_EXPLORE).getLocator();
        PlayerState east = locator.regionAt(start.dx(16));
        assertEquals(start.dx(16), east.getLocation());
        assertTrue(locator.neighbours(locator.getOrigin()).contains(east));
        assertFalse(locator.neighbours(locator.getOrigin()).contains(locator.regionAt(start.dx(16).dy(16))));
        assertEquals(4, locator.neighbours(locator.getOrigin()).size());
        assertNull(locator.regionAt(new WorldPoint(start.getX(), start.getY(), 0)));
        assertEquals(locator.getOrigin(), locator.getCandidate());
    }
}
