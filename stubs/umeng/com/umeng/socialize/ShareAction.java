// Stand-in for a share service that is not rebuilt: a board lists the platforms; a share fails, as nothing can be shared here.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Builds a share request like the Umeng ShareAction, but withMedia ignores its content and share
 * never reaches a platform: it only reports an error to the callback, where the library would
 * share and report the outcome.
 */
public class ShareAction {
    private static final String[] NAMES = {"微信", "朋友圈", "QQ", "QQ空间"};
    private final Activity activity;
    private SHARE_MEDIA[] displayList = {};
    private ShareBoardlistener boardListener;
    private UMShareListener callback;
    private SHARE_MEDIA platform;
    private AlertDialog board;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public void setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public void setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
    }

    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = NAMES[displayList[i].ordinal()];
        }
        board = new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boardListener.onclick(new SnsPlatform(), displayList[which]);
            }
        }).show();
    }

    public void close() {
        if (board != null) {
            board.dismiss();
        }
    }

    public void share() {
        if (callback != null) {
            callback.onError(platform, new IllegalStateException("没有可用的分享服务"));
        }
    }
}
