package app.grid;

import static org.junit.Assert.assertEquals;

import com.google.inject.Guice;
import com.google.inject.Injector;
import gg.normetro.plugins.gauntlet.SquireGauntlet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.PluginManager;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.client.StandInClient;
import net.unethicalite.client.Static;

/** The client's part for the tests: host bindings, the real plug-in loaded through Guice, and a scene. */
public abstract class GameTest {
    protected final StandInClient game = Static.reset();
    protected final EventBus eventBus = new EventBus();
    protected final ConfigManager configManager = new ConfigManager();
    protected final OverlayManager overlayManager = new OverlayManager();
    protected final HeldExecutor executor = new HeldExecutor();
    // The south-west corner of the start room
    protected final WorldPoint start = new WorldPoint(3040, 6128, 1);
    protected final Player local = new Player("Squire", start.dx(5).dy(5));
    protected final PluginManager pluginManager;
    protected final SquireGauntlet plugin;

    protected GameTest() throws Exception {
        Injector injector = Guice.createInjector(binder -> {
            binder.bind(Client.class).toInstance(game);
            binder.bind(ConfigManager.class).toInstance(configManager);
            binder.bind(OverlayManager.class).toInstance(overlayManager);
            binder.bind(EventBus.class).toInstance(eventBus);
            binder.bind(ExecutorService.class).toInstance(executor);
        });
        pluginManager = injector.getInstance(PluginManager.class);
        plugin = pluginManager.loadPlugin(SquireGauntlet.class);
        SquireGauntlet.setEnabled(false);
        game.setLocalPlayer(local);
    }

    protected <T> T get(Class<T> type) {
        return plugin.getInjector().getInstance(type);
    }

    protected TaskContext context() {
        return get(TaskContext.class);
    }

    /** The game says the player is inside; the context lays out the rooms around the player. */
    protected TaskContext enter(TaskTag tag) {
        game.getVarbits().put(NpcIdGroups.id9178, 1);
        TaskContext context = context();
        context.onGameTick(new GameTick());
        context.setTag(tag);
        return context;
    }

    protected void tick() {
        game.setTickCount(game.getTickCount() + 1);
        eventBus.post(new GameTick());
    }

    protected NPC npc(int id, WorldPoint location, String... actions) {
        NPC npc = new NPC(id, location, actions);
        game.getNpcs().add(npc);
        return npc;
    }

    protected void hold(int id, int quantity) {
        game.getInventory().add(new Item(id, quantity));
    }

    protected void set(String key, Object value) {
        configManager.setConfiguration("squiregauntlet", key, value);
    }

    protected List<String> actions() {
        return game.getActions();
    }

    /** The one action logged; its hidden action string is left out of the comparison. */
    protected String action() {
        assertEquals(1, actions().size());
        return actions().get(0);
    }

    /** Holds what the plug-in hands to its executor (the licence check) until the test runs it. */
    public static class HeldExecutor extends AbstractExecutorService {
        private final List<Runnable> held = new ArrayList<>();

        public int held() {
            return held.size();
        }

        public void runHeld() {
            List<Runnable> run = new ArrayList<>(held);
            held.clear();
            run.forEach(Runnable::run);
        }

        @Override
        public void execute(Runnable command) {
            held.add(command);
        }

        @Override
        public void shutdown() {
        }

        @Override
        public List<Runnable> shutdownNow() {
            return List.of();
        }

        @Override
        public boolean isShutdown() {
            return false;
        }

        @Override
        public boolean isTerminated() {
            return false;
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) {
            return true;
        }
    }
}
