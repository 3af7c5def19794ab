// Stand-in for Play's in-app update factory (a store service, not rebuilt).
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        // Unlike Play, the context goes unused.
        return new AppUpdateManager();
    }
}
