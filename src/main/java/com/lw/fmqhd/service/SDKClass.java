package com.lw.fmqhd.service;

import android.content.Context;

/** Base of the classes that the game's scripts call; the program's start hands each its activity. */
public abstract class SDKClass {
    /**
     * Subclasses receive the activity here, before scripts call them.
     */
    public abstract void init(Context context);
}
