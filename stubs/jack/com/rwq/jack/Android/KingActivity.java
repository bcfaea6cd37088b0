// Replacement of the helper library com.rwq.jack, written from the app's callers.
package com.rwq.jack.Android;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rwq.jack.Android.Base.CutActivity;
import com.rwq.jack.Internet.user_interface.xCallback;
import com.rwq.jack.Internet.user_method.CallServer;
import com.rwq.jack.Utils.PictureUtil;
import com.rwq.jack.Utils.PixelUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Activity 基类：loadLayout → 标题栏 + 布局 + 无数据层 → 注入控件 → initTitleBar → init
 */
public abstract class KingActivity extends FragmentActivity implements xCallback {
    // 权限组，下标即 mPermission 的 type：1 定位，2 存储
    private static final String[][] PERMISSIONS = {{},
            {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}};
    private static final int PICK = 0x4b01, PICK_CUT = 0x4b02;

    protected Context mContext;
    protected Activity mActivity;
    // 授权广播 key 的后缀，每个实例不同
    protected String permissionId = "_" + Integer.toHexString(System.identityHashCode(this));

    private RelativeLayout titleBar;
    private TextView titleText;
    private FrameLayout frame;
    private String permissionTag;
    private int pickMax;

    protected abstract int loadLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = mActivity = this;
        int layoutId = loadLayout();
        int h = PixelUtil.dp2px(48), p = PixelUtil.dp2px(12);
        titleBar = new RelativeLayout(this);
        titleBar.setBackgroundColor(Color.WHITE);
        titleBar.setVisibility(View.GONE);
        TextView leftTv = barText(RelativeLayout.ALIGN_PARENT_LEFT);
        leftTv.setVisibility(View.GONE);
        ImageView leftIv = new ImageView(this);
        leftIv.setPadding(p, p, p, p);
        leftIv.setImageDrawable(backArrow());
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animFinsh();
            }
        });
        titleBar.addView(leftIv, new RelativeLayout.LayoutParams(h, h));
        titleText = barText(RelativeLayout.CENTER_IN_PARENT);
        titleText.setTextSize(18);
        ImageView rightIv = new ImageView(this);
        rightIv.setPadding(p, p, p, p);
        rightIv.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(h, h);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleBar.addView(rightIv, lp);
        TextView rightTv = barText(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightTv.setVisibility(View.GONE);

        frame = new FrameLayout(this);
        frame.addView(createLayout(layoutId, frame));
        addNoDataLayer(frame);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        root.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        ViewInjector.inject(this, root, "ay_", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSet(v.getId());
            }
        });
        initTitleBar(titleBar, leftTv, leftIv, titleText, rightIv, rightTv);
        init();
    }

    // 页面自己的视图，默认由布局 id 加载；子类可自己生成
    protected View createLayout(int layoutId, ViewGroup parent) {
        return getLayoutInflater().inflate(layoutId, parent, false);
    }

    private TextView barText(int rule) {
        TextView tv = new TextView(this);
        tv.setTextColor(0xFF333333);
        tv.setTextSize(15);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(PixelUtil.dp2px(12), 0, PixelUtil.dp2px(12), 0);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(rule);
        titleBar.addView(tv, lp);
        return tv;
    }

    // 返回箭头
    private ShapeDrawable backArrow() {
        Path path = new Path();
        path.moveTo(15, 4);
        path.lineTo(7, 12);
        path.lineTo(15, 20);
        ShapeDrawable d = new ShapeDrawable(new PathShape(path, 24, 24));
        d.getPaint().setColor(0xFF333333);
        d.getPaint().setStyle(Paint.Style.STROKE);
        d.getPaint().setStrokeWidth(2);
        d.setIntrinsicWidth(PixelUtil.dp2px(24));
        d.setIntrinsicHeight(PixelUtil.dp2px(24));
        return d;
    }

    // 无数据层（图片 + 文字），盖在内容上，默认隐藏
    static void addNoDataLayer(FrameLayout frame) {
        Context c = frame.getContext();
        LinearLayout layer = new LinearLayout(c);
        layer.setOrientation(LinearLayout.VERTICAL);
        layer.setGravity(Gravity.CENTER);
        layer.setVisibility(View.GONE);
        layer.addView(new ImageView(c));
        TextView text = new TextView(c);
        text.setTextColor(0xFF999999);
        text.setGravity(Gravity.CENTER);
        layer.addView(text);
        frame.addView(layer);
    }

    // text 为 null 时显示内容，否则显示无数据层
    static void showLayer(FrameLayout frame, String text, int imageRes, View.OnClickListener listener) {
        LinearLayout layer = (LinearLayout) frame.getChildAt(1);
        frame.getChildAt(0).setVisibility(text == null ? View.VISIBLE : View.INVISIBLE);
        layer.setVisibility(text == null ? View.GONE : View.VISIBLE);
        if (text == null) return;
        ((ImageView) layer.getChildAt(0)).setImageResource(imageRes);
        ((TextView) layer.getChildAt(1)).setText(text);
        layer.setOnClickListener(listener);
    }

    // 带动画打开页面，动画按名字取应用的 in_from_right / out_to_left
    static void startAnim(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
        String pkg = activity.getPackageName();
        activity.overridePendingTransition(activity.getResources().getIdentifier("in_from_right", "anim", pkg),
                activity.getResources().getIdentifier("out_to_left", "anim", pkg));
    }

    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
    }

    protected void init() {
    }

    protected void initTitle(String title) {
        titleText.setText(title);
        titleBar.setVisibility(View.VISIBLE);
    }

    // 没有侧滑返回，调用即可，无需处理
    protected void NoSlide() {
    }

    protected void onClickSet(int viewId) {
    }

    protected void onPicResult(ArrayList<String> mPicPaths) {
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
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected String KingText(TextView tv) {
        return tv.getText().toString().trim();
    }

    protected int KingColor(int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    protected void startAnimActivity(Class<?> cls) {
        startAnim(this, cls);
    }

    protected void animFinsh() {
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        animFinsh();
    }

    protected void Glide(Object model, ImageView iv) {
        PictureUtil.Glide(model, iv);
    }

    protected void GlideCircle(Object model, ImageView iv) {
        PictureUtil.GlideCircle(model, iv);
    }

    protected void callPhone(String phone, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    protected void showContent() {
        showLayer(frame, null, 0, null);
    }

    protected void showNoData(String text, int imageRes, View.OnClickListener listener) {
        showLayer(frame, text, imageRes, listener);
    }

    protected void mPermission(int type) {
        mPermission(type, "");
    }

    // 已授权或授权后广播 type + tag + permissionId
    protected void mPermission(int type, String tag) {
        permissionTag = tag;
        for (String p : PERMISSIONS[type]) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS[type], type);
                return;
            }
        }
        KingApplication.getDataManager().sendBroadCast(type + tag + permissionId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode <= 0 || requestCode >= PERMISSIONS.length || grantResults.length == 0) return;
        for (int r : grantResults) if (r != PackageManager.PERMISSION_GRANTED) return;
        KingApplication.getDataManager().sendBroadCast(requestCode + permissionTag + permissionId);
    }

    protected void openMutilPicture(int max) {
        pick(max, PICK);
    }

    protected void openSinglePicture() {
        pick(1, PICK);
    }

    // 选一张图后进入 CutActivity，结果经 CutActivity.setCallback 返回
    protected void openSingleCutPic(Context context) {
        pick(1, PICK_CUT);
    }

    private void pick(int max, int requestCode) {
        pickMax = max;
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1), requestCode);
    }

    // 选中的图片复制到缓存目录，路径交给 onPicResult 或 CutActivity
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode != PICK && requestCode != PICK_CUT) || resultCode != RESULT_OK || data == null) return;
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<>();
        try {
            for (int i = 0; i < uris.size() && i < pickMax; i++) {
                File file = new File(getCacheDir(), "pic_" + System.currentTimeMillis() + "_" + i + ".jpg");
                InputStream in = getContentResolver().openInputStream(uris.get(i));
                OutputStream out = new FileOutputStream(file);
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                in.close();
                out.close();
                paths.add(file.getAbsolutePath());
            }
        } catch (IOException e) {
            ToastInfo("图片读取失败");
            return;
        }
        if (paths.isEmpty()) return;
        if (requestCode == PICK_CUT) startActivity(new Intent(this, CutActivity.class).putExtra("path", paths.get(0)));
        else onPicResult(paths);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T FindViewById(int id) {
        return (T) findViewById(id);
    }

    public static View findViewById(View parent, int id) {
        return parent.findViewById(id);
    }
}
