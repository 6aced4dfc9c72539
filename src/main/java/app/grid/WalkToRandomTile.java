/*
 * Walks to a random tile in a fixed area when the config's wait-after-attempt flag is on and
 * movement is due, reporting whether a walk was issued.
 */
package app.grid;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.unethicalite.api.coords.RectangularArea;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name="Walking to random tile", priority=12, blocking=true)
public class WalkToRandomTile extends BaseTask {
    private final RectangularArea area;
    
    @Inject
    public WalkToRandomTile(final TaskContext ctx) {
        super(ctx, new TaskTag[]{TaskTag.OUTSIDE});
        // Corners (3027, 6124) to (3037, 6125) give an 11-by-2 tile area on plane 1.
        this.area = new RectangularArea(3027, 6124, 3037, 6125, 1);
    }
    
    @Override
    public boolean execute() {
        // If the flag is off, the task does nothing and returns false.
        if (isZero(context.getConfig().waitAfterAttempt() ? 1 : 0)) {
            return "".length() != 0;
        }
        if (isNonZero(Movement.shouldWalk() ? 1 : 0)) {
            Movement.walkTo(this.area.getRandomTile());
            // Returns true only after issuing a walk, following a short pause.
            sleep(100);
            return " ".length() != 0;
        }
        // Returns false when no walk is needed.
        return "".length() != 0;
    }
    
    private static boolean isZero(final int n) {
        return n == 0;
    }
    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }
}
