package com.huxq17.download.android;

import b.n.d_2;
import b.n.e_2;
import b.n.g_2;

public class ViewLifecycleHandler$DownloadListenerObserver implements e_2 {
        @Override
        public void d(g_2 owner, d_2.a event) {
            // Events are matched by enum ordinal, so reordering the event enum changes which case
            // runs. All other ordinals are ignored.
            switch (event.ordinal()) {
                case 1: {
                    break;
                }
                case 5: {
                    // the destroy event ends in a NullPointerException
                    throw new NullPointerException();
                }
            }
        }
    }
