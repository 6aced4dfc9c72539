package app.grid;

import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.Item;

// Vials and weapons, by their item ids
public enum GearItem {
    VIAL(23879),
    TIER_3_STAFF(23854),
    TIER_3_BOW(23857);

    private final List<Integer> ids;

    GearItem(Integer... ids) {
        this.ids = List.of(ids);
    }

    public int getId() {
        return ids.get(0);
    }

    public List<Integer> getIds() {
        return ids;
    }

    public Predicate<Item> getPredicate() {
        return item -> ids.contains(item.getId());
    }
}
