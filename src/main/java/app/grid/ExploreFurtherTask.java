/*
 * Runs one exploration step for a room-clearing routine on each execute call. It returns false
 * without acting while the local player is interacting, when there is no locator, when the context
 * asks to pause or stop, or when no demi-bosses remain outside extra-food mode. Otherwise it picks
 * the lowest-cost room that is not completed, preferring rooms that are not blocked, and walks
 * there. If the room is far from the player it uses a shortcut item instead. When no room is left
 * it walks back to the origin and then switches the tag to boss preparation.
 */
package app.grid;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;
import java.util.Optional;

import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Exploring further", priority = 1)
public class ExploreFurtherTask extends BaseTask {
    @Inject
    public ExploreFurtherTask(TaskContext context) {
        // The task is tied to these two tags; the context's current tag tells them apart in
        // execute.
        super(context, new TaskTag[]{TaskTag.DEMI_BOSS_EXPLORE, TaskTag.EXTRA_FOOD_EXPLORE});
    }

    @Override
    public boolean execute() {
        // Don't explore while interacting with something
        Player player = Players.getLocal();
        if (notNull(player.getInteracting())) {
            return false;
        }

        Locator locator = context.getLocator();
        if (isNull(locator)) {
            return false;
        }

        boolean isExtraFood = context.getTag() == TaskTag.EXTRA_FOOD_EXPLORE;

        NpcFilter demiBosses = context.getNpcFilter();
        // A null filter does not stop exploring; a zero count stops it only outside extra-food
        // mode.
        if (notNull(demiBosses) && isZero(demiBosses.getStatus().getCount()) && !isExtraFood) {
            return false;
        }

        if (context.shouldPauseExploring()) {
            return false;
        }

        if (context.shouldStopExploring()) {
            return false;
        }

        // Cheapest candidate that is neither completed nor blocked
        Optional<PlayerState> optional = locator.filter(room -> !room.isCompleted() && !room.isBlocked()).stream()
                .min(Comparator.comparing(PlayerState::getCost));
        // Blocked rooms are used only when every uncompleted room is blocked.
        if (optional.isEmpty()) {
            // Otherwise the cheapest candidate that is not completed
            optional = locator.filter(room -> !room.isCompleted()).stream()
                    .min(Comparator.comparing(PlayerState::getCost));
            if (optional.isEmpty()) {
                // Nothing left to explore: prepare the boss fight at the origin, or head back to it first
                var origin = context.getLocator().getOrigin();
                var wp = player.getWorldLocation();
                // The tag changes only once the player stands inside the origin, so the boss step
                // starts from there.
                if (origin.contains(wp)) {
                    context.setTag(TaskTag.PREPARE_BOSS_FIGHT);
                    return true;
                }

                // Reports true even if walking fails, unlike the final walk, whose result is
                // returned.
                context.walkTo(origin, wp);
                return true;
            }
        }

        var candidate = optional.get();

        // If the candidate is much farther from us than from the origin, use a shortcut item when we have one
        var distanceFromPlayer = candidate.getLocation().distanceToHypotenuse(player.getWorldLocation());
        var distanceFromOrigin = candidate.getLocation().distanceToHypotenuse(locator.getOrigin().getLocation());
        // Example: the room is 50 from the player and 10 from the origin, so the difference is 40
        // and the item is used; a difference of exactly 32 still walks.
        if (greaterThan(distanceFromPlayer - distanceFromOrigin, 32.0f)) {
            var item = Inventory.getFirst(i -> NpcIdGroups.idGroup23904List.contains(i.getId()));
            if (notNull(item)) {
                // Uses the first decoded action name, which the static block sets when the class
                // loads.
                item.interact(stringConstants[0]);
                return true;
            }
        }

        // Walk towards the chosen candidate
        return context.walkTo(candidate, player.getWorldLocation());
    }

    static {
        // Runs at class load, so the constants exist before any execute call.
        initStringConstants();
    }

    private static String[] stringConstants;

    // Base64-decodes the text, then XORs it with the repeated key
    private static String decryptString(String encryptedText, String key) {
        // Decodes the Base64 bytes as UTF-8 first, so the XOR then works on chars, not on raw
        // bytes.
        encryptedText = new String(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);

        StringBuilder decrypted = new StringBuilder();
        char[] keyArray = key.toCharArray();
        int keyIndex = 0;
        char[] decryptArray = encryptedText.toCharArray();
        int length = decryptArray.length;

        for (int i = 0; isLessThan(i, length); i++) {
            char cryptChar = decryptArray[i];
            // The key repeats: the char at index i is XORed with key char i modulo the key length.
            decrypted.append((char) (cryptChar ^ keyArray[keyIndex % keyArray.length]));

            keyIndex++;
        }
        return String.valueOf(decrypted);
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    private static void initStringConstants() {
        stringConstants = new String[1];
        stringConstants[0] = decryptString("", "");
    }

    private static boolean greaterThan(float a, float b) {
        return (a > b);
    }

    private static boolean isZero(int value) {
        return (value == 0);
    }

    /**
     * Wraps isNull so the null checks in execute read the same way.
     */
    private static boolean notNull(Object object) {
        return !(isNull(object));
    }

    private static boolean isNull(Object object) {
        return (object == null);
    }
}
