/*
 * Defines a blocking task that, unless the shared context says to skip, finds the nearest NPC
 * interacting with the local player and offering one action name, then invokes a second action
 * name on it. Both names come from a static string table built once in the static initializer,
 * where initConstants must run before initStrings because the table's size and slot indexes come
 * from the constants array. run returns true only when it sends an interaction.
 */
package app.grid;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Picking up pet", priority = 250, blocking = true)
public class PickupPetTask extends Task {

    /**
     * Injected shared state; run reads only its shouldSkip result.
     */
    private final TaskContext context;

    @Inject
    public PickupPetTask(TaskContext context) {
        this.context = context;
    }

    @Override
    public boolean run() {
        // Returning false reports that the task did nothing this call.
        if (this.context.shouldSkip()) return false;
        // Nearest NPC that follows the local player and offers the pickup action
        final NPC pet = NPCs.getNearest(npc -> {
            // Index constants[1] is 1, the second table entry, read again for each candidate NPC.
            final String action = strings[constants[1]];
            // Both must hold: the NPC's interaction target equals the local player, and one of its
            // action names matches exactly.
            return Players.getLocal().equals(npc.getInteracting()) && npc.hasAction(given -> action.equals(given));
        });
        if (isNull(pet)) return false;
        // Sends entry 0, which can differ from entry 1 used for matching.
        pet.interact(strings[constants[0]]);
        return true;
    }

    private static int[] constants;
    private static String[] strings;

    private static void initStrings() {
        // constants[2] is 2, sizing the table for slots 0 and 1.
        strings = new String[constants[2]];
        strings[constants[0]] = decryptXor("", "");
        strings[constants[1]] = decryptCipher("", "");
    }

    // Decodes a Base64 string and decrypts it with a key derived from the digest of the password
    private static String decryptCipher(String s, String s2) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher;
            (cipher = Cipher.getInstance("")).init(constants[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            // Any failure is printed and yields null, which initStrings stores unchanged.
            e.printStackTrace();
            return null;
        }
    }

    private static void initConstants() {
        constants = new int[3];
        constants[0] = 0;
        // The lengths of one- and two-space strings give 1 and 2, so the array holds 0, 1, 2.
        constants[1] = " ".length();
        constants[2] = "  ".length();
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    // Decodes a Base64 string and XORs it with the repeated key
    private static String decryptXor(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int i = constants[0];
        final char[] charArray2 = s.toCharArray();
        final int length = charArray2.length;
        int j = constants[0];
        while (isLess(j, length)) {
            // The key index wraps by modulo: with a 3-char key, output char j=4 uses key char 1.
            sb.append((char)(charArray2[j] ^ charArray[i % charArray.length]));
            ++i;
            ++j;
        }
        return String.valueOf(sb);
    }

    static {
        // initStrings reads constants, so swapping these calls would throw NullPointerException.
        initConstants();
        initStrings();
    }
}
