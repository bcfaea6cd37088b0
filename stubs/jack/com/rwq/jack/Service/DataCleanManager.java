// Replacement of the helper library com.rwq.jack, written from the app's callers.
package com.rwq.jack.Service;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小与清理：内部与外部缓存目录
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        double size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        String[] units = {"B", "KB", "MB", "GB"};
        int u = 0;
        while (size >= 1024 && u < units.length - 1) {
            size /= 1024;
            u++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[u]);
    }

    public static void clearAllCache(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    private static long size(File f) {
        if (f == null) return 0;
        long s = f.length();
        File[] list = f.listFiles();
        if (list != null) {
            s = 0;
            for (File x : list) s += size(x);
        }
        return s;
    }

    // 删除目录里的内容，目录本身保留
    private static void clear(File dir) {
        File[] list = dir == null ? null : dir.listFiles();
        if (list == null) return;
        for (File x : list) {
            clear(x);
            x.delete();
        }
    }
}
