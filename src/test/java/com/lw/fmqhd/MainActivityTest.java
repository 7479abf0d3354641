/*
 * Checks that starting MainActivity alone gives SysTools a context: text copied with cpy2clp reads
 * back unchanged through getValueFromClp.
 */
package com.lw.fmqhd;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startGivesSysToolsItsActivity() {
        Robolectric.setupActivity(MainActivity.class);
        SysTools.cpy2clp("邀请码 A1");
        assertEquals("邀请码 A1", SysTools.getValueFromClp());
    }
}
