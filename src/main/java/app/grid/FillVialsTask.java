/*
 * Fills vials one per call by using the first inventory vial on the nearest object whose id is in
 * idGroup36078List and whose name equals the decoded string. It acts only when the injected
 * Settings object is not busy and the context's pending collection is empty. After a use it
 * records a delay of 3 on Settings, whose isBusy gate is checked first on each later call. It is
 * tagged for three phases.
 */
package app.grid;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Filling Vials", priority = 3, blocking = true)
public class FillVialsTask extends BaseTask {
    private static int[] constants;
    private static String[] strings;
    /**
     * Injected Settings instance whose busy state gates each run and which receives the delay
     * after a use.
     */
    private final Settings vialHelper;

    static {
       FillVialsTask.initConstants();
       FillVialsTask.initStrings();
    }

    @Override
    public boolean execute() {
        // While busy, the task returns false without acting.
        if(FillVialsTask.isTrue(vialHelper.isBusy() ? 1 : 0)) {
            return FillVialsTask.constants[1]!=0;
        } else if(FillVialsTask.isZero(context.getPending().isEmpty() ? 1 : 0)) {
            return FillVialsTask.constants[1]!=0;
        } else {
            final Item firstVial = Inventory.getFirst(GearItem.VIAL.getPredicate());
            // Both the id group and exact name equality with strings[0] must match.
            final TileObject nearestWaterSource = TileObjects.getNearest(object -> FillVialsTask.isTrue(NpcIdGroups.idGroup36078List.contains(object.getId()) ? 1 : 0) && FillVialsTask.isTrue(object.getName().equals(FillVialsTask.strings[FillVialsTask.constants[1]]) ? 1 : 0));
            // A vial and a target are both required; otherwise the call returns false.
            if(FillVialsTask.isNotNull(nearestWaterSource) && !FillVialsTask.isNull(firstVial)) {
                firstVial.useOn(nearestWaterSource);
                // Delay value 3 comes from constants[0].
                vialHelper.setDelay(FillVialsTask.constants[0]);
                return FillVialsTask.constants[2]!=0;
            } else {
                return FillVialsTask.constants[1]!=0;
            }
        }
    }

    private static boolean isNotNull(final Object object) {
        return object != null;
    }

    private static void initConstants() {
        // Index 0 holds 3 (tag count and delay), 1 holds 0 (false and the first index), 2 holds 1
        // (true), 3 holds 2.
        FillVialsTask.constants = new int[4];
        FillVialsTask.constants[0] = 3;
        FillVialsTask.constants[1] = 0;
        FillVialsTask.constants[2] = 1;
        FillVialsTask.constants[3] = 2;
    }

    private static void initStrings() {
        FillVialsTask.strings = new String[FillVialsTask.constants[2]];
        FillVialsTask.strings[FillVialsTask.constants[1]] = FillVialsTask.decryptXor("", "");
    }

    @Inject
    public FillVialsTask(final TaskContext ctx, final Settings vialHelper) {
        super(ctx, FillVialsTask.tags());
        this.vialHelper = vialHelper;
    }

    private static TaskTag[] tags() {
        // Three tags: FIRST_ROTATION_CREATE, PREPARE_BOSS_FIGHT and CREATING_T3_STAFF at indices 0
        // to 2.
        final TaskTag[] array = new TaskTag[FillVialsTask.constants[0]];
        array[FillVialsTask.constants[1]] = TaskTag.FIRST_ROTATION_CREATE;
        array[FillVialsTask.constants[2]] = TaskTag.PREPARE_BOSS_FIGHT;
        array[FillVialsTask.constants[3]] = TaskTag.CREATING_T3_STAFF;
        return array;
    }

    private static boolean isNull(final Object object) {
        return object == null;
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    // Decodes an obfuscated string constant by XOR with the second argument
    private static String decryptXor(String s0, final String s1) {
        // Same cyclic XOR as CookingTask.decryptXor: the Base64 text is decoded first, then each
        // char is XORed with key char n % key length.
        s0 = new String(Base64.getDecoder().decode(s0.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s1.toCharArray();
        int n = FillVialsTask.constants[1];
        final char[] toCharArray = s0.toCharArray();
        for (int length = toCharArray.length, i = FillVialsTask.constants[1]; isLessThan(i, length); ++i) {
            sb.append((char) (toCharArray[i] ^ charArray[n % charArray.length]));
            ++n;
        }
        return String.valueOf(sb);
    }

    private static boolean isZero(final int value) {
        return value == 0;
    }

    private static boolean isTrue(final int eax) {
        return eax != 0;
    }
}
