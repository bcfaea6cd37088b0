/*
 * Shows the signed-in user's invitation code and shares a web link carrying that code through the
 * Umeng share board, which offers only the WeChat and QQ targets. init reads the code from the
 * stored user info and displays it, and tapping the share button builds the link and opens the
 * board. The board's click callback checks that the needed client app is installed before sharing.
 * The outcome reaches umShareListener, which toasts a per-platform message, and onActivityResult
 * hands activity results back to the share SDK so that listener can fire.
 */
package com.quavovo.wanxiang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.LoginBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 邀请好友
 */

public class InvitationActivity extends BaseActivity {
    private String TAG = "invitation";

    private String invitationCode;
    private LoginBean.DataBean infoBean;//个人信息

    private TextView mCodeTv;
    private TextView nNowTv;

    private String platformName;

    @Override
    protected int loadLayout() {
        return R.layout.activity_invatation;
    }

    @Override
    protected void init() {
        super.init();

        initTitle("奖金说明");
        // The code is kept in a field because onClickSet later appends it to the shared link.
        invitationCode = getUserInfo().getInvitation_code();
        mCodeTv.setText(invitationCode);
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        rightTv.setText("我的团队");
        rightTv.setVisibility(View.VISIBLE);
        // The right title text becomes a shortcut to the team screen; no other title-bar control
        // is changed here.
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAnimActivity(MyTeamActivity.class);
            }
        });
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_invitation_now_tv:
                // The link is built at tap time from the code read in init, as the value of its
                // code query parameter.
                sharedWeb("http://www.share.example/api/page/share.html?code="+invitationCode);

                break;
            default:
                break;
        }
    }

    /**
     * 分享链接
     */
    private void sharedWeb(String url){
        UMWeb web = new UMWeb(url);
        web.setTitle("欢迎分享星河汽车");//标题
        // The thumbnail is a bundled mipmap image, so the share card has a picture without any
        // download.
        UMImage thumb =  new UMImage(this, R.mipmap.icon_shared);
        web.setThumb(thumb);
        web.setDescription("星河汽车下载链接");
        ShareAction shareAction = new ShareAction(InvitationActivity.this);
        // This callback runs before any share. WEIXIN_CIRCLE is judged by whether the WEIXIN
        // client is installed, and QZONE by whether the QQ client is installed. A missing client
        // closes the board with a toast, and no share starts.
        shareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                if ((share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) &&
                        !UMShareAPI.get(mContext).isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
                    shareAction.close();
                    ToastInfo("请先安装微信");
                } else if ((share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE)
                        && !UMShareAPI.get(mContext).isInstall(mActivity, SHARE_MEDIA.QQ)) {
                    shareAction.close();
                    ToastInfo("请先安装QQ");
                } else {
                    // The chosen platform is bound and the share started only here; its outcome
                    // goes to umShareListener, set below.
                    shareAction.setPlatform(share_media);
                    shareAction.share();
                }
            }
        });
        // The display list limits the board to the four platforms the listener's switches name,
        // and the callback is attached before open.
        shareAction.withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE
                        , SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(umShareListener)
                .open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Called after the base class so the share SDK receives results from platforms that return
        // through an activity result and can then call umShareListener.
        UMShareAPI.get(InvitationActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each callback sets platformName to the platform's display name before it builds the toast
     * text, e.g. WEIXIN_CIRCLE gives "朋友圈 分享成功啦".
     */
    private UMShareListener umShareListener = new UMShareListener() {
        // Nothing is shown when a share starts.
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Log.d("plat", "platform" + share_media);

            // A platform outside these four cases would leave platformName at its last value, or
            // null if none was set yet; the display list offers only these four.
            switch (share_media) {
                case QQ:
                    platformName = "QQ好友";
                    break;
                case QZONE:
                    platformName = "QQ空间";
                    break;
                case WEIXIN:
                    platformName = "微信好友";
                    break;
                case WEIXIN_CIRCLE:
                    platformName = "朋友圈";
                    break;
                default:
                    break;
            }
            Toast.makeText(InvitationActivity.this, platformName + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            switch (share_media) {
                case QQ:
                    platformName = "QQ好友";
                    break;
                case QZONE:
                    platformName = "QQ空间";
                    break;
                case WEIXIN:
                    platformName = "微信好友";
                    break;
                case WEIXIN_CIRCLE:
                    platformName = "朋友圈";
                    break;
                default:
                    break;
            }
            Toast.makeText(InvitationActivity.this, platformName + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The error may be null, so its message is logged only when one is present.
            if(throwable!=null){
                Log.d("throw","throw:"+throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

            switch (share_media) {
                case QQ:
                    platformName = "QQ好友";
                    break;
                case QZONE:
                    platformName = "QQ空间";
                    break;
                case WEIXIN:
                    platformName = "微信好友";
                    break;
                case WEIXIN_CIRCLE:
                    platformName = "朋友圈";
                    break;
                default:
                    break;
            }
            // Unlike the other callbacks, this one logs through android.util.Log at error level
            // rather than through the share SDK's Log.
            android.util.Log.e("====",share_media.toString());
            Toast.makeText(InvitationActivity.this, platformName + " 分享取消了", Toast.LENGTH_SHORT).show();

        }
    };
}
