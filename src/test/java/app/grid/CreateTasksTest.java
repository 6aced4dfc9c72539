package app.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import org.junit.Test;

public class CreateTasksTest extends GameTest {
    public CreateTasksTest() throws Exception {
    }

    @Test
    public void cookingWaitsWhileFishDropsThenEatsWhenHurtAndUsesTheRange() {
        enter(TaskTag.PREPARE_BOSS_FIGHT);
        game.getObjects().add(new TileObject(NpcIdGroups.idGroup36077List.get(0), "Range", start.dx(2)));
        hold(GameItem.FISH.getId(), 1);
        hold(NpcIdGroups.idGroup23874List.get(0), 1);
        game.getLevels().put(Skill.HITPOINTS, 99);
        game.getBoostedLevels().put(Skill.HITPOINTS, 70);
        CookingTask cooking = get(CookingTask.class);
        assertTrue(cooking.run());
        assertTrue(cooking.run());
        assertEquals("sleepTick", actions().get(0));
        assertTrue(actions().get(1).startsWith("Item 23874 "));
        assertTrue(actions().get(2).startsWith("Object 36077 "));
    }

    @Test
    public void cookingPicksUpRawFishLyingInTheStartRoomAndCountsIt() {
        TaskContext context = enter(TaskTag.PREPARE_BOSS_FIGHT);
        game.getGroundItems().add(new TileItem(GameItem.FISH.getId(), start.dx(3)));
        game.getGroundItems().add(new TileItem(GameItem.FISH.getId(), start.dx(20)));
        assertTrue(get(CookingTask.class).run());
        assertTrue(action().startsWith("Ground item 23872 "));
        assertEquals(1, context.getLocator().getOrigin().getRawFishCount());
    }

    @Test
    public void cookingRunsOnlyWhilePreparingTheBossFight() {
        enter(TaskTag.FIRST_ROTATION_EXPLORE);
        game.getGroundItems().add(new TileItem(GameItem.FISH.getId(), start.dx(3)));
        assertFalse(get(CookingTask.class).run());
        assertTrue(actions().isEmpty());
    }

    @Test
    public void fillVialsStopsAtHiddenWaterSourceName() {
        enter(TaskTag.FIRST_ROTATION_CREATE);
        hold(GearItem.VIAL.getId(), 1);
        game.getObjects().add(new TileObject(NpcIdGroups.idGroup36078List.get(0), "Water pump", start));
        assertFalse(get(FillVialsTask.class).run());
        assertTrue(actions().isEmpty());
        assertFalse(get(Settings.class).isBusy());
    }

    @Test
    public void prayerOffTurnsPrayersOffInTheStartRoomOnly() {
        enter(TaskTag.FIRST_ROTATION_CREATE);
        game.getActivePrayers().add(Prayer.PIETY);
        PrayerOffTask prayerOff = get(PrayerOffTask.class);
        local.setWorldLocation(start.dx(20));
        assertFalse(prayerOff.run());
        local.setWorldLocation(start.dx(2));
        assertTrue(prayerOff.run());
        assertTrue(game.getActivePrayers().isEmpty());
    }

    @Test
    public void gauntletPrayerProtectsFromTheDemiBossInReach() {
        enter(TaskTag.DEMI_BOSS_EXPLORE);
        game.setPrayerPoints(50);
        local.setWorldLocation(start.dx(20).dy(5));
        npc(NpcIdGroups.firstRangeFifthId, start.dx(24).dy(5));
        GauntletPrayerTask prayer = get(GauntletPrayerTask.class);
        assertTrue(prayer.run());
        assertTrue(game.getActivePrayers().contains(Prayer.PROTECT_FROM_MAGIC));
        assertFalse(prayer.run());
    }

    @Test
    public void gauntletPrayerProtectsFromMeleeOfAMonsterAttackingClose() {
        enter(TaskTag.DEMI_BOSS_EXPLORE);
        game.setPrayerPoints(50);
        local.setWorldLocation(start.dx(20).dy(5));
        npc(NpcIdGroups.firstRangeMinId, start.dx(22).dy(5)).setInteracting(local);
        set("flickMonsters", true);
        assertTrue(get(GauntletPrayerTask.class).run());
        assertEquals(List.of("flick [PROTECT_FROM_MELEE]"), actions());
    }

    @Test
    public void gauntletPrayerDisablesPrayersInTheStartRoomAndDrinksWhenOutOfPoints() {
        enter(TaskTag.DEMI_BOSS_EXPLORE);
        game.setPrayerPoints(50);
        game.getActivePrayers().add(Prayer.PROTECT_FROM_MAGIC);
        GauntletPrayerTask prayer = get(GauntletPrayerTask.class);
        assertTrue(prayer.run());
        assertTrue(game.getActivePrayers().isEmpty());

        game.setPrayerPoints(0);
        hold(NpcIdGroups.idGroup23882List.get(1), 1);
        assertFalse(prayer.run());
        assertTrue(actions().get(1).startsWith("Item 23883 "));
    }
}
