package gg.normetro.plugins.gauntlet;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("squiregauntlet")
public interface GauntletConfig extends Config {
    @ConfigItem(keyName = "stopAtKc", name = "Stop at kill count", description = "Stops at this kill count; 0 never stops")
    default int stopAtKc() {
        return 0;
    }

    @ConfigItem(keyName = "fishGoal", name = "Fish goal", description = "Fish to gather before the boss fight")
    default int fishGoal() {
        return 24;
    }

    @ConfigItem(keyName = "fishGoalDeviation", name = "Fish goal deviation", description = "How many fish short of the goal will do")
    default int fishGoalDeviation() {
        return 2;
    }

    @ConfigItem(keyName = "makeT3Offhand", name = "Make a tier 3 off-hand", description = "Makes a second tier 3 weapon")
    default boolean makeT3Offhand() {
        return false;
    }

    @ConfigItem(keyName = "goHomeT3", name = "Go home for tier 3", description = "Returns to the start room to make the tier 3 staff")
    default boolean goHomeT3() {
        return false;
    }

    @ConfigItem(keyName = "safeBossFight", name = "Safe boss fight", description = "Keeps a wider distance from hazards")
    default boolean safeBossFight() {
        return false;
    }

    @ConfigItem(keyName = "flickMonsters", name = "Flick prayers on monsters", description = "Flicks protection prayers instead of keeping them on")
    default boolean flickMonsters() {
        return false;
    }

    @ConfigItem(keyName = "deposit", name = "Deposit", description = "Empties the inventory into the deposit box outside")
    default boolean deposit() {
        return true;
    }

    @ConfigItem(keyName = "waitAfterAttempt", name = "Wait after an attempt", description = "Walks to a random tile outside after an attempt")
    default boolean waitAfterAttempt() {
        return false;
    }

    @ConfigItem(keyName = "enableChatting", name = "Chatting", description = "Answers chat messages")
    default boolean enableChatting() {
        return false;
    }

    @ConfigItem(keyName = "messagesAfterLoot", name = "Messages after loot", description = "Replies to loot messages")
    default String messagesAfterLoot() {
        return "";
    }

    @ConfigItem(keyName = "messagesAfterChat", name = "Messages after chat", description = "Replies to chat messages")
    default String messagesAfterChat() {
        return "";
    }
}
