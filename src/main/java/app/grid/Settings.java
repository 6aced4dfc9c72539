package app.grid;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

// Counts the ticks of a run, keeps a task's wait and tracks the hazard NPCs in the scene
@Singleton
public class Settings {
    private final EventBus eventBus;
    private final List<NPC> hazards = new ArrayList<>();
    @Getter
    private int tick;
    private int busyUntil;

    @Inject
    public Settings(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public void start() {
        eventBus.register(this);
    }

    public void stop() {
        eventBus.unregister(this);
        hazards.clear();
        tick = 0;
        busyUntil = 0;
    }

    @Subscribe
    public void onGameTick(GameTick event) {
        tick++;
        hazards.retainAll(NPCs.getAll(hazards::contains));
    }

    public boolean isBusy() {
        return tick < busyUntil;
    }

    public void setDelay(int ticks) {
        busyUntil = tick + ticks;
    }

    // The player keeps attacking what it already fights
    public boolean isAutoAttack() {
        Player local = Players.getLocal();
        return local != null && local.getInteracting() != null;
    }

    public void addNpc(NPC npc) {
        hazards.add(npc);
    }

    // A tracked hazard is still in the scene
    public boolean isActive() {
        return !hazards.isEmpty();
    }
}
