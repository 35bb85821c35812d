package com.huxq17.download.android;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class ViewLifecycleHandler$DownloadListenerObserver implements LifecycleEventObserver {
        @Override
        public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
            // Events are matched by enum ordinal, so reordering the event enum changes which case
            // runs. All other ordinals are ignored.
            switch (event.ordinal()) {
                case 1: {
                    break;
                }
                case 5: {
                    // the destroy event stops the observing
                    owner.getLifecycle().removeObserver(this);
                    break;
                }
            }
        }
    }
