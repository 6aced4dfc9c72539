package app.grid;

import java.util.function.Predicate;

import lombok.Value;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;

// The NPCs of the scene that one predicate selects
public class NpcFilter {
    private final Predicate<NPC> predicate;

    public NpcFilter(Predicate<NPC> predicate) {
        this.predicate = predicate;
    }

    public Status getStatus() {
        return new Status(NPCs.getAll(predicate).size());
    }

    @Value
    public static class Status {
        int count;
    }
}
