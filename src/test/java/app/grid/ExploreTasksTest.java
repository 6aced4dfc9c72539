package app.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import net.runelite.api.NPC;
import org.junit.Test;

public class ExploreTasksTest extends GameTest {
    public ExploreTasksTest() throws Exception {
    }

    @Test
    public void crystalAttackAttacksAMonsterInReachWhileItemsArePending() {
        enter(TaskTag.FIRST_ROTATION_EXPLORE);
        npc(NpcIdGroups.firstRangeMinId, local.getWorldLocation().dx(3));
        assertTrue(get(CrystalAttackTask.class).run());
        assertTrue(action().startsWith("NPC " + NpcIdGroups.firstRangeMinId + " "));
    }

    @Test
    public void crystalAttackLeavesMonstersAloneWhenNothingIsPendingOrWhenAlreadyFighting() {
        enter(TaskTag.FIRST_ROTATION_EXPLORE);
        NPC monster = npc(NpcIdGroups.firstRangeMinId, local.getWorldLocation().dx(3));
        set("fishGoal", 0);
        assertFalse(get(CrystalAttackTask.class).run());

        set("fishGoal", 5);
        monster.setInteracting(local);
        local.setInteracting(monster);
        assertFalse(get(CrystalAttackTask.class).run());
        assertTrue(actions().isEmpty());
    }

    @Test
    public void crystalAttackWalksTowardsAFarMonsterThroughTheNextRoom() {
        enter(TaskTag.FIRST_ROTATION_EXPLORE);
        npc(NpcIdGroups.firstRangeMinId, start.dx(30).dy(5));
        assertTrue(get(CrystalAttackTask.class).run());
        assertEquals(List.of("walkTo 3064,6136"), actions());
    }

    @Test
    public void exploreFurtherWalksToTheCheapestUnexploredRoom() {
        enter(TaskTag.DEMI_BOSS_EXPLORE);
        npc(NpcIdGroups.firstRangeFourthId, start.dx(40));
        assertTrue(get(ExploreFurtherTask.class).run());
        assertEquals(List.of("walkTo 3032,6136"), actions());
    }

    @Test
    public void exploreFurtherWaitsForADemiBossAndStopsWhenNothingIsPending() {
        TaskContext context = enter(TaskTag.DEMI_BOSS_EXPLORE);
        assertFalse(get(ExploreFurtherTask.class).run());
        npc(NpcIdGroups.firstRangeFourthId, start.dx(40));
        set("fishGoal", 0);
        assertFalse(get(ExploreFurtherTask.class).run());
        assertTrue(actions().isEmpty());
        assertEquals(TaskTag.DEMI_BOSS_EXPLORE, context.getTag());
    }

    @Test
    public void exploreFurtherPreparesTheBossFightOnceEveryRoomIsExplored() {
        TaskContext context = enter(TaskTag.EXTRA_FOOD_EXPLORE);
        context.getLocator().filter(room -> true).forEach(room -> room.setCompleted(true));
        assertTrue(get(ExploreFurtherTask.class).run());
        assertEquals(TaskTag.PREPARE_BOSS_FIGHT, context.getTag());
    }

    @Test
    public void walkHomeTeleportsWithAFullInventory() {
        enter(TaskTag.EXTRA_FOOD_EXPLORE);
        hold(NpcIdGroups.idGroup23904List.get(0), 1);
        for (int i = 0; i < 27; i++) {
            hold(GameItem.FISH.getId(), 1);
        }
        assertTrue(get(WalkHomeTask.class).run());
        assertTrue(action().startsWith("Item " + NpcIdGroups.idGroup23904List.get(0) + " "));
    }

    @Test
    public void walkHomeWalksWhenReadyWithoutTeleportAndStaysWithNothingToBring() {
        TaskContext context = enter(TaskTag.EXTRA_FOOD_EXPLORE);
        local.setWorldLocation(start.dx(40));
        set("fishGoal", 0);
        WalkHomeTask walkHome = get(WalkHomeTask.class);
        assertFalse(walkHome.run());
        hold(GameItem.FISH.getId(), 1);
        assertTrue(walkHome.run());
        assertEquals(List.of("walkTo 3048,6136"), actions());
        assertEquals(TaskTag.EXTRA_FOOD_EXPLORE, context.getTag());
    }

    @Test
    public void stageHelperKeepsAttackedNpcsUntilTheyDie() {
        NPC monster = npc(NpcIdGroups.firstRangeMinId, start);
        local.setInteracting(monster);
        StageHelper helper = get(StageHelper.class);
        assertFalse(helper.run());
        assertEquals(List.of(monster), helper.getPendingNpcs());
        local.setInteracting(null);
        monster.setDead(true);
        helper.run();
        assertTrue(helper.getPendingNpcs().isEmpty());
    }

    @Test
    public void potionMakingPutsTheHerbInAFilledVialAndWaits() {
        enter(TaskTag.FIRST_ROTATION_CREATE);
        local.setMoving(true);
        hold(GameItem.HERB.getId(), 1);
        hold(GearItem.VIAL.getId() + 1, 1);
        assertTrue(get(PotionMakingTask.class).run());
        assertEquals(List.of("Item 23875 on item 23880"), actions());
        Settings settings = get(Settings.class);
        assertTrue(settings.isBusy());
    }

    @Test
    public void potionMakingGrindsShardsWhenDustIsShort() {
        enter(TaskTag.FIRST_ROTATION_CREATE);
        local.setMoving(true);
        hold(GearItem.VIAL.getId(), 1);
        hold(GameItem.CRYSTAL_SHARD.getId(), 50);
        hold(NpcIdGroups.idGroup23865List.get(0), 1);
        assertTrue(get(PotionMakingTask.class).run());
        assertEquals(List.of("Item 23866 on item 23865"), actions());
    }

    @Test
    public void potionMakingWaitsWhileStandingStillInside() {
        enter(TaskTag.FIRST_ROTATION_CREATE);
        hold(GameItem.HERB.getId(), 1);
        hold(GearItem.VIAL.getId() + 1, 1);
        assertFalse(get(PotionMakingTask.class).run());
    }
}
