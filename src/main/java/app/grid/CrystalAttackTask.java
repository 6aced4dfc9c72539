package app.grid;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(name = "Attacking for Crystals", priority = 2, blocking = true)
public class CrystalAttackTask extends BaseTask
{
    private final Settings state;
    private static int[] constants;
    private static String[] strings;
    private int lastInteractTick;

    static {
        initConstants();
        initStrings();
    }
    // Decrypts a Base64 DES ciphertext with a key derived from the digest of the given key text
    private static String decryptDes(final String text, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[9]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(constants[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isDifferent(final Object o, final Object o2) {
        return o != o2;
    }

    // Fills the table of integer constants used throughout this class
    private static void initConstants() {
        (constants = new int[10])[0] = "   ".length();
        CrystalAttackTask.constants[1] = ((0x90 ^ 0xA2) & ~(0xB8 ^ 0x8A));
        CrystalAttackTask.constants[2] = " ".length();
        CrystalAttackTask.constants[3] = "  ".length();
        CrystalAttackTask.constants[4] = (0x2C ^ 0x20 ^ (0x49 ^ 0x40));
        CrystalAttackTask.constants[5] = (16 + 5 - -191 + 35 ^ 4 + 14 - 12 + 161);
        CrystalAttackTask.constants[6] = (114 + 46 - 143 + 133 ^ 34 + 127 - 114 + 85);
        CrystalAttackTask.constants[7] = (0x72 ^ 0x5A);
        CrystalAttackTask.constants[8] = (0x28 ^ 0x22);
        CrystalAttackTask.constants[9] = (0x4A ^ 0x42);
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static void initStrings() {
        (CrystalAttackTask.strings = new String[CrystalAttackTask.constants[3]])[CrystalAttackTask.constants[1]] = decryptXor("", "");
        CrystalAttackTask.strings[CrystalAttackTask.constants[2]] = decryptDes("", "");
    }

    private static boolean isSame(final Object o, final Object o2) {
        return o == o2;
    }

    @Inject
    public CrystalAttackTask(final TaskContext taskContext, final Settings state) {
        super(taskContext, new TaskTag[] { TaskTag.FIRST_ROTATION_EXPLORE, TaskTag.DEMI_BOSS_EXPLORE, TaskTag.EXTRA_FOOD_EXPLORE });
        this.lastInteractTick = CrystalAttackTask.constants[1];
        this.state = state;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isAtLeast(final int n, final int n2) {
        return n >= n2;
    }

    @Override
    public boolean execute() {
        final Player local = Players.getLocal();
        if (isNull(local)) {
            return CrystalAttackTask.constants[1] != 0;
        }
        final int tickCount = Static.getClient().getTickCount();
        if (!isNonZero(context.hasTarget() ? 1 : 0) || isZero(context.isBusy() ? 1 : 0)) {
            return CrystalAttackTask.constants[1] != 0;
        }
        if (isNotNull(context.getTarget()) && isNotNull(local.getInteracting())) {
            return CrystalAttackTask.constants[1] != 0;
        }
        if (isPositive(this.lastInteractTick) && isLess(tickCount - this.lastInteractTick, CrystalAttackTask.constants[4])) {
            return CrystalAttackTask.constants[1] != 0;
        }
        if (isNotNull(local.getInteracting()) && isDifferent(context.getTag(), TaskTag.FIRST_ROTATION_EXPLORE)) {
            this.lastInteractTick = tickCount;
            return CrystalAttackTask.constants[2] != 0;
        }
        final Map<?, Integer> itemCounts = context.getRequiredItems();
        if (isZero(itemCounts.containsKey(GameItem.CRYSTAL_SHARD) ? 1 : 0)) {
            return CrystalAttackTask.constants[1] != 0;
        }
        final int shardsNeeded = itemCounts.get(GameItem.CRYSTAL_SHARD);
        if (isNegative(shardsNeeded)) {
            return CrystalAttackTask.constants[1] != 0;
        }
        final int shardCount = GameItem.CRYSTAL_SHARD.getCount();
        final PlayerState anchor = context.getLocator().getCandidate();
        int inDemiBoss = isSame(context.getTag(), TaskTag.DEMI_BOSS_EXPLORE) ? 1 : 0;
        int searchAnyTarget;
        if (isZero(inDemiBoss) && !isSame(context.getTag(), TaskTag.EXTRA_FOOD_EXPLORE)) {
            searchAnyTarget = CrystalAttackTask.constants[1];
        }
        else {
            searchAnyTarget = CrystalAttackTask.constants[2];
        }
        NPC npc = null;
        if (!isNonZero(inDemiBoss)) {
            if (isZero(context.hasDemiBoss() ? 1 : 0) && isGreater(shardCount, CrystalAttackTask.constants[7])) {
                return CrystalAttackTask.constants[1] != 0;
            }
        }
        else if (isNonZero(context.getRequiredItems().entrySet().stream().anyMatch(entry -> {
            int result;
            if (isPositive(entry.getValue()) && isDifferent(entry.getKey(), GameItem.CRYSTAL_SHARD)) {
                result = CrystalAttackTask.constants[2];
            }
            else {
                result = CrystalAttackTask.constants[1];
            }
            return result != 0;
        }) ? 1 : 0)) {
            if (!isAtLeast(shardsNeeded, CrystalAttackTask.constants[5])) {
                return CrystalAttackTask.constants[1] != 0;
            }
            final NPC nearest = NPCs.getNearest(Predicates.ids(NpcIdGroups.npcIdRangeGroups[CrystalAttackTask.constants[2]]));
            if (!isNotNull(nearest) || isGreater(nearest.distanceTo(local), CrystalAttackTask.constants[6])) {
                return CrystalAttackTask.constants[1] != 0;
            }
            if (isZero(Players.getLocal().isMoving() ? 1 : 0)) {
                return CrystalAttackTask.constants[1] != 0;
            }
            npc = nearest;
        }
        if (isNull(npc) && isSame(context.getTag(), TaskTag.FIRST_ROTATION_EXPLORE)) {
            npc = NPCs.getNearest(target -> {
                int result;
                if (isZero(target.isDead() ? 1 : 0) && isNonZero(Predicates.ids(NpcIdGroups.npcIdRangeGroups[CrystalAttackTask.constants[1]]).test(target) ? 1 : 0) && (!isNotNull(anchor) || isNonZero(anchor.isNear(target.getWorldLocation()) ? 1 : 0))) {
                    result = CrystalAttackTask.constants[2];
                }
                else {
                    result = CrystalAttackTask.constants[1];
                }
                return result != 0;
            });
        }
        if (isNull(npc) && isNonZero(searchAnyTarget)) {
            npc = NPCs.getNearest(target -> {
                int result;
                if (isZero(target.isDead() ? 1 : 0) && (!isZero(Predicates.ids(NpcIdGroups.npcIdRangeGroups[CrystalAttackTask.constants[2]]).test(target) ? 1 : 0) || isNonZero(Predicates.ids(NpcIdGroups.npcIdRangeGroups[CrystalAttackTask.constants[1]]).test(target) ? 1 : 0))) {
                    result = CrystalAttackTask.constants[2];
                }
                else {
                    result = CrystalAttackTask.constants[1];
                }
                return result != 0;
            });
            if (isNull(npc) && isNonZero(Equipment.contains(GearItem.TIER_3_STAFF.getId()) ? 1 : 0)) {
                npc = NPCs.getNearest(target -> {
                    int result;
                    if (isZero(target.isDead() ? 1 : 0) && isNonZero(Arrays.stream(NpcPrayerInfo.values()).anyMatch(prayerInfo -> prayerInfo.matches(target)) ? 1 : 0)) {
                        result = CrystalAttackTask.constants[2];
                    }
                    else {
                        result = CrystalAttackTask.constants[1];
                    }
                    return result != 0;
                });
            }
        }
        if (isNull(npc)) {
            return CrystalAttackTask.constants[1] != 0;
        }
        final WorldPoint worldLocation = local.getWorldLocation();
        final int distanceTo = npc.distanceTo(worldLocation);
        if (isGreater(distanceTo, CrystalAttackTask.constants[8])) {
            final var locator = context.getLocator();
            final PlayerState nearestCandidate = locator.filter(candidate -> {
                int result;
                if (isZero(candidate.isIdle() ? 1 : 0) && isNonZero(candidate.isNear(locator.regionAt(worldLocation)) ? 1 : 0)) {
                    result = CrystalAttackTask.constants[2];
                }
                else {
                    result = CrystalAttackTask.constants[1];
                }
                return result != 0;
            }).stream().min(Comparator.comparingInt(candidate -> (int)candidate.getLocation().distanceToHypotenuse(worldLocation))).orElse(null);
            if (isNotNull(nearestCandidate) && isLess(nearestCandidate.getLocation().distanceTo(worldLocation), distanceTo)) {
                return context.walkTo(nearestCandidate, worldLocation);
            }
            if (isGreater(distanceTo - npc.distanceTo(locator.getOrigin().getLocation()), CrystalAttackTask.constants[6])) {
                final Item firstItem;
                if (isNotNull(firstItem = Inventory.getFirst(item -> NpcIdGroups.idGroup23904List.contains(item.getId())))) {
                    firstItem.interact(CrystalAttackTask.strings[CrystalAttackTask.constants[1]]);
                    return CrystalAttackTask.constants[2] != 0;
                }
            }
            final WorldPoint targetLocation = npc.getWorldLocation();
            return context.walkTo(locator.neighbours(locator.regionAt(worldLocation)).stream().min(Comparator.comparingInt(candidate -> (int)candidate.getLocation().distanceToHypotenuse(targetLocation))).orElse(locator.getOrigin()), worldLocation);
        }
        if (isZero(this.state.isAutoAttack() ? 1 : 0)) {
            npc.interact(CrystalAttackTask.strings[CrystalAttackTask.constants[2]]);
        }
        return CrystalAttackTask.constants[2] != 0;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isNegative(final int n) {
        return n < 0;
    }

    // Decodes Base64 text and XORs it with the repeating key
    private static String decryptXor(final String encoded, final String key) {
        final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        int keyIndex = CrystalAttackTask.constants[1];
        final char[] keyChars = key.toCharArray();
        for (final char c : decoded.toCharArray()) {
            sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(sb);
    }
}
