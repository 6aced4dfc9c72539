package app.grid;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.HeadIcon;
import net.runelite.api.NPC;

// The boss in sight and the last tick the player attacked it
@Getter
public class FightState {
    private final NPC boss;
    @Setter
    private int lastAttackTick;

    public FightState(NPC boss) {
        this.boss = boss;
    }

    public HeadIcon getHeadIcon() {
        return boss.getOverheadIcon();
    }
}
