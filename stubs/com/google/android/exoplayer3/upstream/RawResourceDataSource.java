package com.google.android.exoplayer3.upstream;

import android.net.Uri;

/**
 * Stand-in for the repackaged ExoPlayer's {@code upstream.RawResourceDataSource}: only the
 * "rawresource:///&lt;id&gt;" address of a raw resource, which the video player opens.
 */
public final class RawResourceDataSource {

    private static final String RAW_RESOURCE_SCHEME = "rawresource";

    private RawResourceDataSource() {
    }

    public static Uri buildRawResourceUri(int rawResourceId) {
        return Uri.parse(RAW_RESOURCE_SCHEME + ":///" + rawResourceId);
    }
}
