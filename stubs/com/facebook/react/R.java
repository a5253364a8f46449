// React Native's resource ids the merged ProgressBarView reads (a view tag key); no job runs it.
package com.facebook.react;

public final class R {
    public static final class id {
        public static final int view_tag_native_id = 0x7f0b0fff;
    }
}
