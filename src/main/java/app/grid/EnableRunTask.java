package app.grid;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Enabling Run", priority = 5)
public class EnableRunTask extends Task
{
    private static String[] strings;
    private static int[] constants;

    static {
        initConstants();
        initStrings();
    }
    // Decrypts a Base64 Blowfish ciphertext with a key derived from the digest of the given key text
    private static String decryptBlowfish(final String text, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher instance = Cipher.getInstance("Blowfish");
            instance.init(EnableRunTask.constants[4], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    // Fills the table of integer constants used throughout this class
    private static void initConstants() {
        (EnableRunTask.constants = new int[5])[0] = (33 + 35 - 1 + 63 ^ 62 + 29 - -5 + 40);
        EnableRunTask.constants[1] = (179 + 178 - 284 + 137 ^ 67 + 146 - 133 + 116) & (25 + 80 - 3 + 57 ^ 64 + 37 - 11 + 47 ^ -" ".length());
        EnableRunTask.constants[2] = " ".length();
        EnableRunTask.constants[3] = (0xCA ^ 0xC5);
        EnableRunTask.constants[4] = "  ".length();
    }

    private static boolean isAtMost(final int n, final int n2) {
        return n <= n2;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static void initStrings() {
        (EnableRunTask.strings = new String[EnableRunTask.constants[2]])[EnableRunTask.constants[1]] = decryptBlowfish("", "");
    }

    @Override
    public boolean run() {
        if (isZero(Movement.isStaminaBoosted() ? 1 : 0) && isAtMost(Movement.getRunEnergy(), EnableRunTask.constants[0])) {
            final Item potion;
            if (isNotNull(potion = Inventory.getFirst(item -> NpcIdGroups.idGroup23882List.contains(item.getId())))) {
                potion.interact(EnableRunTask.strings[EnableRunTask.constants[1]]);
                return EnableRunTask.constants[2] != 0;
            }
        }
        if (isAtMost(Movement.getRunEnergy(), EnableRunTask.constants[3])) {
            return EnableRunTask.constants[1] != 0;
        }
        if (!isZero(Movement.isRunEnabled() ? 1 : 0)) {
            return EnableRunTask.constants[1] != 0;
        }
        if (isNull(Widgets.get(WidgetInfo.MINIMAP_TOGGLE_RUN_ORB))) {
            return EnableRunTask.constants[1] != 0;
        }
        Movement.toggleRun();
        return EnableRunTask.constants[2] != 0;
    }
}
