// Replacement of the helper library com.rwq.jack, written from the app's callers.
package com.rwq.jack.Android.Base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rwq.jack.Utils.PixelUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪页：显示选中的图片（intent 的 path），点确定裁出居中的正方形（最大 400px）存为 JPEG，交给回调；由回调关闭本页
 */
public class CutActivity extends Activity {
    private static OnPostFile callback;

    public static void setCallback(OnPostFile onPostFile) {
        callback = onPostFile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bitmap bitmap = decode(getIntent().getStringExtra("path"));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.BLACK);
        ImageView image = new ImageView(this);
        image.setImageBitmap(bitmap);
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView sure = new TextView(this);
        sure.setText("确定");
        sure.setTextSize(16);
        sure.setTextColor(Color.WHITE);
        sure.setGravity(Gravity.CENTER);
        layout.addView(sure, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(48)));
        setContentView(layout);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap == null) return;
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
                if (side > 400) square = Bitmap.createScaledBitmap(square, 400, 400, true);
                File file = new File(getCacheDir(), "cut_" + System.currentTimeMillis() + ".jpg");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    square.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                } catch (IOException e) {
                    Toast.makeText(CutActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (callback != null) callback.onPost(file, CutActivity.this);
            }
        });
    }

    // 按 2 的倍数缩小读入，短边不小于 400
    private static Bitmap decode(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inSampleSize = 1;
        while (Math.min(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= 400) o.inSampleSize *= 2;
        o.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, o);
    }

    public interface OnPostFile {
        void onPost(File file, Activity cutActivity);
    }
}
