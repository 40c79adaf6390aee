/*
 * Starts the app's own Application for tests, switching SoLoader to test mode before the parent's
 * onCreate runs so its setup can load native code.
 */
package com.galnerex.testing;

import com.facebook.soloader.SoLoader;
import com.galnerex.caidou.CaidouApplication;

/**
 * The app's Application as the JVM host starts it: the host has no native library folder to
 * unpack from (ApplicationInfo.nativeLibraryDir is null), so SoLoader is told to load through the
 * system instead before the app sets up Fresco.
 */
public class HostApplication extends CaidouApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
