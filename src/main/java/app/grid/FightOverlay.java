package app.grid;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.Overlay;
import net.unethicalite.api.entities.Players;

// A top-down map of the boss fight around the player: hazard tiles in red, the player's tile green when safe
@Singleton
public class FightOverlay extends Overlay {
    private static final int TILE = 8;
    private static final int RADIUS = 16;

    private final TaskContext context;
    private final EscapeHazard escapeHazard;

    @Inject
    public FightOverlay(TaskContext context, EscapeHazard escapeHazard) {
        this.context = context;
        this.escapeHazard = escapeHazard;
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        Player local = Players.getLocal();
        if (context.getTag() != TaskTag.BOSS_FIGHT || local == null) {
            return null;
        }
        WorldPoint center = local.getWorldLocation();
        for (WorldPoint point : escapeHazard.getHazardPoints()) {
            mark(graphics, center, point, Color.RED);
        }
        mark(graphics, center, center, escapeHazard.isSafe(center) ? Color.GREEN : Color.ORANGE);
        int size = (2 * RADIUS + 1) * TILE;
        return new Dimension(size, size);
    }

    private static void mark(Graphics2D graphics, WorldPoint center, WorldPoint point, Color color) {
        graphics.setColor(color);
        graphics.fillRect((point.getX() - center.getX() + RADIUS) * TILE, (center.getY() - point.getY() + RADIUS) * TILE,
                TILE - 1, TILE - 1);
    }
}
