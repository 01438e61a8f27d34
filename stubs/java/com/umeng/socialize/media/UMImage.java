/*
 * Stand-in for Umeng's com.umeng.socialize.media.UMImage (the image of a share). The stand-in
 * share sends plain text only, so the image is not kept.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }
}
