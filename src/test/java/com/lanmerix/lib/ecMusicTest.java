/*
 * Checks ecMusic through the instance WC4Activity created in onCreate. It runs under Robolectric,
 * where WC4ActivityTest gives every source one second of media info and records each new
 * MediaPlayer in lastPlayer. The tests cover play, pause, resume and stop, reuse of a player on a
 * repeated preload, volume clamping, a missing asset, and the copying and selection of subtitles.
 */
package com.lanmerix.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.lanmerix.wc4.m4399.WC4ActivityTest.idle;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.lanmerix.wc4.m4399.WC4Activity;
import com.lanmerix.wc4.m4399.WC4ActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;

/** The game's background music and its subtitles, on the music that the activity started. */
@RunWith(RobolectricTestRunner.class)
public class ecMusicTest {

    private WC4Activity activity;
    private ecMusic music;

    /**
     * Runs before each test, so every test gets a fresh activity. Its start has already reset
     * lastPlayer and begun the looping background music.
     */
    @Before
    public void setUp() {
        activity = WC4ActivityTest.start().get();
        music = WC4ActivityTest.music(activity);
    }

    @Test
    public void controlsTheBackgroundMusic() {
        // Kept in a local so later checks still see this player if a preload records a new one.
        MediaPlayer player = WC4ActivityTest.lastPlayer;

        music.pauseBackgroundMusic();
        assertFalse(player.isPlaying());
        music.resumeBackgroundMusic();
        assertTrue(player.isPlaying());

        // After a stop, resume leaves the player silent and only play starts it again. It reports
        // playing only once idle() has run the main looper's queued work.
        music.stopBackgroundMusic();
        music.resumeBackgroundMusic();
        assertFalse(player.isPlaying());
        music.playBackgroundMusic(false);
        idle();
        assertTrue(player.isPlaying());
        assertFalse(player.isLooping());

        // A preload of the path already loaded keeps the same player and does not interrupt
        // playback.
        music.preloadBackgroundMusic(WC4Activity.BACKGROUND_MUSIC);
        assertSame(player, WC4ActivityTest.lastPlayer);
        assertTrue(player.isPlaying());

        // Volume is clamped to 0..1, so 1.7 reads back as 1 and -0.2 reaches the player as 0.
        music.setBackgroundVolume(1.7f);
        assertEquals(1f, music.getBackgroundVolume(), 0f);
        music.setBackgroundVolume(-0.2f);
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);

        // After end the reported volume is 0. A volume set after that is kept and applied to the
        // next preloaded player, so the new lastPlayer shows 0.8.
        music.end();
        assertEquals(0f, music.getBackgroundVolume(), 0f);
        music.setBackgroundVolume(0.8f);
        music.preloadBackgroundMusic(WC4Activity.BACKGROUND_MUSIC);
        assertEquals(0.8f, shadowOf(WC4ActivityTest.lastPlayer).getLeftVolume(), 0f);
    }

    @Test
    public void aMissingAssetLeavesNoPlayerSoPlayOnlyLogs() {
        // Cleared so that any player created for the missing asset would show up here.
        WC4ActivityTest.lastPlayer = null;
        music.preloadBackgroundMusic("music/missing.wav");
        music.playBackgroundMusic(true);

        assertNull(WC4ActivityTest.lastPlayer);
        assertEquals(0f, music.getBackgroundVolume(), 0f);
        assertTrue(logged("playBackgroundMusic: background media player is null"));
    }

    /**
     * Looks for the exact message among the lines Robolectric captured under the tag ecMusic.
     */
    private static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("ecMusic").stream().anyMatch(log -> log.msg.equals(msg));
    }

    /**
     * Index of the latest player's selected timed-text track, or -1 when none is selected.
     */
    private static int selectedTimedText() {
        return WC4ActivityTest.lastPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT);
    }

    @Test
    public void thePreparedMusicGetsItsSubtitlesCopiedOnceAndSelected() throws Exception {
        // Compares the raw resource byte for byte with the file named sub in the app's files
        // directory, written when the activity started.
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/res/raw/sub.srt")),
                Files.readAllBytes(activity.getFileStreamPath("sub").toPath()));
        assertNotEquals(-1, selectedTimedText());

        // A second preload after end finds that file in place and logs that it exists instead of
        // copying. It still selects a subtitle track.
        music.end();
        music.preloadBackgroundMusic(WC4Activity.BACKGROUND_MUSIC);
        music.playBackgroundMusic(true);
        idle();
        assertTrue(logged("Subtitle already exists"));
        assertNotEquals(-1, selectedTimedText());
    }
}
