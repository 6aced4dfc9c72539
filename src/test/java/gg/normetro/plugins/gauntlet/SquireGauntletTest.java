package gg.normetro.plugins.gauntlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.grid.FightOverlay;
import app.grid.GameTest;
import app.grid.TaskContext;
import gg.normetro.client.event.RecordingChangeRequested;
import gg.normetro.plugins.gauntlet.overlay.GauntletInfoBox;
import java.awt.AWTEvent;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.runelite.api.ChatMessageType;
import net.runelite.api.GameState;
import net.runelite.api.TileObject;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.ConfigButtonClicked;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.widgets.WidgetInfo;
import org.junit.Test;

public class SquireGauntletTest extends GameTest {
    public SquireGauntletTest() throws Exception {
        pluginManager.startPlugin(plugin);
    }

    private void loggedInAt(Instant instant) throws ReflectiveOperationException {
        Field field = SquireGauntlet.class.getDeclaredField("loggedInAt");
        field.setAccessible(true);
        field.set(plugin, instant);
    }

    @Test
    public void startAndStop() throws Exception {
        assertTrue(overlayManager.getOverlays().get(0) instanceof GauntletInfoBox);
        assertTrue(overlayManager.getOverlays().get(1) instanceof FightOverlay);
        assertTrue(get(TaskContext.class).isRecording());
        pluginManager.stopPlugin(plugin);
        assertTrue(overlayManager.getOverlays().isEmpty());
        assertFalse(get(TaskContext.class).isRecording());
        assertTrue(game.isShowMouseCross());
    }

    @Test
    public void taskLoopRunsTheStageTasksByPriorityUntilABlockingOneActs() {
        for (int i = 0; i < 20; i++) {
            hold(23866, 1);
        }
        game.getObjects().add(new TileObject(36086, "Deposit box", start));
        game.setRunEnergy(50);
        game.getWidgets().add(WidgetInfo.MINIMAP_TOGGLE_RUN_ORB);
        tick();
        assertEquals(List.of("Object 36086 action 0"), actions());
        assertFalse(game.isRunEnabled());

        set("deposit", false);
        tick();
        assertTrue(game.isRunEnabled());
        assertEquals(List.of("Object 36086 action 0", "toggleRun"), actions());
    }

    @Test
    public void sessionIsCheckedOnTheFirstTickAtMostEveryTenMinutesAndTheRefusalStopsThePlugin() {
        tick();
        tick();
        // The start's shutdown timer, the first tick's idle key press and one session check, all on the client's executor
        assertEquals(3, executor.held());
        assertTrue(plugin.isRunning());
        executor.runHeld();
        assertFalse(plugin.isRunning());
        assertTrue(overlayManager.getOverlays().isEmpty());
    }

    @Test
    public void killCountFromGameMessagesStopsAtHiddenSecondaryString() {
        eventBus.post(new ChatMessage(ChatMessageType.PUBLICCHAT, "hello"));
        assertEquals(0, plugin.getKillCount());
        eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "Your kill count is: 1"));
        assertEquals(1, plugin.getKillCount());
        assertEquals(1, plugin.getCount());
        assertEquals(0, plugin.getSecondaryCount());
    }

    @Test
    public void configButtonStopsAtHiddenGroupAndKey() {
        eventBus.post(new ConfigButtonClicked("other", "start"));
        eventBus.post(new ConfigButtonClicked("", "start"));
        assertFalse(SquireGauntlet.isEnabled());
    }

    @Test
    public void stopsAtTheConfiguredKillCount() {
        set("stopAtKc", 1);
        tick();
        assertTrue(plugin.isRunning());
        eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "kill"));
        tick();
        assertFalse(plugin.isRunning());
    }

    @Test
    public void idlePlayerSendsABackspacePressReleaseAndTypedKey() throws Exception {
        List<KeyEvent> keys = new CopyOnWriteArrayList<>();
        KeyboardFocusManager previous = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        KeyboardFocusManager.setCurrentKeyboardFocusManager(new DefaultKeyboardFocusManager() {
            @Override
            public boolean dispatchEvent(AWTEvent event) {
                keys.add((KeyEvent) event);
                return true;
            }
        });
        try {
            tick();
            executor.runHeld();
        } finally {
            KeyboardFocusManager.setCurrentKeyboardFocusManager(previous);
        }
        assertEquals(3, keys.size());
        assertEquals(KeyEvent.VK_BACK_SPACE, keys.get(0).getKeyCode());
        assertEquals(0, keys.get(0).getModifiersEx());
        assertEquals(KeyEvent.KEY_RELEASED, keys.get(1).getID());
        assertEquals('\b', keys.get(2).getKeyChar());
    }

    @Test
    public void logsOutAfter350MinutesLoggedIn() throws Exception {
        tick();
        assertFalse(actions().contains("logout"));
        loggedInAt(Instant.now().minus(350, ChronoUnit.MINUTES));
        tick();
        assertTrue(actions().contains("logout"));
    }

    @Test
    public void playTimeAddsATickOnTheLoginScreen() {
        tick();
        assertEquals(0, plugin.getPlayTime());
        game.setGameState(GameState.LOGIN_SCREEN);
        tick();
        assertEquals(600, plugin.getPlayTime());
    }

    @Test
    public void loginTrackingRestartsTheSessionAfterLoadingOrTheLoginScreen() throws Exception {
        loggedInAt(Instant.now().minus(400, ChronoUnit.MINUTES));
        eventBus.post(new GameStateChanged(GameState.LOADING));
        eventBus.post(new GameStateChanged(GameState.LOGGED_IN));
        tick();
        loggedInAt(Instant.now().minus(400, ChronoUnit.MINUTES));
        eventBus.post(new GameStateChanged(GameState.LOGIN_SCREEN));
        tick();
        assertFalse(actions().contains("logout"));
        loggedInAt(Instant.now().minus(400, ChronoUnit.MINUTES));
        eventBus.post(new GameStateChanged(GameState.LOGGED_IN));
        tick();
        assertTrue(actions().contains("logout"));
    }

    @Test
    public void recordingChangesAreCancelledWhileRunning() throws Exception {
        RecordingChangeRequested request = new RecordingChangeRequested();
        eventBus.post(request);
        assertTrue(request.isCancelled());
        pluginManager.stopPlugin(plugin);
        RecordingChangeRequested afterStop = new RecordingChangeRequested();
        plugin.onRecordingChangeRequested(afterStop);
        assertFalse(afterStop.isCancelled());
    }

    private static long scheduledThreads() {
        return Thread.getAllStackTraces().values().stream()
                .filter(stack -> Arrays.stream(stack).anyMatch(frame -> frame.getClassName().contains("DelayedWorkQueue")))
                .count();
    }

    @Test
    public void shutdownTimerIsScheduledOnlyOnTestingClients() throws Exception {
        assertEquals(1, executor.held());
        long scheduled = scheduledThreads();
        SquireGauntlet.scheduleShutdown();
        Thread.sleep(100);
        assertEquals(scheduled, scheduledThreads());
        game.setTesting(true);
        SquireGauntlet.scheduleShutdown();
        Thread.sleep(100);
        assertEquals(scheduled + 1, scheduledThreads());
    }
}
