/*
 * Application subclass holding one mutable static count, starting at two.
 */
package com.prirono.voicetranslatoryoruba;

import android.app.Application;

public class AppConfig extends Application {

    public static int defaultCount = 2;
}
