/*
 * Measures the full screen and the usable display size once, in the constructor, choosing a
 * Display query by the running SDK level. It then stores both as width and height according to the
 * current orientation. An emulation mode can replace the screen size with a 3:2 size scaled per
 * device model. The getters return only these construction-time values, so a later rotation or
 * window change is not reflected. getScreenSizeOfDevice separately computes the physical diagonal
 * in inches from display metrics.
 */
package com.lanmerix.lib;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

public class ecScreenProperty {
    /**
     * Only the first value changes the result; every other value, Normal included, keeps the
     * measured sizes.
     */
    public enum DEVICE_EMULATE{
        iPhone_4,
        iPhone_5,
        iPhone_6,
        iPhone_6_Plus,
        Normal,
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
    Private data
     */
    private static final String TAG = "ecScreenProperty";
    private Activity mActivity;
    /**
     * All four sizes stay 0 if the orientation is neither landscape nor portrait.
     */
    private int screen_width;
    private int screen_height;
    private int display_width;
    private int display_height;
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
    Constructor
     */
    public ecScreenProperty(Activity activity, DEVICE_EMULATE device_emulate) {

        screen_width = 0;
        screen_height = 0;
        display_width = 0;
        display_height = 0;

        mActivity = activity;
        Display display;

        int device_os_version  = Build.VERSION.SDK_INT;
        display = mActivity.getWindowManager().getDefaultDisplay();
        Point displaySize;
        Point screenSize;
        // Each SDK level picks how screen and display are measured; levels above those listed fall
        // to the default branch, which matches the 7.0–8.0 branch.
        switch (device_os_version)
        {
            // OLD version
            case Build.VERSION_CODES.BASE:
            case Build.VERSION_CODES.BASE_1_1:
            case Build.VERSION_CODES.CUPCAKE:
            case Build.VERSION_CODES.DONUT:
            case Build.VERSION_CODES.ECLAIR:
            case Build.VERSION_CODES.ECLAIR_0_1:
            case Build.VERSION_CODES.ECLAIR_MR1:
            case Build.VERSION_CODES.FROYO:
            case Build.VERSION_CODES.GINGERBREAD:
            case Build.VERSION_CODES.GINGERBREAD_MR1:
            case Build.VERSION_CODES.HONEYCOMB:
            case Build.VERSION_CODES.HONEYCOMB_MR1:
            {
                //API13 以下。

                screenSize = getPysicalSize_from_API_1(display);
                // The display size is taken to equal the screen size here.
                displaySize = screenSize;
            }
            break;
            case Build.VERSION_CODES.HONEYCOMB_MR2:
            case Build.VERSION_CODES.ICE_CREAM_SANDWICH:
            case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
            case Build.VERSION_CODES.JELLY_BEAN:
            {
                //4.2以下：真实尺寸==window 尺寸；不支持隐藏虚拟按键。
                screenSize = getPysicalSize_from_API_13(display);
                // getSize serves for both, so screen and display share one Point.
                displaySize = screenSize;
            }
            break;
            case Build.VERSION_CODES.JELLY_BEAN_MR1:
            case Build.VERSION_CODES.JELLY_BEAN_MR2:
            {

                //4.2 实现隐藏虚拟按键。 4.4以下： screen 大小通过 getRealSize 获取。window大小通过getSize
                screenSize = getPysicalSize_from_API_17(display);
                // The screen uses getRealSize, the full panel, while the display uses getSize, the
                // app's area, which can be smaller by the system decorations.
                displaySize = getDisplaySize_from_OS_14(display);

            }
            break;
            case Build.VERSION_CODES.KITKAT:
            case Build.VERSION_CODES.KITKAT_WATCH:
            case Build.VERSION_CODES.LOLLIPOP:
            case Build.VERSION_CODES.LOLLIPOP_MR1:
            case Build.VERSION_CODES.M:
            {
                //4.4:

                screenSize = getPysicalSize_from_API_17(display);

                // getDisplaySize_from_OS_19 calls getRealSize, so on these levels display and
                // screen sizes are equal.
                displaySize = getDisplaySize_from_OS_19(display);

            }
            break;
            case Build.VERSION_CODES.N:
            case Build.VERSION_CODES.N_MR1:
            case Build.VERSION_CODES.O:
            {
                //7.0 - 8.0：7.0 引入多窗口模式 ：当切换到多窗口模式时，它的尺寸要除去状态栏和网络栏。没有切换到多窗口模式，就不需要除去状态栏和网络栏。

                screenSize = getPysicalSize_from_API_17(display);
                // In multi-window mode the display is the window's metrics size; otherwise it
                // equals the real screen size.
                displaySize = getWindowSize_form_API_24(display);

            }
            break;
            default:
            {
                // new API will be use the API 24 branch
                screenSize = getPysicalSize_from_API_17(display);
                displaySize = getWindowSize_form_API_24(display);

            }
        }

        // screen orient is landscape
        if ( mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // Landscape stores x as width and y as height.
            ecLogUtil.ecLogInfo(TAG, "screen orient is landscape");
            screen_width = screenSize.x ;
            screen_height = screenSize.y ;
            display_width = displaySize.x ;
            display_height = displaySize.y ;
        }
        // screen orient is portrait
        else if ( mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            // Portrait swaps them: a Point of x=1080, y=1920 gives screen_width 1920 and
            // screen_height 1080.
            ecLogUtil.ecLogInfo(TAG, "screen orient is portrait");
            screen_width = screenSize.y ;
            screen_height = screenSize.x ;
            display_width = displaySize.y ;
            display_height = displaySize.x ;
        }

        switch (device_emulate)
        {
            case iPhone_4:
            {
                // With a model scale, the height becomes 640 times it, e.g. 1.35 gives 864;
                // otherwise the measured height stays. Width is then height times 1.5: 864 gives
                // 1296, and a measured 1080 gives 1620.
                float scale = getInsideDeviceScale();
                if ( scale != 1.0f )
                {
                    this.screen_height = (int)( 640 * scale);
                }

                this.screen_width = (int)(this.screen_height*1.5);
            }
            break;
        }
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
    api<13.
     */
    private Point getPysicalSize_from_API_1(Display display)
    {
        Point point = new Point();
        ecLogUtil.ecLogInfo(TAG, "getPysicalSize_from_API_1");
        point.set(display.getWidth(), display.getHeight());
        return point;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
   api=13, getSize method. be suitable for 13-16
    */
    private Point getPysicalSize_from_API_13(Display display)
    {
        ecLogUtil.ecLogInfo(TAG, "getPysicalSize_from_API_13");
        Point point = new Point();
        display.getSize(point);
        return  point;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
    getSize method
     */
    private Point getDisplaySize_from_OS_14(Display display)
    {
        ecLogUtil.ecLogInfo(TAG, "getDisplaySize_from_OS_14");
        Point point = new Point();
        display.getSize(point);
        return  point;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
    Api =17
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private Point getDisplaySize_from_OS_19(Display display)
    {
        ecLogUtil.ecLogInfo(TAG, "getDisplaySize_from_OS_19");
        Point point = new Point();
        display.getRealSize(point);
        return point;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
    Api =17
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private Point getPysicalSize_from_API_17(Display display)
    {
        ecLogUtil.ecLogInfo(TAG, "getPysicalSize_from_API_17");
        Point point = new Point();
        display.getRealSize(point);
        return point;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
    Api =24
     */
    @TargetApi(Build.VERSION_CODES.N)
    private Point getWindowSize_form_API_24(Display display)
    {
        ecLogUtil.ecLogInfo(TAG, "getWindowSize_form_API_24");
        Point point = new Point();

        // isInMultiWindowMode exists from level 24, which the branches calling this method
        // guarantee.
        if (mActivity.isInMultiWindowMode())
        {
            DisplayMetrics dm = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            point.set(dm.widthPixels, dm.heightPixels);
        }
        else
        {
            display.getRealSize(point);
        }

        return point;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
    GetEmulateSize
    */
    public void  GetEmulateSize()
    {

    }
    ///////////////////////////////////////////////////////////////////////////////////////////////////
    /*
    Get Screen size of device. Unit is inch
    */
    public float getScreenSizeOfDevice()
    {
        // Uses the resources' display metrics, independent of the sizes computed in the
        // constructor.
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        ecLogUtil.ecLogInfo(TAG, "screenPropty width:" + width);
        int height = dm.heightPixels;
        ecLogUtil.ecLogInfo(TAG, "screenPropty height:"+height);
        float w_ppi = dm.xdpi;
        ecLogUtil.ecLogInfo(TAG, "screenPropty w_ppi:"+w_ppi);
        float y_ppi = dm.ydpi;
        ecLogUtil.ecLogInfo(TAG, "screenPropty y_ppi:"+y_ppi);

        // Diagonal in inches from pixels over dots per inch: 1080/480 = 2.25 and 1920/480 = 4 give
        // sqrt(2.25*2.25 + 4*4) = sqrt(21.0625), about 4.59.
        return (float)(Math.sqrt( Math.pow((width/w_ppi), 2)+ Math.pow(height/y_ppi, 2)));
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
    GetScreenWidth
     */
    public int getScreenWidth()
    {
        return screen_width;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
   GetScreenHeigth
    */
    public int getScreenHeigth()
    {
        return screen_height;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
   GetDisplayWidth
    */
    public int getDisplayWidth()
    {
        return display_width;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
    GetDisplayHeigth
    */
    public int getDisplayHeigth()
    {
        return display_height;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
    getInsideDeviceScale
    */
  
    private float getInsideDeviceScale()
    {
        // Unknown models keep 1.0, which makes the emulation code keep the measured height.
        float scale = 1.0f;

        String model = Build.MODEL;
        ecLogUtil.ecLogInfo(TAG, "model:"+model);
        // Build.MODEL is matched exactly, case-sensitively, against two model strings.
        switch (model)
        {
            case "MI 3C":
                scale = 1.35f;
                break;
			case "m2 note":
				scale = 1.25f;
				break;
        }

        return scale;

    }
}
