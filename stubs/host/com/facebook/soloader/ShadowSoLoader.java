// Robolectric shadow standing in for Fresco's native loader (SoLoader 0.6): the host has no native libraries to load.
package com.facebook.soloader;

import android.content.Context;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation protected static void init(Context context, int flags) {}

    @Implementation protected static void init(Context context, boolean nativeExopackage) {}

    @Implementation protected static boolean loadLibrary(String shortName) { return true; }
}
