// Replacement of the helper library com.rwq.jack, written from the app's callers.
package com.rwq.jack.Android;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.rwq.jack.Internet.user_interface.xCallback;
import com.rwq.jack.Internet.user_method.CallServer;
import com.rwq.jack.Utils.PictureUtil;

/**
 * Fragment 基类：loadLayout → 布局 + 无数据层 → 注入控件 → init
 */
public abstract class KingFragment extends Fragment implements xCallback {
    protected Context mContext;
    protected Context mAppContext;
    private FrameLayout frame;

    protected abstract int loadLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mAppContext = mContext.getApplicationContext();
        int layoutId = loadLayout();
        frame = new FrameLayout(mContext);
        frame.addView(inflater.inflate(layoutId, frame, false));
        KingActivity.addNoDataLayer(frame);
        ViewInjector.inject(this, frame, "ft_", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSet(v.getId());
            }
        });
        init();
        return frame;
    }

    protected void init() {
    }

    protected void onClickSet(int viewId) {
    }

    @Override
    public void onStart(String tag) {
    }

    @Override
    public void onSuccess(String tag, Object result) {
    }

    @Override
    public void onFinished(String tag) {
    }

    protected void Post(String url, Object param, Class<?> beanClass) {
        Post(url, url, param, beanClass);
    }

    protected void Post(String tag, String url, Object param, Class<?> beanClass) {
        CallServer.Post(tag, url, param, beanClass, this);
    }

    protected void ToastInfo(String msg) {
        Toast.makeText(mAppContext, msg, Toast.LENGTH_SHORT).show();
    }

    protected void startAnimActivity(Class<?> cls) {
        KingActivity.startAnim(getActivity(), cls);
    }

    protected void showContent() {
        KingActivity.showLayer(frame, null, 0, null);
    }

    protected void showNoData(String text, int imageRes, View.OnClickListener listener) {
        KingActivity.showLayer(frame, text, imageRes, listener);
    }

    protected void Glide(Object model, ImageView iv) {
        PictureUtil.Glide(model, iv);
    }

    protected void GlideCircle(Object model, ImageView iv) {
        PictureUtil.GlideCircle(model, iv);
    }

    public static View findViewById(View parent, int id) {
        return parent.findViewById(id);
    }
}
