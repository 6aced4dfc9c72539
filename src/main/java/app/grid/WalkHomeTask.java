/*
 * Sends the local player back to the locator's origin, first using an inventory item from a fixed
 * id group if one is held. Unless the context already asks for a return home, it acts only when
 * the inventory holds a crystal shard or fish and the context reports it is ready. The action
 * string used on that item is decrypted once in the static initializer.
 */
package app.grid;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
    name = "Walking home",
    priority = 1
)
public class WalkHomeTask extends BaseTask {
    @Inject
    public WalkHomeTask(TaskContext ctx) {
        super(ctx, TaskTag.EXTRA_FOOD_EXPLORE);
    }

    @Override
    public boolean execute() {
        Player local =  Players.getLocal();
        // Without a local player there is no location, so the task reports no work done.
        if (isNull(local)) {
            return false;
        }

        if (isZero(context.shouldReturnHome() ? 1 : 0)) {
            // matches crystal shards or fish
            boolean hasShardsOrFish = context.hasInventoryItem(item -> {
                // This reads as "item is the shard or item is the fish". Both tests compare by
                // reference identity, not equals.
                return
                    !(isNotSame(item, GameItem.CRYSTAL_SHARD) && !isSame(item, GameItem.FISH));
            });
            if (isZero(hasShardsOrFish ? 1 : 0)) {
                return false;
            }
            if (isZero(context.isReadyToReturn() ? 1 : 0)) {
                return false;
            }
        }
        // A matching item is used instead of walking, and the task returns true after that single
        // interaction.
        Item exitItem = Inventory.getFirst(item -> {
            return NpcIdGroups.idGroup23904List.contains(item.getId());});
        if (isNotNull(exitItem)) {
            exitItem.interact(stringConstants[intConstants[1]]);
            return true;
        }
        // Otherwise the task walks from the player's current tile to the origin and returns
        // walkTo's result.
        return context.walkTo(context.getLocator().getOrigin(), local.getWorldLocation());
    }

    /*============================================================

    INTERNALLY USED METHODS

    ============================================================*/
    private static String decrypt(String msg, String keyStr) {
        try {
            // The key string is hashed and the digest is truncated, so any key string yields a key
            // of fixed size.
            byte[] digest = MessageDigest.getInstance("").digest(keyStr.getBytes(StandardCharsets.UTF_8));
            byte[] keyBytes = Arrays.copyOf(digest, 0x3c ^ 0 ^ (0x5d ^ 0x69));
            SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // Two is Cipher.DECRYPT_MODE.
            cipher.init("  ".length(), key);
            byte[] bytes = msg.getBytes(StandardCharsets.UTF_8);
            byte[] decoded = Base64.getDecoder().decode(bytes);
            byte[] decrypted = cipher.doFinal(decoded);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    /**
     * Callers pass booleans as 1 or 0, so isZero(x ? 1 : 0) means x is false.
     */
    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNotSame(Object value1, Object value2) {
        return !(value1 == value2);
    }

    private static boolean isSame(Object value1, Object value2) {
        return value1 == value2;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static final String[] stringConstants;
    private static final int[] intConstants;

    static {
        intConstants = new int[4];
        intConstants[0] = " ".length();
        intConstants[1] = (0x62 ^ 0x30) & ~(0x5b ^ 9);
        intConstants[2] = 0x3c ^ 0 ^ (0x5d ^ 0x69);
        intConstants[3] =  "  ".length();

        // intConstants[0] is one, so this array holds a single string.
        stringConstants = new String[intConstants[0]];
        stringConstants[intConstants[1]] = decrypt("", "");
    }
}
