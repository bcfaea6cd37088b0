// Replacement of the helper library com.rwq.jack, written from the app's callers.
package com.rwq.jack.Android;

import android.app.Application;

/**
 * 应用基类：保存实例，提供全局的 KingData
 */
public class KingApplication extends Application {
    private static KingApplication instance;
    private KingData data;

    public KingApplication() {
        instance = this;
    }

    public static KingApplication getInstance() {
        return instance;
    }

    public static KingData getDataManager() {
        if (instance.data == null) instance.data = new KingData(instance);
        return instance.data;
    }
}
