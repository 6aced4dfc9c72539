package app.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.runelite.api.ChatMessageType;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.widgets.WidgetInfo;
import org.junit.Test;

public class OutsideTasksTest extends GameTest {
    public OutsideTasksTest() throws Exception {
    }

    @Test
    public void chattingStopsAtHiddenMessageStrings() {
        set("enableChatting", true);
        ChattingTask chatting = get(ChattingTask.class);
        chatting.onChatMessage(new ChatMessage(ChatMessageType.PUBLICCHAT, "Squire: nice loot"));
        // The hidden match string is empty: every message only resets the sent flag, no reply is queued
        assertFalse(chatting.run());
        assertTrue(actions().isEmpty());
    }

    @Test
    public void depositingOpensTheBoxThenEmptiesTheInventory() {
        for (int i = 0; i < 20; i++) {
            hold(GameItem.CRYSTAL_SHARD.getId(), 1);
        }
        game.getObjects().add(new TileObject(36086, "Deposit box", start));
        DepositingTask depositing = get(DepositingTask.class);
        assertTrue(depositing.run());
        assertEquals("Object 36086 action 0", actions().get(0));

        game.setDepositBoxOpen(true);
        assertTrue(depositing.run());
        assertTrue(game.getInventory().isEmpty());
        assertFalse(game.isDepositBoxOpen());
    }

    @Test
    public void depositingLeavesAFreeInventoryAndAnyInventoryWhenSwitchedOff() {
        game.getObjects().add(new TileObject(36086, "Deposit box", start));
        hold(GameItem.FISH.getId(), 1);
        DepositingTask depositing = get(DepositingTask.class);
        assertFalse(depositing.run());
        for (int i = 0; i < 20; i++) {
            hold(GameItem.FISH.getId(), 1);
        }
        set("deposit", false);
        assertFalse(depositing.run());
        assertTrue(actions().isEmpty());
    }

    @Test
    public void walkToRandomTileWaitsInsideItsArea() {
        set("waitAfterAttempt", true);
        assertTrue(get(WalkToRandomTile.class).run());
        WorldPoint destination = game.getDestination();
        assertTrue(destination.getX() >= 3027 && destination.getX() <= 3037);
        assertTrue(destination.getY() >= 6124 && destination.getY() <= 6125);

        game.getActions().clear();
        local.setMoving(true);
        assertFalse(get(WalkToRandomTile.class).run());
        assertTrue(actions().isEmpty());
    }

    @Test
    public void enableRunTurnsRunOnWhenTheOrbShows() {
        game.setRunEnergy(50);
        game.getWidgets().add(WidgetInfo.MINIMAP_TOGGLE_RUN_ORB);
        EnableRunTask enableRun = get(EnableRunTask.class);
        assertTrue(enableRun.run());
        assertTrue(game.isRunEnabled());
        assertFalse(enableRun.run());
    }

    @Test
    public void enableRunDrinksAPotionWhenEnergyIsLowAndWaitsWithoutOne() {
        game.setRunEnergy(10);
        game.getWidgets().add(WidgetInfo.MINIMAP_TOGGLE_RUN_ORB);
        hold(23883, 1);
        EnableRunTask enableRun = get(EnableRunTask.class);
        assertTrue(enableRun.run());
        assertTrue(actions().get(0).startsWith("Item 23883 "));

        game.getInventory().clear();
        assertFalse(enableRun.run());
        assertFalse(game.isRunEnabled());
    }

    @Test(expected = NullPointerException.class)
    public void pickupPetStopsAtHiddenActionStringOfAFollowerWithActions() {
        npc(7000, start, "Pick-up").setInteracting(local);
        get(PickupPetTask.class).run();
    }

    @Test
    public void pickupPetSkipsWhilePausedAndWithoutFollowers() {
        npc(7001, start, "Pick-up");
        assertFalse(get(PickupPetTask.class).run());
        npc(7000, start, "Pick-up").setInteracting(local);
        gg.normetro.plugins.gauntlet.SquireGauntlet.setEnabled(true);
        assertFalse(get(PickupPetTask.class).run());
        assertTrue(actions().isEmpty());
    }
}
