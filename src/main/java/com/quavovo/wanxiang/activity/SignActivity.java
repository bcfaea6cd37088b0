/*
 * Lets the user draw a signature on a pad and submits it as an image. Touches on a SignView build
 * one Path. The sure button refuses an empty pad; otherwise upSign crops the strokes into a
 * bitmap, writes it as sign.png in the cache directory and posts it with user/editInfo.json.
 * onSuccess then chains a user/userInfo.json request, and when that succeeds it saves the returned
 * user data, sends EDIT_SUCCESS and closes the screen.
 */
package com.quavovo.wanxiang.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.LoginBean;
import com.quavovo.wanxiang.net.param.EditInfoParam;
import com.quavovo.wanxiang.net.param.TokenParam;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 电子签名: the user writes on the pad; the PNG goes up as e_sign, then the user info is reloaded
 * and saved.
 */
public class SignActivity extends BaseActivity {
    private String TAG = "sign";
    private FrameLayout mPadFl;             // 签名区域
    private TextView nClearTv, nSureTv;     // 清除 + 提交
    private SignView signView;
    /**
     * Holds the most recent reply seen by onSuccess and is overwritten on each one.
     */
    private LoginBean bean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_sign;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("电子签名");
        signView = new SignView(mContext);
        // init relies on mPadFl already pointing at the pad container. A view added to a
        // FrameLayout without layout params gets match_parent both ways, so the pad takes the
        // container's size.
        mPadFl.addView(signView);
    }

    @Override
    public void onSuccess(String what, Object result) {
        // The cast holds because both requests posted here name LoginBean.class as the reply type.
        bean = (LoginBean) result;
        if (bean.getCode() == SUCCESS) {
            // Success is told apart by request path. The editInfo reply triggers a second request,
            // and any other successful reply, here the userInfo one, finishes the flow.
            if (what.equals("user/editInfo.json")) {
                // 签名已上传，重新取个人信息
                Post("user/userInfo.json", new TokenParam(), LoginBean.class);
            } else {
                saveUserInfo(bean.getData());
                kingData.sendBroadCast("EDIT_SUCCESS");
                ToastInfo("签名成功");
                animFinsh();
            }
        } else if (bean.getCode() == TOKEN) {
            startAnimActivity(LoginActivity.class);
        } else {
            ToastInfo(bean.getMsg());
        }
    }

    @Override
    protected void onClickSet(int id) {
        switch (id) {
            case R.id.ay_sign_clear_tv:
                signView.clear();
                break;
            case R.id.ay_sign_sure_tv:
                // A plain tap counts as a signature too, because its up event adds a zero-length
                // line and clears empty.
                if (signView.empty) {
                    ToastInfo("请先签名");
                } else {
                    upSign();
                }
                break;
        }
    }

    //签名存为PNG后上传
    private void upSign() {
        // The file name is fixed, so each submit overwrites the previous image in the cache
        // directory.
        File file = new File(getCacheDir(), "sign.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            signView.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            ToastInfo("签名保存失败");
            return;
        }
        Post("user/editInfo.json", new EditInfoParam(null, null, null, null, null, null,
                null, null, file), LoginBean.class);
    }

    /**
     * 手写板: keeps the finger's strokes in one path.
     */
    private static class SignView extends View {
        /**
         * All strokes share this one path. Each finger-down starts a new sub-path with moveTo, so
         * separate strokes are not joined to each other.
         */
        private Path path = new Path();
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Stays true until a touch event other than ACTION_DOWN adds a line. The activity reads it
         * before uploading, and clear sets it back.
         */
        private boolean empty = true;

        SignView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            // Three density-independent pixels, for example 6 px on a density-2 screen. getBitmap
            // also sizes its margin from this width, and the paint keeps its default black color.
            paint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Every action other than DOWN, including MOVE, UP and CANCEL, extends the current
            // stroke to the event point.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else {
                path.lineTo(event.getX(), event.getY());
                empty = false;
            }
            invalidate();
            // Returning true for the down event keeps the rest of the gesture coming to this view.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        void clear() {
            path.reset();
            empty = true;
            invalidate();
        }

        // 只取笔画所在的一块（四周留一点白），小图里也看得清
        Bitmap getBitmap() {
            RectF r = new RectF();
            path.computeBounds(r, true);
            // A negative inset grows the bounds on every side by three stroke widths. With bounds
            // (100,50)-(300,150) and a 6 px stroke, the rect becomes (82,32)-(318,168), a 236x136
            // area.
            r.inset(-paint.getStrokeWidth() * 3, -paint.getStrokeWidth() * 3);
            Rect box = new Rect();
            // roundOut widens to whole pixels so that no antialiased stroke edge is cut.
            r.roundOut(box);
            // Clipping to the view keeps the crop inside the drawn area when a stroke runs near or
            // past an edge.
            box.intersect(0, 0, getWidth(), getHeight());
            Bitmap bitmap = Bitmap.createBitmap(box.width(), box.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // A new ARGB_8888 bitmap starts transparent. Filling it white keeps the PNG's
            // background white instead of clear.
            canvas.drawColor(Color.WHITE);
            // Shifting by the box's top-left corner puts that corner at the bitmap's origin, so
            // draw renders only that region.
            canvas.translate(-box.left, -box.top);
            draw(canvas);
            return bitmap;
        }
    }
}
