/*
 * Starting activity that, after the base onCreate, hands itself to a new SysTools through init.
 */
package com.lw.fmqhd;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new SysTools().init(this);
    }
}
