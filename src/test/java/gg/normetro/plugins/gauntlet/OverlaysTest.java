package gg.normetro.plugins.gauntlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import app.grid.FightOverlay;
import app.grid.GameTest;
import app.grid.NpcIdGroups;
import app.grid.TaskTag;
import gg.normetro.plugins.gauntlet.overlay.GauntletInfoBox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import net.runelite.api.ChatMessageType;
import net.runelite.api.TileObject;
import net.runelite.api.events.ChatMessage;
import org.junit.Test;

public class OverlaysTest extends GameTest {
    private final BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);

    public OverlaysTest() throws Exception {
    }

    private int[] pixels() {
        return image.getRGB(0, 0, 300, 300, null, 0, 300);
    }

    @Test
    public void infoBoxDrawsTheFiguresAsTheyChange() throws Exception {
        pluginManager.startPlugin(plugin);
        GauntletInfoBox infoBox = get(GauntletInfoBox.class);
        Dimension size = infoBox.render(image.createGraphics());
        assertEquals(6 * image.createGraphics().getFontMetrics().getHeight(), size.height);
        int[] before = pixels();
        eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "kill"));
        image.createGraphics().clearRect(0, 0, 300, 300);
        infoBox.render(image.createGraphics());
        assertFalse(Arrays.equals(before, pixels()));
    }

    @Test
    public void fightOverlayMarksHazardTilesAndThePlayersSafeTileInTheFightOnly() {
        game.getObjects().add(new TileObject(NpcIdGroups.idGroup36101[0], "", start.dx(10).dy(5)));
        FightOverlay overlay = get(FightOverlay.class);
        enter(TaskTag.AFK);
        assertNull(overlay.render(image.createGraphics()));
        assertEquals(0, Arrays.stream(pixels()).filter(p -> (p & 0xFFFFFF) != 0).count());

        context().setTag(TaskTag.BOSS_FIGHT);
        overlay.render(image.createGraphics());
        // The player stands in the middle; the hazard object is pulled 3 tiles toward the room, 2 tiles east of the player
        assertEquals(Color.RED.getRGB(), image.getRGB(145, 129));
        assertEquals(Color.GREEN.getRGB(), image.getRGB(129, 129));
    }
}
