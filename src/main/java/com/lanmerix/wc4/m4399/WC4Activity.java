package com.lanmerix.wc4.m4399;

import android.app.Activity;
import android.os.Bundle;

import com.lanmerix.lib.ecMusic;
import com.lanmerix.lib.ecProgress;
import com.lanmerix.lib.ecScreenProperty;

/**
 * The game's start: measures the screen, registers the progress handler and plays the
 * background music, which follows the activity into the background and back.
 */
public class WC4Activity extends Activity {

    public static final String BACKGROUND_MUSIC = "music/background.wav";

    protected ecScreenProperty mScreenProperty;
    protected ecMusic mMusic;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mScreenProperty = new ecScreenProperty(this, ecScreenProperty.DEVICE_EMULATE.Normal);
        new ecProgress(this);
        mMusic = new ecMusic(this);
        mMusic.preloadBackgroundMusic(BACKGROUND_MUSIC);
        mMusic.playBackgroundMusic(true);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mMusic.onEnterBackground();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mMusic.onEnterForeground();
    }

    @Override
    protected void onDestroy()
    {
        mMusic.end();
        super.onDestroy();
    }
}
