/*
 * Shows the signed-in user's profile and lets them replace the avatar. The views are filled from
 * the user info held by WtApplocation in onCreate, on every onResume and after a successful
 * upload. Tapping the avatar row checks or requests camera permission, then opens
 * ChoicePhotoDialog. Its cropped bitmap is written as a JPEG under ALBUM_PATH, previewed and
 * uploaded, and the returned image address is stored back into the shared user info. The nickname
 * and real-name rows open other activities, and an app-exit event posted on EventBus closes the
 * screen.
 */
package com.meltatia.app.ui.setting;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bd.imageloader.ImageLoad;
import com.meltatia.app.R;
import com.meltatia.app.WtApplocation;
import com.meltatia.app.base.BaseActivity;
import com.meltatia.app.bean.EventBusMessBean;
import com.meltatia.app.constant.Constant;
import com.meltatia.app.bean.ImgBean;
import com.meltatia.app.bean.UserInfoBean;
import com.meltatia.app.dialog.ChoicePhotoDialog;
import com.meltatia.app.http.Xutils;
import com.meltatia.app.util.DalogSWToast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 个人信息中心
 */

public class UserPersonalCenterActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.user_image_btn)
    RelativeLayout user_image_btn;// 头像
    @BindView(R.id.user_iamge)
    CircleImageView user_iamge;// 头像
    @BindView(R.id.nicheng)
    RelativeLayout nicheng;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.shimingname)
    TextView shimingname;
    @BindView(R.id.relat_username)
    RelativeLayout relat_username;//实名认证
    @BindView(R.id.relatshimingrenzheng)
    RelativeLayout relatshimingrenzheng;//实名认证


     /**
      * Created anew each time showPhotoDialog runs; onActivityResult forwards camera, album and
      * crop results to it.
      */
     ChoicePhotoDialog choicePhotoDialog;//头像弹框

    /**
     * Directory on external storage where cropped avatars are written before upload; saveFile and
     * delFile create it with mkdir, which makes only this last level.
     */
    String ALBUM_PATH= Environment.getExternalStorageDirectory().getAbsolutePath() + "/cache_files" + File.separator;

    /**
     * Set by saveFile to the file just written, then read by getData's success callback to delete
     * that file once the server has accepted it.
     */
    String filePath="";//头像地址
    /**
     * Request code for the camera permission request; onRequestPermissionsResult acts only on this
     * value.
     */
    public static final int RESULT_CODE_STARTCAMERA = 11;//头像权限

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userpersonalcenteractivity);
        setTitle("个人信息");
        setBackView(R.mipmap.icon_back);

        user_image_btn.setOnClickListener(this);
        nicheng.setOnClickListener(this);
        //获取用户信息
        getupdateuser();
        EventBus.getDefault().register(this);
    }


    /**
     * Runs on the main thread for each EventBusMessBean posted after registration in onCreate;
     * only the app-exit tag closes this screen, and other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRouseData(EventBusMessBean msg){
        if(msg.getTag()== Constant.APPEXITUSERMSG){
            finish();
        }
    }
    /**
     * 上传文件  修改头像
     */
    private void getData(String imagePath) {

        // Sends a multipart request to user/changeInfo carrying an empty nickname field and the
        // image as head_image.
        try {
            showLoadDialog("修改头像中请稍后");
            JSONObject datamap = new JSONObject();
            Map<String, File> filemap = new HashMap<String, File>();
            datamap.put("nickname", "");
            // Uploads only when the path names an existing file; otherwise only a toast is shown.
            if (new File(imagePath).exists()) {
                filemap.put("head_image", new File(imagePath));
                Xutils.getInstance().upLoadFile("user/changeInfo", datamap, filemap, new Xutils.XCallBack() {

                    @Override
                    public void onResponse(String msg, String result) {
                        try {
                            showToast(msg);
                            hideLoadDialog();
                            showToast("修改成功");
                            // The response body's head_image value is stored in the shared user
                            // info, and getupdateuser then loads it into the avatar view.
                            JSONObject jsonObject = new JSONObject(result);
                            String headImage = jsonObject.getString("head_image");
                            WtApplocation.getInstance().getUserInfo().setHead_image(headImage);
                            getupdateuser();
                            // Removes the local JPEG written by saveFile; this reads the filePath
                            // field, which equals imagePath when the upload came from
                            // onCutPhotoResult.
                            File file = new File(filePath);//file是路径
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void Error(int code, String msg) {
                        // On failure the loading dialog is dismissed and the server message is
                        // shown; the local JPEG is kept.
                        DalogSWToast.getToast().init(mActivity, msg);
                        hideLoadDialog();
                    }
                });
            } else {
                showToast("文件为空");
            }

        } catch (Exception e) {

        }


    }



    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the shared user info each time the screen returns to the foreground, not
        // only at creation.
        getupdateuser();
    }

    /**
     * Copies avatar, nickname and real-name state from WtApplocation's user info into the views;
     * with no user info, nothing changes.
     */
    private void getupdateuser() {
        UserInfoBean user = WtApplocation.getInstance().getUserInfo();
        if (user!=null) {
            ImageLoad.getInstance().displayCircleImage(this, user_iamge, user.getHead_image(), R.mipmap.icon_btn_click_touxiang, R.mipmap.icon_btn_click_touxiang);

            // When the nickname equals the mobile number it is masked: characters 0 to 2 and from
            // 7 on are kept, so 12345678901 shows as 123****8901. This needs at least seven
            // characters.
            if (user.getMobile().equals(user.getNickname())) {
                String str1 = user.getNickname().substring(0, 3);
                String str2 = user.getNickname().substring(7, user.getNickname().length());
                nickname.setText(str1 + "****" + str2);
            } else {
                nickname.setText(user.getNickname());
            }

            // Zero means not verified: both rows show the unverified label and become clickable.
            // Otherwise they show the real name and the verified label, and their listeners are
            // removed, so onClick never receives them.
            if (user.getIs_real_auth() == 0) {
                username.setText("未认证");
                shimingname.setText("未认证");
                relatshimingrenzheng.setOnClickListener(this);
                relat_username.setOnClickListener(this);
            } else {
                username.setText(WtApplocation.getInstance().getUserInfo().getRealname());
                shimingname.setText("已认证");
                relatshimingrenzheng.setOnClickListener(null);
                relat_username.setOnClickListener(null);
            }
        }
    }


    @Override
    public void onClickBack() {
        super.onClickBack();
        finish();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, UserPersonalCenterActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes camera, album and crop results back to the dialog that started them. The field is
        // assigned only in showPhotoDialog(), after camera permission is granted; results before that
        // (the screen was recreated) are dropped.
        if (choicePhotoDialog != null) {
            choicePhotoDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 相机权限
     */
    public void setPermissionCamera() {
        // Opens the dialog directly when camera permission is already granted; otherwise the
        // answer arrives in onRequestPermissionsResult under RESULT_CODE_STARTCAMERA.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            showPhotoDialog();
        } else {
            String[] perms = {"android.permission.CAMERA"};
            ActivityCompat.requestPermissions(this, perms, RESULT_CODE_STARTCAMERA);
        }
    }

    /**
     * 回调
     */
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, as when the request is interrupted, counts as denied.
        boolean cameraAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        switch (permsRequestCode) {
            case RESULT_CODE_STARTCAMERA:
                if (cameraAccepted) {
                    showPhotoDialog();
                } else {
                    // Denial shows a message pointing the user to the settings instead of opening
                    // the dialog.
                    getPremistion("当前没有相机权限，请去设置开启。");
                }
                break;
        }
    }

    private void showPhotoDialog() {
        choicePhotoDialog = new ChoicePhotoDialog(this, this);
        choicePhotoDialog.setCutImg(true, 1);
        Window window = choicePhotoDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogEnter);
        choicePhotoDialog.setOnPhotoResultListener(new ChoicePhotoDialog.OnPhotoResultListener() {
            @Override
            public void onCutPhotoResult(Bitmap bitmap) {
                try {
                    if (bitmap != null) {
                        // saveFile must run first because it sets filePath, which getData then
                        // uploads. The millisecond timestamp gives each crop its own name, e.g.
                        // 1000.jpg for a time of 1000.
                        saveFile(bitmap, System.currentTimeMillis() + ".jpg");
                        user_iamge.setImageBitmap(bitmap);
                        getData(filePath);
                    } else {
                        showToast("获取头像失败");
                    }
                } catch (IOException e) {
                    // A failed write skips both the preview and the upload and shows the same
                    // toast as a missing bitmap.
                    e.printStackTrace();
                    showToast("获取头像失败");
                }
            }

            // Only cropped results are used; raw camera and album results are ignored.
            @Override
            public void onCameraResult(String path) {
            }

            @Override
            public void onPhotoResult(List<ImgBean> selectedImgs) {
            }
        });
        choicePhotoDialog.show();
    }


    @Override
    public void onClick(View v) {
        // The real-name rows reach here only while the user is unverified, since getupdateuser
        // removes their listeners otherwise.
        if(v==relat_username||v==relatshimingrenzheng){
            UserCardCodeActivity.startActivity(this);
        }else if(v==user_image_btn){
            setPermissionCamera();
        }else if(v==nicheng){
            UserNicknameActivity.startActivity(this);
        }

    }

    /**
     * 保存文件到指定路径
     */

    public void saveFile(Bitmap bm, String fileName) throws IOException {
        File dirFile = new File(ALBUM_PATH);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        // filePath is updated before the write, so it names the new file even if the write then
        // fails.
        filePath = ALBUM_PATH + fileName;
        File myCaptureFile = new File(filePath);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        // JPEG at quality 100, flushed and closed before returning, so the file is complete when
        // getData reads it.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        bos.flush();
        bos.close();
    }

    /**
     * Deletes the named file under ALBUM_PATH if it exists, creating the directory first; a
     * missing file is not an error.
     */
    public void delFile(String filename) throws IOException {
        File dirFile = new File(ALBUM_PATH);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File myCaptureFile = new File(ALBUM_PATH + filename);
        if (myCaptureFile.exists()) {
            myCaptureFile.delete();
        }
    }
}
