package app.grid;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.plugins.gauntlet.GauntletConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling prayers", priority = 100)
public class GauntletPrayerTask extends Task
{
    private static final String ITEM_ACTION = decrypt("XWC46PrZX9s=", "qLLgX");

    private final GauntletConfig config;
    private final TaskContext prayerContext;

    @Inject
    public GauntletPrayerTask(GauntletConfig config, TaskContext prayerContext)
    {
        this.config = config;
        this.prayerContext = prayerContext;
    }

    @Override
    public boolean run()
    {
        Player local = Players.getLocal();
        if (local == null)
        {
            return false;
        }
        if (Vars.getBit(NpcIdGroups.id9177) == 1)
        {
            return false;
        }

        if (Prayers.getPoints() == 0)
        {
            Item rejuv = Inventory.getFirst(item -> NpcIdGroups.idGroup23882List.contains(item.getId()));
            if (rejuv == null)
            {
                return false;
            }
            rejuv.interact(ITEM_ACTION);
            return false;
        }

        if (!prayerContext.isActive() || prayerContext.getLocator() == null || prayerContext.getLocator().getOrigin().contains(local.getWorldLocation()))
        {
            if (Prayers.anyActive())
            {
                Prayers.disableAll();
                return true;
            }
            return false;
        }

        Prayer nearest = findNearestNpcPrayer();
        if (nearest != null)
        {
            if (config.flickMonsters())
            {
                Prayers.flick(List.of(nearest));
                return true;
            }
            else if (!Prayers.isEnabled(nearest))
            {
                Prayers.toggle(nearest);
                return true;
            }
            return false;
        }

        boolean meleePossible = !NPCs.getAll(npc -> !npc.isDead() &&
                        npc.getWorldLocation().distanceTo(local.getWorldLocation()) <= 3 &&
                        npc.getInteracting() == local &&
                        npc.getWorldLocation().toWorldArea().hasLineOfSightTo(Static.getClient().getTopLevelWorldView(), local.getWorldLocation()))
                .isEmpty();
        if (meleePossible)
        {
            if (config.flickMonsters())
            {
                Prayers.flick(List.of(Prayer.PROTECT_FROM_MELEE));
                return true;
            }

            if (!Prayers.isEnabled(Prayer.PROTECT_FROM_MELEE))
            {
                Prayers.toggle(Prayer.PROTECT_FROM_MELEE);
                return true;
            }
            return false;
        }

        Prayers.disableAll();
        return true;
    }

    private Prayer findNearestNpcPrayer()
    {
        Player local = Players.getLocal();
        if (local == null) return null;

        final PlayerState current = prayerContext.getLocator().regionAt(local.getWorldLocation());
        if (current == null) return null;
        final List<PlayerState> adjacent = prayerContext.getLocator().neighbours(current);

        NPC nearest = NPCs.getNearest(
                npc ->
                {
                    NpcPrayerInfo info = NpcPrayerInfo.forNpcId(npc.getId());
                    if (info == null)
                    {
                        return false;
                    }

                    if (local.getInteracting() == npc)
                    {
                        return true;
                    }

                    final PlayerState toCheck = prayerContext.getLocator().regionAt(npc.getWorldLocation());
                    if (toCheck != current)
                    {
                        final boolean inRange = adjacent.contains(toCheck);
                        if (!inRange)
                        {
                            return false;
                        }
                    }

                    if (!local.getWorldLocation().toWorldArea().hasLineOfSightTo(Static.getClient().getTopLevelWorldView(), npc.getWorldArea()))
                    {
                        return false;
                    }

                    return info.getAttackRange() >= npc.getWorldLocation().distanceTo(local.getWorldLocation());
                }
        );

        if (nearest == null)
        {
            return null;
        }

        NpcPrayerInfo info = NpcPrayerInfo.forNpcId(nearest.getId());
        if (info == null)
        {
            return null;
        }

        return info.getPrayer();
    }

    // Decodes a Base64 DES-encrypted string, keyed by the first 8 bytes of the MD5 of the key text
    private static String decrypt(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
