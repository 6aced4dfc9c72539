/*
 * Turns off active prayers one per call while the local player stands inside the origin area,
 * scanning Prayer.values() in declaration order and toggling the first enabled prayer. It returns
 * true after a toggle and false when there is no player, the player is outside the area or no
 * prayer is enabled, so repeated calls switch off every prayer. isBlocking is overridden to return
 * true.
 */
package app.grid;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(priority = 10, name = "Turning off prayers")
public class PrayerOffTask extends BaseTask {
   private static int[] constants;

   static {
      initConstants();
   }

   private static void initConstants() {
      constants = new int[4];
      constants[0] = 3;
      constants[1] = 0;
      constants[2] = 1;
      constants[3] = 2;
   }

   @Inject
   public PrayerOffTask(final TaskContext ctx) {
      super(ctx, tags());
   }

   private static TaskTag[] tags() {
      TaskTag[] array = new TaskTag[constants[0]];
      array[constants[1]] = TaskTag.FIRST_ROTATION_CREATE;
      array[constants[2]] = TaskTag.PREPARE_BOSS_FIGHT;
      array[constants[3]] = TaskTag.CREATING_T3_STAFF;
      return array;
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   private static boolean isLessThan(int n, int n2) {
      return n < n2;
   }

   @Override
   public boolean execute() {
      final Player local = Players.getLocal();
      if (isNull(local)) {
         return constants[1]!=0;
      } else {
         // Outside the origin area the task does nothing and returns false.
         if (isZero(context.getLocator().getOrigin().contains(local.getWorldLocation())?1:0)) {
            return constants[1]!=0;
         } else {
            Prayer[] values = Prayer.values();
            int length = values.length;
            int i = constants[1];

            // Example: with two prayers on, the first call toggles the earlier one in declaration
            // order, the second call the other, and the third returns false.
            while(isLessThan(i, length)) {
               Prayer p = values[i];
               if (isTrue(Prayers.isEnabled(p)?1:0)) {
                  Prayers.toggle(p);
                  return constants[2]!=0;
               }

               ++i;
            }

            return constants[1]!=0;
         }
      }
   }

   private static boolean isTrue(int value) {
      return value != 0;
   }

   private static boolean isNull(Object object) {
      return object == null;
   }

   @Override
   public boolean isBlocking() {
      // Always true, since constants[2] is 1; the @TaskDesc here sets no blocking flag.
      return constants[2]!=0;
   }
}
