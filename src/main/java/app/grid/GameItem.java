package app.grid;

import java.util.List;

import net.unethicalite.api.items.Inventory;

// Items gathered in a run, by their item ids
public enum GameItem {
    FISH(23872),
    CRYSTAL_SHARD(23866, 23824),
    CRYSTAL_DUST(23867),
    HERB(23875);

    private final List<Integer> ids;

    GameItem(Integer... ids) {
        this.ids = List.of(ids);
    }

    public int getId() {
        return ids.get(0);
    }

    public List<Integer> getIds() {
        return ids;
    }

    // How many the inventory holds, stacks included
    public int getCount() {
        return Inventory.getCount(true, ids.stream().mapToInt(Integer::intValue).toArray());
    }
}
