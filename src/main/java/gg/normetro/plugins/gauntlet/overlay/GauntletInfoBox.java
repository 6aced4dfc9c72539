package gg.normetro.plugins.gauntlet.overlay;

import com.google.inject.Inject;

import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.time.Duration;
import java.time.Instant;
import java.util.List;

import net.runelite.client.ui.overlay.Overlay;

// Shows the plug-in's figures, one line each
public class GauntletInfoBox extends Overlay {
    private final SquireGauntlet plugin;

    @Inject
    public GauntletInfoBox(SquireGauntlet plugin) {
        this.plugin = plugin;
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        Instant started = plugin.getStarted();
        List<String> lines = List.of(
                "Kills: " + plugin.getKillCount(),
                "Secondary: " + plugin.getSecondaryCount(),
                "Count: " + plugin.getCount(),
                "Ticks: " + plugin.getTicks(),
                "Running: " + format(started == null ? Duration.ZERO : Duration.between(started, Instant.now())),
                "Play time: " + format(Duration.ofMillis(plugin.getPlayTime())));
        FontMetrics metrics = graphics.getFontMetrics();
        graphics.setColor(Color.WHITE);
        int width = 0;
        int height = 0;
        for (String line : lines) {
            height += metrics.getHeight();
            graphics.drawString(line, 0, height - metrics.getDescent());
            width = Math.max(width, metrics.stringWidth(line));
        }
        return new Dimension(width, height);
    }

    private static String format(Duration duration) {
        return String.format("%d:%02d:%02d", duration.toHours(), duration.toMinutesPart(), duration.toSecondsPart());
    }
}
