/*
 * Gathers raw fish lying inside the origin area and then cooks them at the nearest matching
 * object, as a blocking task tagged only for boss fight preparation. Each execute call does one
 * step: take one ground fish while the inventory has room, otherwise wait while the fish count
 * from GameItem.FISH is still falling, otherwise use a matching inventory item if hitpoints are
 * low and then interact with the range. The field lastFishCount carries the last seen count
 * between calls. The static strings table, filled after the constants, supplies the interaction
 * options.
 */
package app.grid;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.unethicalite.api.commons.Time;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Cooking food", priority = 4, blocking = true)
@Singleton
public class CookingTask extends BaseTask {
    /**
     * Starts at Integer.MAX_VALUE so the first nonzero count is always smaller and triggers one
     * tick of waiting; reset to the same value (constants[2]) once no fish remain. As a Guice
     * singleton, one instance keeps this value across calls.
     */
    private int lastFishCount = Integer.MAX_VALUE;
    private static String[] strings;
    private static int[] constants;

    static {
        // initConstants must run first, because initStrings sizes and indexes its table from the
        // constants array.
        CookingTask.initConstants();
        CookingTask.initStrings();
    }

    private static void initStrings() {
        // Three slots (constants[5]): slot 0 from decryptDesNoKey, slot 1 from decryptXor, slot 2
        // from decryptDes; a decoder that fails leaves null in its slot.
        CookingTask.strings = new String[CookingTask.constants[5]];
        CookingTask.strings[CookingTask.constants[1]] = CookingTask.decryptDesNoKey("", "");
        CookingTask.strings[CookingTask.constants[0]] = CookingTask.decryptXor("", "");
        CookingTask.strings[CookingTask.constants[4]] = CookingTask.decryptDes("", "");
    }

    private static boolean isNull(final Object object) {
        return object == null;
    }

    private static void initConstants() {
        // Index map: 0 and 1 hold 1 and 0, used both as true/false and as array indices; 2 is the
        // reset value for lastFishCount; 4 is string index 2 and also the cipher mode, since 2
        // equals Cipher.DECRYPT_MODE; 5 is the string table size.
        CookingTask.constants = new int[7];
        CookingTask.constants[0] = 1;
        CookingTask.constants[1] = 0;
        CookingTask.constants[2] = Integer.MAX_VALUE;
        // hitpoints below the maximum at which food is eaten
        CookingTask.constants[3] = 20;
        CookingTask.constants[4] = 2;
        CookingTask.constants[5] = 3;
        // DES key length in bytes
        CookingTask.constants[6] = 8;
	}

	/**
	 * Turns the 0/1 constants into booleans, so isTrue(constants[0]) gives true and
	 * isTrue(constants[1]) gives false; every return of execute passes through here.
	 */
	private static boolean isTrue(final int state) {
		return state != 0;
	}

	private static boolean isPositive(final int total) {
		return total > 0;
	}

	@Override
	public boolean execute() {
		final GridTile origin = context.getLocator().getOrigin();
		// Keeps only ground items whose location lies within the origin area and whose id is in
		// the FISH id set.
		final List<TileItem> fishList = TileItems.getAll(item -> CookingTask.isTrue(origin.contains(item.getWorldLocation()) ? 1 : 0) && CookingTask.isTrue(GameItem.FISH.getIds().contains(item.getId()) ? 1 : 0));
		if (CookingTask.isPositive(fishList.size()) && CookingTask.isPositive(Inventory.getFreeSlots())) {
			// Interacts with the first listed fish only, so one item is handled per call.
			fishList.get(CookingTask.constants[1]).interact(CookingTask.strings[CookingTask.constants[1]]);
			// Re-queries instead of reusing fishList so the stored raw count reflects the ground
			// after the interaction call.
			origin.setRawFishCount(TileItems.getAll(item -> CookingTask.isTrue(origin.contains(item.getWorldLocation()) ? 1 : 0) && CookingTask.isTrue(GameItem.FISH.getIds().contains(item.getId()) ? 1 : 0)).size());
			return CookingTask.isTrue(CookingTask.constants[0]);
		}
		// Reached when there is no ground fish or no free slot; the stored count is then the
		// filtered list size.
		origin.setRawFishCount(fishList.size());
		final int fishCount = GameItem.FISH.getCount();
		// No fish left: resetting lastFishCount makes the next batch start with the wait step
		// again, and returning false ends this task's turn.
		if (CookingTask.isZero(fishCount)) {
			this.lastFishCount = CookingTask.constants[2];
			return CookingTask.isTrue(CookingTask.constants[1]);
		}
		// wait a tick while the fish count keeps dropping
		if (CookingTask.isLessThan(fishCount, this.lastFishCount)) {
			// Example: with lastFishCount at MAX, a count of 5 stores 5, sleeps a tick and returns
			// true; if the next call still sees 5 it falls through to the range, while 4 waits
			// again. The range is used only once the count holds steady between calls.
			this.lastFishCount = fishCount;
			Time.sleepTick();
			return CookingTask.isTrue(CookingTask.constants[0]);
		}
		// The nearest object whose id is in idGroup36077List; with none in reach the task returns
		// false.
		final TileObject range = TileObjects.getNearest(object -> NpcIdGroups.idGroup36077List.contains(object.getId()));
		if (CookingTask.isNull(range)) {
			return CookingTask.isTrue(CookingTask.constants[1]);
		}
		if (CookingTask.isNull(Players.getLocal())) {
			return CookingTask.isTrue(CookingTask.constants[1]);
		}
		// Strictly below level minus 20: at level 99 a boosted value of 78 triggers it, while 79
		// does not.
		if (CookingTask.isLessThan(Skills.getBoostedLevel(Skill.HITPOINTS), Skills.getLevel(Skill.HITPOINTS) - CookingTask.constants[3])) {
			final Item healingItem = Inventory.getFirst(item -> NpcIdGroups.idGroup23874List.contains(item.getId()));
			// Without a matching item the healing step is skipped and the range is still used.
			if (CookingTask.isNotNull(healingItem)) {
				healingItem.interact(CookingTask.strings[CookingTask.constants[0]]);
			}
		}
		range.interact(CookingTask.strings[CookingTask.constants[4]]);
		return CookingTask.isTrue(CookingTask.constants[0]);
	}

	// Decodes an obfuscated string constant with a DES key derived from the second argument
	private static String decryptDes(String s0, final String s1) {
		// The key is the digest of s1's UTF-8 bytes, cut or zero-padded to 8 bytes (constants[6])
		// by Arrays.copyOf; s0 is Base64-decoded, decrypted and read back as UTF-8. Any exception
		// is printed and null is returned.
		try {
			final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s1.getBytes(StandardCharsets.UTF_8)), CookingTask.constants[6]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(CookingTask.constants[4], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(s0.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Inject
	public CookingTask(final TaskContext ctx) {
		// Guice supplies the context; the tag array is built by the static tags().
		super(ctx, CookingTask.tags());
	}

	private static TaskTag[] tags() {
		// One-element array (constants[0] is 1) holding PREPARE_BOSS_FIGHT at index 0.
		final TaskTag[] array = new TaskTag[CookingTask.constants[0]];
		array[CookingTask.constants[1]] = TaskTag.PREPARE_BOSS_FIGHT;
		return array;
	}

	private static boolean isZero(final int value) {
		return value == 0;
	}

	private static boolean isLessThan(final int n, final int n2) {
		return n < n2;
	}

	// Decodes an obfuscated string constant by XOR with the second argument
	private static String decryptXor(String s0, final String s1) {
		// Each decoded char is XORed with key char n % key length, cycling the key: with a 3-char
		// key, char 4 uses key char 1.
		s0 = new String(Base64.getDecoder().decode(s0.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] charArray = s1.toCharArray();
		int n = CookingTask.constants[1];
		final char[] toCharArray = s0.toCharArray();
		for (int length = toCharArray.length, i = CookingTask.constants[1]; CookingTask.isLessThan(i, length); ++i) {
			sb.append((char) (toCharArray[i] ^ charArray[n % charArray.length]));
			++n;
		}
		return String.valueOf(sb);
	}

	// Decodes an obfuscated string constant with a key derived from the second argument
	private static String decryptDesNoKey(String s0, final String s1) {
		// Unlike decryptDes, the whole digest becomes the key with no truncation to 8 bytes;
		// decoding and error handling are the same.
		try {
			final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s1.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(CookingTask.constants[4], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(s0.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isNotNull(final Object object) {
		return object != null;
	}
}
