package app.grid;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.plugins.gauntlet.GauntletConfig;

import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.runelite.api.HeadIcon;
import net.runelite.api.Player;
import net.runelite.rs.api.RSClient;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(priority = 20, name = "Updating stage")
public class StageUpdateTask extends Task
{
    private final TaskContext context;

    private final StageHelper helper;

    @Inject
    public StageUpdateTask(TaskContext context, StageHelper helper)
    {

        this.context = context;
        this.helper = helper;
    }

    public boolean run()
    {
        final TaskTag tag = context.getTag();

        // In boss fight
        if (tag != TaskTag.BOSS_FIGHT && Vars.getBit(NpcIdGroups.id9177) == 1)
        {
            context.setTag(TaskTag.BOSS_FIGHT);
            return true;
        }

        if (Vars.getBit(NpcIdGroups.id9178) == 1 && Vars.getBit(NpcIdGroups.id9177) != 1)
        {
            FightState fight = context.getFightState();

            if (!context.getConfig().makeT3Offhand() && fight != null)
            {
                if (context.getFightState().getHeadIcon() == HeadIcon.MAGIC)
                {
                    context.setTag(TaskTag.GIVE_UP);
                    return true;
                }
            }
        }

        final GauntletConfig config = context.getConfig();
        final int goal = config.fishGoal() - config.fishGoalDeviation();

        switch (tag)
        {
            case FIRST_ROTATION_EXPLORE:
            {
                if (!hasRequiredItems() && !isNothingToDo() && !hasEnoughCrystalShards())
                {
                    break;
                }

                if (hasNoLiveNpcNearby() && context.isInCombat()
                        && Players.getLocal().getInteracting()==null)
                {
                    // We're in combat, but nothing to fight
                    context.setTag(TaskTag.GIVE_UP);
                    break;
                }

                if (!context.isInCombat() && hasNoTargets()
                        && GameItem.CRYSTAL_SHARD.getCount() > 20)
                {
                    context.setTag(TaskTag.FIRST_ROTATION_CREATE);
                    scheduleShutdown();
                    return true;
                }
                return false;
            }
            case FIRST_ROTATION_CREATE:
            {
                if (hasNoVialAndNoPending() && hasNoVial())
                {
                    context.setTag(TaskTag.DEMI_BOSS_EXPLORE);
                    return true;
                }
                break;
            }
            case DEMI_BOSS_EXPLORE:
            {
                if (!isPlayerInArea())
                {
                    break;
                }

                if (hasRequiredItems())
                {
                    context.setTag(TaskTag.PREPARE_BOSS_FIGHT);
                    return true;
                }

                if (config.goHomeT3() && config.makeT3Offhand() && context.hasGear(GearItem.TIER_3_STAFF))
                {
                    context.setTag(TaskTag.CREATING_T3_STAFF);
                }

                break;
            }
            case CREATING_T3_STAFF:
            {
                if (!context.hasGear(GearItem.TIER_3_STAFF))
                {
                    // We don't have a t3 staff
                    context.setTag(TaskTag.DEMI_BOSS_EXPLORE);
                    return true;
                }
                break;
            }
            case PREPARE_BOSS_FIGHT:
            {
                if (!isPlayerInArea() || !hasNoVialAndNoPending() || hasFishInInventory())
                {
                    break;
                }

                if (context.hasEquipped(GearItem.TIER_3_STAFF.getId())
                        || context.hasEquipped(GearItem.TIER_3_BOW.getId()))
                {
                    context.setTag(TaskTag.DEMI_BOSS_EXPLORE);
                    return true;
                }

                if (context.getStage() > 20 && context.getRequiredItems().getOrDefault(
                        GameItem.CRYSTAL_SHARD, 0) > 0)
                {
                    // We still need more crystal shards
                    context.setTag(TaskTag.EXTRA_FOOD_EXPLORE);
                    return true;
                }

                boolean needFood = context.getFishCount() < goal;
                if (Inventory.getFreeSlots() == 0 && context.hasInventoryItem(
                        item -> item == GameItem.FISH))
                {
                    context.setTag(TaskTag.AFK);
                    return true;
                }

                if (Inventory.getFreeSlots() != 0)
                {
                    if (needFood && context.getStage() > 20)
                    {
                        Locator locator = context.getLocator();

                        // A non-idle room with a neighbouring room lacking stock
                        boolean foodNearby = !locator.filter(room -> !room.isIdle())
                                .stream()
                                .filter(room -> locator.neighbours(room)
                                        .stream()
                                        .anyMatch(other -> !other.hasStock()))
                                .min(Comparator.comparing(PlayerState::getCost))
                                .isEmpty();

                        if (foodNearby || context.getTarget() != null)
                        {
                            context.setTag(TaskTag.EXTRA_FOOD_EXPLORE);
                            return true;
                        }
                    }

                    context.setTag(TaskTag.AFK);
                    return true;
                }
                break;
            }
            case EXTRA_FOOD_EXPLORE:
            {
                if (context.getStage() <= 20 && (!hasNoVialAndNoPending()
                        || GameItem.FISH.getCount() >= 4))
                {
                    context.setTag(TaskTag.PREPARE_BOSS_FIGHT);
                    return true;
                }
                if (!isPlayerInArea() || !hasRequiredItems())
                {
                    // Player not in area or missing supplies
                    break;
                }

                if (Inventory.getFreeSlots() != 0 && context.getFishCount() < goal)
                {
                    // We still have space and need more food
                    break;
                }
                else
                {
                    // We have enough food
                    context.setTag(TaskTag.PREPARE_BOSS_FIGHT);
                    return true;
                }
            }
        }

        return false;
    }

    // True when no matching live NPC is nearby
    private boolean hasNoLiveNpcNearby()
    {
        if (Players.getLocal() == null)
        {
            return false;
        }

        return NPCs.getNearest(npc ->
                (NpcIdGroups.inFirstNpcIdRange.or(NpcIdGroups.inSecondNpcIdRange).test(npc) && !npc.isDead())) == null;
    }

    private boolean hasNoTargets()
    {
        return context.getLocator().getTargets().isEmpty();
    }

    private boolean hasNoVial()
    {
        return Inventory.getFirst(item -> GearItem.VIAL.getIds().contains(item.getId())) == null;
    }

    private boolean hasNoVialAndNoPending()
    {
        // No vial in the inventory and nothing pending
        return Inventory.getFirst(item -> GearItem.VIAL.getIds().contains(item.getId())) == null &&
                this.context.getPending().isEmpty();
    }

    private boolean hasRequiredItems()
    {
        for (Map.Entry<GameItem, Integer> entry : context.getRequiredItems().entrySet())
        {
            GameItem item = entry.getKey();
            final int count = entry.getValue();

            if (Inventory.getCount(true, item.getId()) < count)
            {
                return false;
            }
        }

        return true;
    }

    private boolean hasEnoughCrystalShards()
    {
        return !context.isInCombat() && GameItem.CRYSTAL_SHARD.getCount() > 40;
    }

    private boolean hasFishInInventory()
    {
        return Inventory.contains(GameItem.FISH.getId()) ||
                this.context.getLocator().getOrigin().getRawFishCount() != 0;
    }

    private void scheduleShutdown()
    {
        if (((RSClient) Static.getClient()).isTesting())
        {
            final int timeFrame = Rand.nextInt(5, 35);
            Executors.newSingleThreadScheduledExecutor().schedule(
                    () -> System.exit(0), timeFrame, TimeUnit.MINUTES
            );
        }
    }

    private boolean isNothingToDo()
    {
        // No targets, no live NPC nearby, nothing pending and no current target
        return hasNoTargets() && hasNoLiveNpcNearby() && helper.getPendingNpcs().isEmpty()
                && context.getTarget() == null;
    }

    private boolean isPlayerInArea()
    {
        Player local = Players.getLocal();
        if (local == null)
        {
            return false;
        }

        return context.getLocator().getOrigin().contains(local.getWorldLocation());
    }
}
