/*
 * Checks ecProgress's static calls, which act on the progress dialog of the handler that
 * WC4Activity registered. Their effects appear only after idle() runs the main looper.
 */
package com.lanmerix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lanmerix.wc4.m4399.WC4ActivityTest.idle;

import android.app.ProgressDialog;

import com.lanmerix.wc4.m4399.WC4ActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The game's progress calls, sent to the handler that the activity registered. */
@RunWith(RobolectricTestRunner.class)
public class ecProgressTest {

    @Before
    public void setUp() {
        WC4ActivityTest.start();
    }

    @Test
    public void showSetAndHideTheProgressDialog() throws InterruptedException {
        // Show is called from another thread and joined before idle(), so its work is already
        // queued for the main thread.
        Thread game = new Thread(ecProgress::static_ShowProgress);
        game.start();
        game.join();
        idle();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's maximum is 100, so the 50 set below is half way.
        assertEquals(100, dialog.getMax());

        ecProgress.static_SetProgress(50);
        idle();
        assertEquals(50, dialog.getProgress());

        ecProgress.static_HideProgress();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void hideAndSetBeforeAnyShowDoNothing() {
        // Without an earlier show, hide and set create no dialog and raise nothing.
        ecProgress.static_HideProgress();
        ecProgress.static_SetProgress(30);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
