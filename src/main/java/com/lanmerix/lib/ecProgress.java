/*
 * Shows a horizontal progress dialog with a maximum of 100 over the game's activity, driven by
 * static calls that need no reference to the instance. Each static method posts a code (0 show, 1
 * hide, 2 set) to the last constructed instance, whose handleMessage creates, dismisses or updates
 * the dialog on that handler's thread. The constructor must run before any static call, otherwise
 * mHandler is null.
 */
package com.lanmerix.lib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.lanmerix.wc4.m4399.WC4Activity;

public class ecProgress extends Handler {

    protected static int unzipFile = 0x56;
    protected static WC4Activity mContext;
    /**
     * Last constructed instance; every static call is sent to it.
     */
    protected static ecProgress mHandler;
    private ProgressDialog mProgressDialog;
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
    Constructor
     */
    public ecProgress(Activity game_context)
    {
        // The cast throws ClassCastException for any activity that is not a WC4Activity.
        this.mContext = (WC4Activity)game_context;
        mHandler = this;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
    Proj ShowProgress
    */
    public static void  static_ShowProgress()
    {
        Message msg = new Message();
		msg.what = 0;
		msg.obj = 0;
		mHandler.sendMessage(msg);
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
    Proj HideProgress
    */
    public static void static_HideProgress()
    {
        Message msg = new Message();
		msg.what = 1;
		msg.obj = 1;
		mHandler.sendMessage(msg);
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
    Proj set position of Progress
     */
    public static void static_SetProgress(int iRate)
    {
        Message msg = new Message();
		msg.what = 2;
		// The rate travels boxed in obj; handleMessage unboxes obj for every code, which is why
		// show and hide set it too.
		msg.obj = iRate;
		mHandler.sendMessage(msg);
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void handleMessage(Message msg)  {
        super.handleMessage(msg);
        int what = msg.what; /* what: 用于标识该消息 */
        int arg = (int)msg.obj; /* obj: 用于存放消息的内容。 */
        switch (what)
        {
            case 0:
                ShowProgressDialog();
                break;
            case 1:
                HideProgressDialog();
                break;
			case 2:
				SetProgress(arg);
				break;
        }
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
		ShowProgressDialog
		*/
    private void ShowProgressDialog()  {
        // Created once and reused, so a later show redisplays the same dialog with its last
        // progress.
        if (mProgressDialog == null)
        {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setMax(100);
        }
        mProgressDialog.show();
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////////
    /*
		HideProgressDialog
		*/
    public void HideProgressDialog()  {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }
	////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
		Set Progress Rate
	*/
	private void SetProgress(int iRate)  {
        // Before the first show there is no dialog, so the rate is dropped.
        if (mProgressDialog != null)
            mProgressDialog.setProgress(iRate);
    }
}
