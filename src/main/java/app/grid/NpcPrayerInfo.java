package app.grid;

import java.util.List;

import lombok.Getter;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;

// The demi-bosses of both ranges, with the prayer that protects from each and the range it attacks from
@Getter
public enum NpcPrayerInfo {
    MELEE(Prayer.PROTECT_FROM_MELEE, 1, NpcIdGroups.firstRangeFourthId, NpcIdGroups.secondRangeFourthId),
    MAGIC(Prayer.PROTECT_FROM_MAGIC, 10, NpcIdGroups.firstRangeFifthId, NpcIdGroups.secondRangeFifthId),
    RANGED(Prayer.PROTECT_FROM_MISSILES, 10, NpcIdGroups.firstRangeMaxId, NpcIdGroups.secondRangeMaxId);

    private final Prayer prayer;
    private final int attackRange;
    private final List<Integer> ids;

    NpcPrayerInfo(Prayer prayer, int attackRange, Integer... ids) {
        this.prayer = prayer;
        this.attackRange = attackRange;
        this.ids = List.of(ids);
    }

    public boolean matches(NPC npc) {
        return ids.contains(npc.getId());
    }

    public static NpcPrayerInfo forNpcId(int id) {
        for (NpcPrayerInfo info : values()) {
            if (info.ids.contains(id)) {
                return info;
            }
        }
        return null;
    }
}
