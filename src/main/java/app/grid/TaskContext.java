package app.grid;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.plugins.gauntlet.GauntletConfig;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

// What the tasks share: the stage, the room map and the fight, kept current from the game each tick
@Singleton
public class TaskContext {
    // Crystal shards ground into the dust of one potion
    private static final int SHARDS_PER_POTION = 20;

    private final EventBus eventBus;
    @Getter
    private final GauntletConfig config;
    private final Settings settings;
    @Getter
    @Setter
    private TaskTag tag = TaskTag.OUTSIDE;
    @Getter
    private Locator locator;
    @Getter
    private FightState fightState;
    @Getter
    private boolean recording;

    @Inject
    public TaskContext(EventBus eventBus, GauntletConfig config, Settings settings) {
        this.eventBus = eventBus;
        this.config = config;
        this.settings = settings;
    }

    public void start() {
        recording = true;
        eventBus.register(this);
    }

    public void stop() {
        eventBus.unregister(this);
        recording = false;
        tag = TaskTag.OUTSIDE;
        locator = null;
        fightState = null;
    }

    @Subscribe
    public void onGameTick(GameTick event) {
        Player local = Players.getLocal();
        if (local == null || Vars.getBit(NpcIdGroups.id9178) != 1) {
            tag = TaskTag.OUTSIDE;
            locator = null;
            fightState = null;
            return;
        }
        if (tag == TaskTag.OUTSIDE) {
            tag = TaskTag.FIRST_ROTATION_EXPLORE;
            locator = new Locator(GridTile.snapToGrid(local.getWorldLocation(), new Point(0, 0)));
        }
        PlayerState room = locator.getCandidate();
        if (room != null) {
            room.setCompleted(true);
        }
        NPC boss = NPCs.getNearest(npc -> npc.getId() == NpcIdGroups.id9021 || npc.getId() == NpcIdGroups.id9036);
        if (boss == null) {
            fightState = null;
            return;
        }
        if (fightState == null || fightState.getBoss() != boss) {
            fightState = new FightState(boss);
        }
        if (local.getInteracting() == boss) {
            fightState.setLastAttackTick(settings.getTick());
        }
    }

    public boolean isPaused() {
        return SquireGauntlet.isEnabled();
    }

    public boolean shouldSkip() {
        return isPaused() || Players.getLocal() == null;
    }

    // Inside, and not in the boss fight
    public boolean isActive() {
        return Vars.getBit(NpcIdGroups.id9178) == 1 && Vars.getBit(NpcIdGroups.id9177) != 1;
    }

    // The nearest live NPC attacking the player
    public NPC getTarget() {
        Player local = Players.getLocal();
        return local == null ? null : NPCs.getNearest(npc -> !npc.isDead() && npc.getInteracting() == local);
    }

    public boolean isInCombat() {
        return getTarget() != null;
    }

    public boolean hasTarget() {
        return locator != null && !locator.getTargets().isEmpty();
    }

    // Some item is still needed
    public boolean isBusy() {
        return getRequiredItems().values().stream().anyMatch(count -> count > 0);
    }

    // How many of each item the potions and the fish goal still need beyond what the inventory holds
    public Map<GameItem, Integer> getRequiredItems() {
        int potionsToMake = getPotionTarget() - Inventory.getCount(item -> NpcIdGroups.idGroup23881List.contains(item.getId())
                || NpcIdGroups.idGroup23882List.contains(item.getId()));
        Map<GameItem, Integer> required = new EnumMap<>(GameItem.class);
        required.put(GameItem.FISH, config.fishGoal() - getFishCount());
        required.put(GameItem.HERB, potionsToMake - GameItem.HERB.getCount());
        required.put(GameItem.CRYSTAL_SHARD, potionsToMake * SHARDS_PER_POTION - GameItem.CRYSTAL_SHARD.getCount());
        return required;
    }

    // The run's items lying in the room the player stands in, not yet picked up
    public List<TileItem> getPending() {
        PlayerState room = locator == null ? null : locator.getCandidate();
        return room == null ? List.of() : TileItems.getAll(item -> room.contains(item.getWorldLocation())
                && Arrays.stream(GameItem.values()).anyMatch(gameItem -> gameItem.getIds().contains(item.getId())));
    }

    public NpcFilter getNpcFilter() {
        return new NpcFilter(npc -> !npc.isDead() && Predicates.ids(NpcIdGroups.npcIdRangeGroups[1]).test(npc));
    }

    public boolean hasDemiBoss() {
        return getNpcFilter().getStatus().getCount() > 0;
    }

    public boolean shouldPauseExploring() {
        return isInCombat();
    }

    public boolean shouldStopExploring() {
        return shouldReturnHome() || isReadyToReturn();
    }

    public boolean shouldReturnHome() {
        return Inventory.getFreeSlots() == 0;
    }

    public boolean isReadyToReturn() {
        return !isBusy();
    }

    public boolean hasGear(GearItem gear) {
        int[] ids = gear.getIds().stream().mapToInt(Integer::intValue).toArray();
        return Equipment.contains(ids) || Inventory.contains(ids);
    }

    public boolean hasEquipped(int id) {
        return Equipment.contains(id);
    }

    public boolean hasInventoryItem(Predicate<GameItem> predicate) {
        return Arrays.stream(GameItem.values()).filter(predicate).anyMatch(item -> item.getCount() > 0);
    }

    // Rooms not yet explored
    public int getStage() {
        return locator == null ? 0 : locator.filter(room -> !room.isCompleted()).size();
    }

    // Cooked and raw fish held, and raw fish lying in the start room
    public int getFishCount() {
        return Inventory.getCount(item -> NpcIdGroups.idGroup23874List.contains(item.getId())) + GameItem.FISH.getCount()
                + (locator == null ? 0 : locator.getOrigin().getRawFishCount());
    }

    // One potion for each vial held, empty, filled, unfinished or finished
    public int getPotionTarget() {
        return Inventory.getCount(item -> GearItem.VIAL.getIds().contains(item.getId())
                || GearItem.VIAL.getIds().contains(item.getId() - 1)
                || NpcIdGroups.idGroup23881List.contains(item.getId())
                || NpcIdGroups.idGroup23882List.contains(item.getId()));
    }

    // Walks to the middle of the room; false when the player already stands in it
    public boolean walkTo(PlayerState room, WorldPoint from) {
        if (room.contains(from)) {
            return false;
        }
        Movement.walkTo(room.getLocation().dx(PlayerState.SIZE / 2).dy(PlayerState.SIZE / 2));
        return true;
    }
}
