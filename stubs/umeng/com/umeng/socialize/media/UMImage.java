// Stand-in for a share service that is not rebuilt: the thumbnail of a shared link, not kept.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }
}
