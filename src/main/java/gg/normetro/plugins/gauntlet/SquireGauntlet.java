package gg.normetro.plugins.gauntlet;

import com.google.inject.Inject;
import com.google.inject.Provides;

import gg.normetro.client.core.loader.net.NetUtils;
import gg.normetro.client.event.RecordingChangeRequested;
import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.plugins.gauntlet.overlay.GauntletInfoBox;

import java.awt.event.KeyEvent;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.grid.CookingTask;
import app.grid.FillVialsTask;
import app.grid.PrayerOffTask;
import app.grid.ExploreFurtherTask;
import app.grid.StageHelper;
import app.grid.WalkHomeTask;
import app.grid.CrystalAttackTask;
import app.grid.EnableRunTask;
import app.grid.PotionMakingTask;
import app.grid.GauntletPrayerTask;
import app.grid.ChattingTask;
import app.grid.DepositingTask;
import app.grid.Settings;
import app.grid.TaskContext;
import app.grid.FightOverlay;
import app.grid.PickupPetTask;
import app.grid.StageUpdateTask;
import app.grid.EscapeHazard;
import app.grid.WalkToRandomTile;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.ConfigButtonClicked;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.rs.api.RSClient;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.game.Game;
import net.unethicalite.client.Static;

@PluginDescriptor(
        name = "Squire Gauntlet",
        enabledByDefault = false
)
public class SquireGauntlet extends SquirePlugin {

    // Strings decoded at class load: log lines, chat matches, config group and key
    private static String[] strings;

    private static boolean enabled = false;

    static {
        initStrings();
    }

    @Inject
    private Settings controller;

    @Inject
    private OverlayManager overlayManager;

    @Inject
    private GauntletInfoBox infoBox;

    @Inject
    private FightOverlay fightOverlay;

    @Inject
    private ExecutorService executor;

    @Getter
    @Setter
    private int count;

    @Getter
    @Setter
    private int ticks;

    @Inject
    private GauntletConfig config;

    @Provides
    GauntletConfig provideConfig(ConfigManager configManager) {
        return configManager.getConfig(GauntletConfig.class);
    }

    @Inject
    private Client client;

    @Inject
    private TaskContext recorder;

    private long idleThreshold = 0;
    private long lastCheckTime;
    private Instant loggedInAt;
    private boolean loginPending;
    private int killCount;


    public int getKillCount() {
        return killCount;
    }

    public GauntletConfig getConfig() {
        return config;
    }

    @Getter
    private int secondaryCount;

    private long playTime;

    @Getter
    private Instant started;

    public SquireGauntlet() {
        this.killCount = 0;
        this.secondaryCount = 0;
        this.ticks = 0;
    }

    protected Class<?>[] tasks() {
        return new Class[]{
                PickupPetTask.class,
                EscapeHazard.class,
                WalkToRandomTile.class,
                CookingTask.class,
                FillVialsTask.class,
                PrayerOffTask.class,
                ExploreFurtherTask.class,
                WalkHomeTask.class,
                StageHelper.class,
                CrystalAttackTask.class,
                EnableRunTask.class,
                PotionMakingTask.class,
                GauntletPrayerTask.class,
                DepositingTask.class,
                ChattingTask.class,
                StageUpdateTask.class,
        };
    }

    public void checkSession() {
        long elapsed = System.currentTimeMillis() - lastCheckTime;
        // At most one check every ten minutes
        if (elapsed < 600000L) return;

        lastCheckTime = System.currentTimeMillis();

        executor.execute(() -> {
            boolean isValid = NetUtils.confirm(this);
            if (!isValid) {
                System.out.println(strings[5]);
                forceStop();
            }
        });
    }

    protected void onStart() {
        reset();
        this.started = Instant.now();
        controller.start();
        recorder.start();
        overlayManager.add(infoBox);
        overlayManager.add(fightOverlay);

        executor.submit(SquireGauntlet::scheduleShutdown);
    }

    protected void onStop() {
        reset();
        controller.stop();
        recorder.stop();
        overlayManager.remove(infoBox);
        overlayManager.remove(fightOverlay);
        client.setShowMouseCross(true);
        this.killCount = 0;
        this.secondaryCount = 0;
    }

    // Sends a backspace press, release and typed event to the game canvas
    private void pressKeys() {
        KeyEvent keyDown = new KeyEvent(client.getCanvas(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
                0, KeyEvent.VK_BACK_SPACE);
        client.getCanvas().dispatchEvent(keyDown);

        KeyEvent keyUp = new KeyEvent(client.getCanvas(), KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                KeyEvent.VK_BACK_SPACE);
        client.getCanvas().dispatchEvent(keyUp);

        KeyEvent keyPress = new KeyEvent(client.getCanvas(), KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                KeyEvent.VK_UNDEFINED, '\b');
        client.getCanvas().dispatchEvent(keyPress);
    }

    private boolean isIdle() {
        int idleTicks = client.getKeyboardIdleTicks();
        if (client.getMouseIdleTicks() < idleTicks) {
            idleTicks = client.getMouseIdleTicks();
        }

        return idleTicks >= idleThreshold;
    }

    @Subscribe
    public void onGameTick(GameTick event) {
        if (config.stopAtKc() > 0 && config.stopAtKc() <= killCount) {
            enabled = true;
            forceStop();
            return;
        }

        if (isIdle()) {
            idleThreshold = randomDelay();
            executor.submit(this::pressKeys);
        }

        if (loggedInAt == null && Game.getState() == GameState.LOGGED_IN) {
            loggedInAt = Instant.now();
        }

        // Log out once the session has lasted 350 minutes
        if (loggedInAt != null && !Duration.between(loggedInAt, Instant.now())
                .minus(350L, ChronoUnit.MINUTES)
                .isNegative()) {
            Game.logout();
            return;
        }

        if (client.getGameState() == GameState.LOGIN_SCREEN || enabled) {
            playTime += 600;
        }
    }

    @Subscribe
    public void onChatMessage(ChatMessage event) {
        if (event.getType() != ChatMessageType.GAMEMESSAGE
                && event.getType() != ChatMessageType.SPAM
                && event.getType() != ChatMessageType.CONSOLE
                && event.getType() != ChatMessageType.ENGINE
        ) return;

        if (event.getMessage().contains(strings[1])) {
            killCount++;
            count++;
        }
        if (event.getMessage().contains(strings[2])) {
            secondaryCount++;
            count++;
        }
    }

    @Subscribe
    public void onConfigButtonClicked(ConfigButtonClicked event) {
        if (!event.getGroup().equals(strings[3])) {
            return;
        }

        if (event.getKey().equals(strings[4])) {
            enabled = !enabled;
            setEnabled(enabled);
        }
    }

    private double clamp(double val) {
        return Math.max(1.0, Math.min(13000.0, val));
    }

    @Subscribe
    public void onGameStateChanged(GameStateChanged event) {
        GameState gameState = event.getGameState();
        switch (gameState) {
            case HOPPING:
            case LOADING:
            case CONNECTION_LOST:
                loginPending = true;
                break;
            case LOGIN_SCREEN:
                if (loggedInAt != null) {
                    loggedInAt = null;
                    loginPending = false;
                }
                break;
            case LOGGED_IN:
                if (loginPending) {
                    loggedInAt = Instant.now();
                    loginPending = false;
                }
                break;
            default:
                break;
        }
    }

    // On testing clients, exits the process after a random number of minutes
    public static void scheduleShutdown() {
        if (!((RSClient) Static.getClient()).isTesting()) {
            return;
        }

        int minutes = Rand.nextInt(5, 35);
        Executors.newSingleThreadScheduledExecutor().schedule(() -> System.exit(0), minutes, TimeUnit.MINUTES);
    }

    @Subscribe
    public void onRecordingChangeRequested(RecordingChangeRequested event) {
        if (recorder != null && !recorder.isRecording()) {
            System.out.println(strings[0]);
        } else {
            event.setCancelled(true);
        }
    }

    public long getPlayTime() {
        return this.playTime;
    }

    private void reset() {
        this.loginPending = false;
        this.killCount = 0;
        this.secondaryCount = 0;
        this.ticks = 0;
        this.count = 0;
        this.playTime = 0;
        this.started = Instant.now();
        enabled = false;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        SquireGauntlet.enabled = enabled;
    }

    private long randomDelay() {
        return (long) clamp(Math.round(ThreadLocalRandom.current().nextGaussian() * 8000.0));
    }

    private static String decryptXor(String s, String key) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder();
        char[] keyChars = key.toCharArray();

        int index = 0;
        for (char ch : s.toCharArray()) {
            out.append((char) (ch ^ keyChars[index % keyChars.length]));
            index++;
        }

        return String.valueOf(out);
    }

    private static String decryptDes(String s, String key) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(
                    Arrays.copyOf(keyBytes, 8), "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            return new String(
                    cipher.doFinal(Base64.getDecoder().decode(
                            s.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptWithHashedKey(String s, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    MessageDigest.getInstance("")
                            .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            return new String(
                    cipher.doFinal(Base64.getDecoder().decode(
                            s.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        strings = new String[6];
        strings[0] = decryptDes("", "");
        strings[1] = decryptXor("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decryptXor("", "");
        strings[4] = decryptWithHashedKey("", "");
        strings[5] = decryptXor("", "");
    }

}
