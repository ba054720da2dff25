/*
 * Plays one background track from the app's assets through a single MediaPlayer and attaches a
 * SubRip subtitle once playback starts. preloadBackgroundMusic builds the player.
 * playBackgroundMusic prepares it asynchronously, and the prepared callback starts playback and
 * posts message 0 to this Handler, whose handleMessage then adds and selects the timed-text track.
 * Pause, resume, background and foreground calls share mIsPaused and mManualPaused to decide
 * whether a later start is allowed. Volume lives in the two volume fields and is applied to the
 * current player and to each newly created one.
 */
package com.lanmerix.lib;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanmerix.wc4.m4399.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The no-argument Handler constructor binds to the creating thread's Looper, so an instance must
 * be built on a thread that has one, and handleMessage runs on that thread.
 */
public class ecMusic extends Handler{

    // Background music
    private MediaPlayer mBackgroundMediaPlayer;
    /**
     * Set only by pauseBackgroundMusic and cleared by play and resume; onEnterForeground will not
     * restart while it is true, and initData does not reset it.
     */
    private boolean mManualPaused = false;
    /**
     * True after a pause from pauseBackgroundMusic or onEnterBackground; resume and foreground
     * restart only while it is set.
     */
    private boolean mIsPaused;
    /**
     * Null after initData, so the next preload always builds a player.
     */
    private String mCurrentPath;
    // Left , right volume
    private float mLeftVolume;
    /**
     * Kept equal to mLeftVolume by setBackgroundVolume; initData resets both to 0.5.
     */
    private float mRightVolume;
    private final Context mContext;

    private static final String TAG = "ecMusic";


    public ecMusic(Context context)
    {
        // Init management data
        initData();
        this.mContext = context;
    }

    public void preloadBackgroundMusic(String path)
    {
        // Preloading the path already loaded keeps the existing player and its state; any other
        // path replaces it.
        if (mCurrentPath==null || !mCurrentPath.equals(path))	// preload new background music
        {
            // Stop old music
            if (mBackgroundMediaPlayer != null)
            {
                // The old player is released before the new one is created, and its reference is
                // overwritten just below.
                mBackgroundMediaPlayer.release();
            }

            // Create new media player
            mBackgroundMediaPlayer = createMediaplayerFromAssets(path);

            // The path is recorded even when creation failed and returned null, so preloading the
            // same path again does nothing until end() clears mCurrentPath.
            mCurrentPath = path;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void playBackgroundMusic(boolean isLoop)
    {
        // Without a successful preload there is nothing to play; the error is logged and the call
        // returns.
        if (mBackgroundMediaPlayer == null)
        {
            ecLogUtil.ecLogError(TAG, "playBackgroundMusic: background media player is null");
        }
        else
        {
            // Set looping
            mBackgroundMediaPlayer.setLooping(isLoop);

            //Start play

            try
            {
                mBackgroundMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Each time preparation finishes, playback restarts from position 0, then
                        // LoadSubtitle posts the subtitle step.
                        mBackgroundMediaPlayer.seekTo(0);
                        mBackgroundMediaPlayer.start();
                        LoadSubtitle();
                    }
                });
                // prepareAsync is legal from the initialized or stopped state, so playing again
                // after stopBackgroundMusic works, while calling it on a prepared or playing
                // player throws IllegalStateException, which is caught below.
                mBackgroundMediaPlayer.prepareAsync();
                // The flags are cleared at once, before the prepared callback actually starts
                // playback.
                mIsPaused = false;
                mManualPaused = false;
            }
            catch (Exception ex)
            {
                ecLogUtil.ecLogError(TAG, "playBackgroundMusic: error state");
            }
        }
    }

    public void stopBackgroundMusic()
    {
        if (mBackgroundMediaPlayer != null)
        {
            // With mIsPaused false, neither resume nor foreground restarts a stopped player; only
            // playBackgroundMusic, which prepares again, does. mManualPaused is left as it was.
            mBackgroundMediaPlayer.stop();
            mIsPaused = false;
        }
    }

    public void pauseBackgroundMusic()
    {
        // Pausing a player that is not playing changes no flags, so no later resume is triggered
        // by it.
        if (mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying()){
            mBackgroundMediaPlayer.pause();
            mIsPaused = true;
            mManualPaused = true;
        }
    }

    public void resumeBackgroundMusic()
    {
        // Clearing mManualPaused lets background and foreground handling apply again.
        if (mBackgroundMediaPlayer != null && mIsPaused){
            mBackgroundMediaPlayer.start();
            mIsPaused = false;
            mManualPaused = false;
        }
    }

    public void end()
    {
        if (mBackgroundMediaPlayer != null)
            mBackgroundMediaPlayer.release();

        // Drops the released player reference and path and resets volume to 0.5, so a new preload
        // is needed before playing.
        initData();
    }

    public float getBackgroundVolume()
    {
        if (mBackgroundMediaPlayer != null)
        {
            // Both channels are always set together, so the average is the last set volume, e.g.
            // 0.8 and 0.8 give 0.8. With no player the result is 0 even though a volume is stored.
            return (mLeftVolume + mRightVolume)/2;
        }

        return 0;
    }

    public void setBackgroundVolume(float volume)
    {
        // Clamped to 0..1: 1.7 becomes 1.0 and -0.2 becomes 0.0.
        if (volume < 0.0)
        {
            volume = 0.0f;
        }
        if (volume > 1.0)
        {
            volume = 1.0f;
        }

        // Stored even with no player, so createMediaplayerFromAssets applies it to the next
        // player.
        mRightVolume = mLeftVolume = volume;
        if (mBackgroundMediaPlayer != null)
        {
            mBackgroundMediaPlayer.setVolume(mLeftVolume, mRightVolume);
        }
    }

    private void initData()
    {
        mLeftVolume         = 0.5f;
        mRightVolume        = 0.5f;
        mBackgroundMediaPlayer     = null;
        mIsPaused           = false;
        mCurrentPath        = null;
    }
    private MediaPlayer createMediaplayerFromAssets(String path)
    {
        MediaPlayer mediaPlayer = null;
        try
        {
            // The player reads the asset as a range of this descriptor, from the start offset for
            // the given length.
            AssetFileDescriptor assetFileDescritor = mContext.getAssets().openFd(path);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(assetFileDescritor.getFileDescriptor(), assetFileDescritor.getStartOffset(), assetFileDescritor.getLength());
            assetFileDescritor.close();
            mediaPlayer.setVolume(mLeftVolume, mRightVolume);
        }

        catch (Exception e)
        {
            // On any failure the half-built player is released and null is returned, leaving only
            // the logged error.
            if (mediaPlayer != null)
                mediaPlayer.release();
            mediaPlayer = null;
            Log.e(TAG, "error: " + e.getMessage(), e);
        }

        return mediaPlayer;
    }
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
    Copy subtitle from res/raw
     */

    private String getSubtitleFile(int resId)
    {
        // The resource entry name becomes the file name inside the app's private files directory.
        String fileName = mContext.getResources().getResourceEntryName(resId);
        File subtitleFile = mContext.getFileStreamPath(fileName);
        // An existing file is returned as is, so the raw resource is copied only on first use.
        if (subtitleFile.exists()) {
            ecLogUtil.ecLogDebug(TAG, "Subtitle already exists");
            return subtitleFile.getAbsolutePath();
        } else {
            ecLogUtil.ecLogDebug(TAG, "Subtitle does not exists, copy it from res/raw");
            InputStream is = null;
            OutputStream os = null;
            try {
                is = mContext.getResources().openRawResource(resId);
                // false overwrites the file instead of appending.
                os = new FileOutputStream(subtitleFile, false);
                copyFile(is, os);

                return subtitleFile.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure yields an empty string instead of an exception; finally closes both
                // streams either way.
                return "";
            } finally {
                closeStreams(is, os);
            }
        }
    }
    private void copyFile(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[1024];
        int length;
        // Writes only the bytes actually read, so the last short chunk is not padded.
        while ((length = is.read(buffer)) != -1) {
            os.write(buffer, 0, length);
        }
    }
    private void closeStreams(Closeable ... closeable) {
        if(closeable != null) {
            for(Closeable item : closeable){
                // Null entries are skipped and each close has its own try, so one failing stream
                // does not keep the others open.
                if(item != null) {
                    try {
                        item.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
    Subtitle
     */

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private int findTrackIndexFor(int mediaTrackType, MediaPlayer.TrackInfo[] trackInfo) {
        // Returns the index of the first track of the requested type, or -1 when none matches.
        for (int i = 0; i < trackInfo.length; i++) {
            if (trackInfo[i].getTrackType() == mediaTrackType) {
                return i;
            }
        }
        return -1;
    }
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
    HandleMessage
     */
    @Override
    public void handleMessage(Message msg)  {
        super.handleMessage(msg);
        int what = msg.what; /* what: 用于标识该消息 */
        // Only code 0 is handled; any other code is ignored.
        switch (what)
        {
            case 0:
                AddTimedTextSource();
                break;
        }
    }
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
    LoadSubtitle
     */
    protected void LoadSubtitle() {
        // Below Lollipop no subtitle is attached at all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // Handled in handleMessage
        Message msg = new Message();
        msg.obj = 0;
        msg.what = 0;
        // Posting defers AddTimedTextSource to handleMessage on this handler's thread, after
        // onPrepared has returned; obj is not read there.
        sendMessage(msg);
    }
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
    AddTimedTextSource
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void AddTimedTextSource() {
        try {
            // The raw resource named sub is copied out on first use, and the MIME type declares it
            // as SubRip.
            mBackgroundMediaPlayer.addTimedTextSource(getSubtitleFile(R.raw.sub), "application/x-subrip");

            MediaPlayer.TrackInfo[] trackInfos = mBackgroundMediaPlayer.getTrackInfo();
            if (trackInfos != null && trackInfos.length > 0) {
                // Every timed-text track is selected in index order; the outer not-audio test is
                // implied by the inner type test.
                for (int i = 0; i < trackInfos.length; i++) {
                    MediaPlayer.TrackInfo trackInfo = trackInfos[i];
                    if (trackInfo.getTrackType() != MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                        if (trackInfo.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {

                            mBackgroundMediaPlayer.selectTrack(i);
                        }
                    }
                }
            }

            // Each timed text is delivered here and discarded.
            mBackgroundMediaPlayer.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
                @Override
                public void onTimedText(MediaPlayer mp, TimedText text) {
                }
            });
        } catch (Exception e) {
            // Any failure here, including a player already released by end(), is printed and
            // subtitles are skipped; playback itself is unaffected.
            e.printStackTrace();
        }
    }
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
    Background / foreground handling
     */
    public void onEnterBackground() {
        // A manual pause also sets mManualPaused, so only a backgrounding pause restarts on
        // return. isPlaying throws IllegalStateException on a released player,
        // which is logged and ignored.
        try {
            if (mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying()) {
                mBackgroundMediaPlayer.pause();
                mIsPaused = true;
            }
        } catch (IllegalStateException exception) {
            Log.e(TAG, "onEnterBackground, IllegalStateException was triggered!");
        }
    }

    public void onEnterForeground() {
        try {
            // Restarts only music that a pause flagged in mIsPaused, unless the game paused it
            // itself. Stopped or never-started music stays silent.
            if (!mManualPaused && mBackgroundMediaPlayer != null && mIsPaused) {
                mBackgroundMediaPlayer.start();
                mIsPaused = false;
            }
        } catch (IllegalStateException exception) {
            Log.e(TAG, "onEnterForeground, IllegalStateException was triggered!");
        }
    }

}
