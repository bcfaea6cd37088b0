// Replacement of the helper library com.rwq.jack, written from the app's callers.
package com.rwq.jack.Internet.user_interface;

/**
 * 请求回调：开始、成功（主线程，结果为解析好的实体）、结束
 */
public interface xCallback {
    void onStart(String tag);

    void onSuccess(String tag, Object result);

    void onFinished(String tag);
}
