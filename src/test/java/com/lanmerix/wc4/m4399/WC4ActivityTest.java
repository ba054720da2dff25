package com.lanmerix.wc4.m4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.util.Log;

import com.lanmerix.lib.ecMusic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The game as Android starts it: the activity, its music and its life cycle. */
@RunWith(RobolectricTestRunner.class)
public class WC4ActivityTest {

    private static final String TAG = "WC4ActivityTest";

    /** The last player that the game created. */
    public static MediaPlayer lastPlayer;

    /**
     * Configures the host: Robolectric's MediaPlayer plays only sources it has media info for
     * (here 1 s long, ready at once), and hands each new player to the test.
     */
    public static void giveMediaInfo() {
        lastPlayer = null;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = player);
    }

    /** Starts the game's activity as the launcher does, and lets its main thread run. */
    public static ActivityController<WC4Activity> start() {
        giveMediaInfo();
        ActivityController<WC4Activity> controller = Robolectric.buildActivity(WC4Activity.class).setup();
        idle();
        return controller;
    }

    /** Runs what the main thread has been sent. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The music that the activity started. */
    public static ecMusic music(WC4Activity activity) {
        return activity.mMusic;
    }

    private static void logMusic(String when) {
        Log.i(TAG, when + ": music playing " + lastPlayer.isPlaying() + ", looping " + lastPlayer.isLooping());
    }

    @Test
    public void startRunsTheGameThroughItsLifeCycle() {
        ActivityController<WC4Activity> controller = start();
        WC4Activity activity = controller.get();
        Log.i(TAG, "screen " + activity.mScreenProperty.getScreenWidth() + "x" + activity.mScreenProperty.getScreenHeigth()
                + ", display " + activity.mScreenProperty.getDisplayWidth() + "x" + activity.mScreenProperty.getDisplayHeigth()
                + ", diagonal " + activity.mScreenProperty.getScreenSizeOfDevice() + " inches");
        logMusic("started");
        assertTrue(lastPlayer.isPlaying());
        assertTrue(lastPlayer.isLooping());

        controller.pause();
        logMusic("paused");
        assertFalse(lastPlayer.isPlaying());

        controller.resume();
        logMusic("resumed");
        assertTrue(lastPlayer.isPlaying());

        controller.pause().stop().destroy();
        Log.i(TAG, "destroyed: music volume " + activity.mMusic.getBackgroundVolume());
        assertEquals(0f, activity.mMusic.getBackgroundVolume(), 0f);
    }

    @Test
    public void stoppedMusicStaysSilentWhenTheActivityComesBack() {
        ActivityController<WC4Activity> controller = start();

        controller.get().mMusic.stopBackgroundMusic();
        controller.pause().resume();
        assertFalse(lastPlayer.isPlaying());
    }
}
