/*
 * Drives potion making with one inventory interaction per call, guided by the TaskContext's active
 * flag, tag and potion target and by the Settings busy flag. execute runs guards first, then tries
 * its steps in a fixed order: using crystal dust under EXTRA_FOOD_EXPLORE, interacting with a
 * grinding tool from idGroup23865List, grinding shards, then using a herb on a vial or dust on an
 * idGroup23881List item. Each step returns true once it has issued its interaction, and the herb
 * and dust steps also set a delay through Settings.
 */
package app.grid;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(priority = 4, name = "Making potion")
public class PotionMakingTask extends BaseTask {
    /**
     * Passed to controller.setDelay after a herb or dust interaction is issued.
     */
    private static final int TASK_WAIT_STATE = 3;
    private static final int NUMBER_OF_DUST_FOR_COMBINATION = 10;
    private static final int SHARD_REQUIRED_FOR_DUST = 20;
    /**
     * Index 0 is used on crystal dust in the EXTRA_FOOD_EXPLORE branch and index 1 on the grinding
     * tool.
     */
    private static final String[] ACTIONS = {decode("", ""), decode("", "")};

    private final Settings controller;

    @Inject
    public PotionMakingTask(TaskContext taskContext, Settings controller) {
        super(taskContext, new TaskTag[]{TaskTag.FIRST_ROTATION_EXPLORE, TaskTag.DEMI_BOSS_EXPLORE,
                TaskTag.FIRST_ROTATION_CREATE, TaskTag.PREPARE_BOSS_FIGHT, TaskTag.AFK, TaskTag.EXTRA_FOOD_EXPLORE,
                TaskTag.BOSS_FIGHT});
        this.controller = controller;
    }

    @Override
    public boolean execute() {
        Player local = Players.getLocal();
        // Because && binds tighter than ||, this returns false when there is no local player, or
        // when the context is active and the player is standing still.
        if (local == null || !local.isMoving() && context.isActive()) {
            return false;
        }

        if (!context.isActive() && controller.isBusy()) {
            return false;
        }

        int potionCount = Inventory.getCount(e -> NpcIdGroups.idGroup23882List.contains(e.getId()));
        // Negative when more potions are held than the target, so the exact-zero check below is
        // then skipped.
        int potionsToMake = context.getPotionTarget() - potionCount;

        if (context.getTag() == TaskTag.EXTRA_FOOD_EXPLORE && potionsToMake == 0
                && GameItem.CRYSTAL_DUST.getCount() > 0) {
            Item crystalDust = Inventory.getFirst(GameItem.CRYSTAL_DUST.getId());
            if (crystalDust != null) {
                crystalDust.interact(ACTIONS[0]);
                return true;
            }
        }

        // When needsMoreDust is false, the grinding tool gets ACTIONS[1] before any grinding or
        // mixing step.
        if (!needsMoreDust()) {
            Item grindingTool = Inventory.getFirst(m -> NpcIdGroups.idGroup23865List.contains(m.getId()));
            if (grindingTool != null) {
                grindingTool.interact(ACTIONS[1]);
                return true;
            }
        }

        if (context.getPotionTarget() == 0) {
            return false;
        }

        // canCraftShards issues the shard-on-tool interaction itself, so true here means an action
        // was already taken.
        if (canCraftShards()) {
            return true;
        }
        
        Item herb = Inventory.getFirst(i -> GameItem.HERB.getIds().contains(i.getId()));
        Item potion = Inventory.getFirst(p -> NpcIdGroups.idGroup23881List.contains(p.getId()));

        if (herb != null || potion != null) {
            // fillVial runs first, and combineDustWith is tried only if it issues nothing, so
            // herbs take priority over dust.
            if (!fillVial(herb) && !combineDustWith(potion)) {
                return false;
            }

            controller.setDelay(TASK_WAIT_STATE);
            return true;
        }

        return false;
    }
    
    private boolean fillVial(Item herb) {
        if (herb == null) {
            return false;
        }
        
        // Matches items whose id directly follows one of the vial ids
        Item vial = Inventory.getFirst(v -> GearItem.VIAL.getIds().contains(v.getId() - 1));
        if (vial == null) {
            return false;
        }
        
        herb.useOn(vial);
        return true;
    }

    private boolean combineDustWith(Item potion) {
        if (potion == null) {
            return false;
        }
        
        Item crystalDust = Inventory.getFirst(GameItem.CRYSTAL_DUST.getId());
        // Requires ten dust for every counted vial, for example 3 vials need at least 30 dust.
        if (crystalDust == null || crystalDust.getQuantity() < countVials() * NUMBER_OF_DUST_FOR_COMBINATION) {
            return false;
        }

        crystalDust.useOn(potion);
        return true;
    }

    /**
     * Counts both the plain vial id and idGroup23881List items, so each vial awaiting dust is
     * counted.
     */
    private int countVials() {
        return Inventory.getCount(GearItem.VIAL.getId()) +
                Inventory.getCount(p -> NpcIdGroups.idGroup23881List.contains(p.getId()));
    }

    private boolean canCraftShards() {
        int potionTarget = context.getPotionTarget();
        int maxMakeAmount = potionTarget + 1;
        // Example: target 2 and 1 vial gives 3 * 20 + 1 * 10 = 70 shards; below that it stops here
        // unless the tag is EXTRA_FOOD_EXPLORE.
        int totalRequiredShards = maxMakeAmount * SHARD_REQUIRED_FOR_DUST + countVials() * NUMBER_OF_DUST_FOR_COMBINATION;
        if (GameItem.CRYSTAL_SHARD.getCount() < totalRequiredShards
                && context.getTag() != TaskTag.EXTRA_FOOD_EXPLORE) {
            return false;
        }

        int potionCount = Inventory.getCount(e -> NpcIdGroups.idGroup23882List.contains(e.getId()));
        int potionsToMake = potionTarget - potionCount;
        // Grinding stops once dust covers the remaining potions, for example target 3 with 1
        // potion held stops at 20 dust.
        if (GameItem.CRYSTAL_DUST.getCount() >= potionsToMake * NUMBER_OF_DUST_FOR_COMBINATION) {
            return false;
        }
        
        Item crystalShard = Inventory.getFirst(GameItem.CRYSTAL_SHARD.getId());
        // The first shard stack must also cover ten per counted vial.
        if (crystalShard == null || crystalShard.getQuantity() < NUMBER_OF_DUST_FOR_COMBINATION * countVials()) {
            return false;
        }
        
        Item grindingTool = Inventory.getFirst(m -> NpcIdGroups.idGroup23865List.contains(m.getId()));
        if (grindingTool == null) {
            return false;
        }

        crystalShard.useOn(grindingTool);
        return true;
    }

    private boolean needsMoreDust() {
        final int potionTarget = context.getPotionTarget();
        // Both must hold: dust below ten per targeted potion and fewer potions than the target,
        // for example target 4 needs under 40 dust.
        if (GameItem.CRYSTAL_DUST.getCount() < NUMBER_OF_DUST_FOR_COMBINATION * potionTarget) {
            if (Inventory.getCount(m -> NpcIdGroups.idGroup23882List.contains(m.getId())) < potionTarget) {
                return true;
            }
        }

        return false;
    }

    // Base64-decodes the data, then XORs it with the repeating key
    private static String decode(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            // The key repeats by taking the index modulo its length.
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }
}
