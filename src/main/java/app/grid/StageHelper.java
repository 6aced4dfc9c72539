package app.grid;

import com.google.inject.Singleton;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

// Keeps the NPCs the player has attacked until they die or leave the scene
@Singleton
@TaskDesc(name = "Tracking attacked NPCs", priority = 21)
public class StageHelper extends Task {
    @Getter
    private final List<NPC> pendingNpcs = new ArrayList<>();

    @Override
    public boolean run() {
        Player local = Players.getLocal();
        if (local != null && local.getInteracting() instanceof NPC && !pendingNpcs.contains(local.getInteracting())) {
            pendingNpcs.add((NPC) local.getInteracting());
        }
        pendingNpcs.retainAll(NPCs.getAll(npc -> !npc.isDead()));
        return false;
    }
}
