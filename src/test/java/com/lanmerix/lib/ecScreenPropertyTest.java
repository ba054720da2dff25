/*
 * Checks the sizes ecScreenProperty measures on a 1080x1920 px screen set through Robolectric
 * qualifiers. It covers both orientations, with and without iPhone_4 emulation.
 */
package com.lanmerix.lib;

import static org.junit.Assert.assertEquals;

import com.lanmerix.wc4.m4399.WC4Activity;
import com.lanmerix.wc4.m4399.WC4ActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/** Screen measuring on the activity the game starts; a 1080x1920 px screen (360x640 dp at 480 dpi). */
@RunWith(RobolectricTestRunner.class)
public class ecScreenPropertyTest {

    private static WC4Activity start() {
        return WC4ActivityTest.start().get();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
    public void portraitSizesAreSwappedIntoLandscapeTerms() {
        // In portrait, width and height come back swapped so that width is the long side. The
        // diagonal is sqrt(1920² + 1080²) ≈ 2203 px, which at 480 dpi is about 4.59 inches.
        ecScreenProperty screen = new ecScreenProperty(start(), ecScreenProperty.DEVICE_EMULATE.Normal);

        assertEquals(1920, screen.getScreenWidth());
        assertEquals(1080, screen.getScreenHeigth());
        assertEquals(1920, screen.getDisplayWidth());
        assertEquals(1080, screen.getDisplayHeigth());
        assertEquals(4.59f, screen.getScreenSizeOfDevice(), 0.01f);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
    public void iPhone4EmulationScalesTheScreenByDeviceModelTo3by2() {
        // With model MI 3C the emulated screen is 1296x864, a 3:2 area at 0.8 of the 1080 px
        // height. The display stays 1920x1080.
        ShadowBuild.setModel("MI 3C");
        ecScreenProperty screen = new ecScreenProperty(start(), ecScreenProperty.DEVICE_EMULATE.iPhone_4);
        assertEquals(1296, screen.getScreenWidth());
        assertEquals(864, screen.getScreenHeigth());
        assertEquals(1920, screen.getDisplayWidth());
        assertEquals(1080, screen.getDisplayHeigth());

        // For any other model the 3:2 area fills the full height, so the width is 1080 × 1.5 =
        // 1620.
        ShadowBuild.setModel("another phone");
        screen = new ecScreenProperty(start(), ecScreenProperty.DEVICE_EMULATE.iPhone_4);
        assertEquals(1620, screen.getScreenWidth());
        assertEquals(1080, screen.getScreenHeigth());
    }
}
