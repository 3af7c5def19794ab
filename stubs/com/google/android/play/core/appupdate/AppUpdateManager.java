// Stand-in for Play's in-app update manager (a store service, not rebuilt). It keeps the registered
// listeners; reportStatus is the store's side, which runs and tests call to report a status.
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.InstallState;

import java.util.ArrayList;
import java.util.List;

import listener.StateChangeListener;

public class AppUpdateManager {
    /** Status INSTALLED: the update is in place. */
    public static final int INSTALLED = 4;

    private final List<StateChangeListener> listeners = new ArrayList<>();

    public void registerListener(StateChangeListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(StateChangeListener listener) {
        listeners.remove(listener);
    }

    public void completeUpdate() {
        // Unlike Play, nothing installs or restarts; INSTALLED is reported at once.
        reportStatus(INSTALLED);
    }

    public void reportStatus(int status) {
        // A copy, since a listener may unregister itself while it is told.
        for (StateChangeListener listener : new ArrayList<>(listeners)) {
            listener.onStateChanged(new InstallState(status));
        }
    }
}
