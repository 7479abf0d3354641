package com.lw.fmqhd;

/** What the game's scripts call through the engine's bridge; results come back as callbacks on this class. */
public class JSBridge {
    /**
     * Static so scripts need no instance; each call makes a new SysTools.
     */
    public static void installapk(String url) {
        new SysTools().installapk(url);
    }
}
