/*
 * Observer that reacts to only two lifecycle events: the start event does nothing, and the destroy
 * event unregisters the observer from its owner's lifecycle, so the owner's lifecycle holds no
 * reference to it afterwards.
 */
package com.huxq17.download.android;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class ViewLifecycleHandler {
    public static class DownloadListenerObserver implements LifecycleEventObserver {
        @Override
        public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
            // All other events are ignored.
            switch (event) {
                case ON_START: {
                    break;
                }
                case ON_DESTROY: {
                    // the destroy event stops the observing
                    owner.getLifecycle().removeObserver(this);
                    break;
                }
            }
        }
    }
}
