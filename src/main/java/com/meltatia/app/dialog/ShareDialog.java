/*
 * Lets the user copy a link, or share a ShareDialogBean's text and image to one of five social
 * platforms through UMeng's ShareAction. Call setShareData, and setShowCopy if needed, before the
 * dialog is first shown, because onCreate reads activity and isShowCopy. onCreate wires the six
 * share rows to onClick, which picks the platform from the clicked row and starts the share.
 * ShareAction reports back through a listener that shows toasts and dismisses on success. The root
 * layout and the cancel text close the dialog.
 */
package com.meltatia.app.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.meltatia.app.R;
import com.meltatia.app.bean.ShareDialogBean;
import com.meltatia.app.util.StrUtil;

/**
 * 分享弹框
 */
public class ShareDialog extends BaseDialog implements View.OnClickListener {


    @BindView(R.id.ly_copylink)
    LinearLayout lyCopylink;
    @BindView(R.id.ly_wechatfriend)
    LinearLayout lyWechatfriend;
    @BindView(R.id.ly_wechatcircle)
    LinearLayout lyWechatcircle;
    @BindView(R.id.ly_qq)
    LinearLayout lyQq;
    @BindView(R.id.ly_qqzone)
    LinearLayout lyQqzone;
    @BindView(R.id.ly_sina)
    LinearLayout lySina;
    @BindView(R.id.ly_copy)
    LinearLayout lyCopy;


    /**
     * Share content is read on every click, so a later setShareData changes what the next click
     * shares.
     */
    private ShareDialogBean bean;
    Activity activity;
    /**
     * Read only in onCreate, so changing it after the dialog is created does not affect lyCopy.
     */
    private boolean isShowCopy = true;

    public void setShowCopy(boolean showCopy) {
        isShowCopy = showCopy;
    }

    public ShareDialog(Context context) {
        super(context);
    }

    /**
     * One value per share row; it is the type OnItemClickListener receives.
     */
    public enum MENUITEM {
        LINK,           //复制链接
        WFRIEND,        //微信好友
        WCIRCLE,        //朋友圈
        QQ,             //QQ好友
        QQZONE,         //qq空间
        SINA            //微博
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shared_layout);
        lyCopylink.setOnClickListener(this);
        lyWechatfriend.setOnClickListener(this);
        lyWechatcircle.setOnClickListener(this);
        lyQq.setOnClickListener(this);
        lyQqzone.setOnClickListener(this);
        lySina.setOnClickListener(this);

        // The runtime permission request goes through activity, so setShareData must have supplied
        // an activity before this point. Request code 100 comes back to that activity's permission
        // result callback.
        String[] mPermissionList = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_LOGS,Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.SET_DEBUG_APP,
                Manifest.permission.SYSTEM_ALERT_WINDOW,Manifest.permission.GET_ACCOUNTS};
        ActivityCompat.requestPermissions(activity,mPermissionList,100);

        if (!isShowCopy) {
            lyCopy.setVisibility(View.GONE);
        }
    }

    public void setShareData(ShareDialogBean bean, Activity activity) {
        this.bean = bean;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // A new callback is built on each click. It shows a toast on start, error and cancel, and
        // dismisses the dialog only when the share succeeds.
        UMShareListener listener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Toast.makeText(activity, " 开始分享", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResult(SHARE_MEDIA play_platform) {
                Toast.makeText(activity, " 分享成功啦", Toast.LENGTH_SHORT).show();
                dismiss();
            }

            @Override
            public void onError(SHARE_MEDIA play_platform, Throwable t) {
                Toast.makeText(activity, " 分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA play_platform) {
                Toast.makeText(activity, " 分享取消", Toast.LENGTH_SHORT).show();
            }
        };

        // WeChat friends is the default. Each row below overrides it, and the copy-link row skips
        // sharing altogether.
        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        if (null != bean && activity != null) {
            UMImage image;
            // A non-local bean supplies its image through getIcon, a local one through getImgsrc.
            if (!bean.isLocal()) {
                image = new UMImage(activity, bean.getIcon());
            } else {
                image = new UMImage(activity, bean.getImgsrc());
            }
            boolean share = true;
            String text = bean.getDesc();
            // Copy link turns sharing off. When StrUtil.isEmpty reports the URL empty, a failure
            // toast appears; otherwise the URL goes to the clipboard as plain text. The dialog
            // closes either way.
            if (v == lyCopylink) {
                share = false;
                if (StrUtil.isEmpty(bean.getUrl())) {
                    Toast.makeText(activity, "复制失败，分享地址为空", Toast.LENGTH_SHORT).show();
                } else {
                    ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("text", bean.getUrl());
                    myClipboard.setPrimaryClip(myClip);
                    Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
                }
                dismiss();
            } else if (v == lyWechatfriend) {
                platform = SHARE_MEDIA.WEIXIN;
            } else if (v == lyWechatcircle) {
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
            } else if (v == lyQq) {
                platform = SHARE_MEDIA.QQ;
            } else if (v == lyQqzone) {
                platform = SHARE_MEDIA.QZONE;
            } else if (v == lySina) {
                // Weibo text is cut to the first 140 characters. For example, a 200-character
                // description keeps characters 0 to 139. The bean keeps its whole text for later
                // shares. getDesc() must not be null here.
                if (text.length() > 140) {
                    text = text.substring(0, 140);
                }
                platform = SHARE_MEDIA.SINA;
            }
            // Reached for every row except copy link, with the text trimmed only on the Weibo
            // path.
            if (share) {
                new ShareAction(activity).setPlatform(platform)
                        .setCallback(listener)
                        .withText(text)
                        .withMedia(image)
                        .share();
            }
        } else {
            // Without share data or an activity nothing is shared, and the dialog stays open.
            Toast.makeText(activity, "获取分享信息失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The binding class wires this with a debounced listener, so a tap on the root layout closes
     * the dialog.
     */
    @OnClick(R.id.rl_root)
    public void onClickCloseRoot(View view) {
        dismiss();
    }

    @OnClick(R.id.tv_cancel)
    public void onClickCloseBtn(View v) {
        dismiss();
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(MENUITEM mItem);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
