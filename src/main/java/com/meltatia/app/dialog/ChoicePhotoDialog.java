/*
 * Dialog offering three image sources (camera, gallery picker and system document picker). It
 * launches the chosen one through the host activity and dismisses itself. The host must forward
 * its onActivityResult here. The dialog then either reports the result directly or, when cropping
 * is on, starts a crop request and reports the decoded bitmap once that returns. The camera and
 * crop files are kept in fields between launch and result, so the same dialog instance must
 * receive the result.
 */
package com.meltatia.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.meltatia.app.R;
import com.meltatia.app.bean.ImgBean;
import com.meltatia.app.util.ProviderUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片弹框：拍照、相册、系统图片，可裁剪
 */
public class ChoicePhotoDialog extends BaseDialog {

    /**
     * Request codes that the host forwards back here; they must not collide with other requests
     * the host activity starts.
     */
    public static final int REQUEST_CAMERA = 101;
    public static final int REQUEST_PHOTO = 102;
    public static final int REQUEST_SYSTEM = 103;
    public static final int REQUEST_CUT = 104;

    Activity activity;
    boolean isCut;
    /**
     * Width part of the crop ratio; the height part is always 1, so 2 means a 2:1 crop.
     */
    int aspect = 1;
    OnPhotoResultListener listener;
    File cameraFile;
    File cutFile;

    public interface OnPhotoResultListener {
        void onCutPhotoResult(Bitmap bitmap);

        void onCameraResult(String path);

        void onPhotoResult(List<ImgBean> selectedImgs);
    }

    public ChoicePhotoDialog(Context context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    public void setCutImg(boolean isCut, int aspect) {
        this.isCut = isCut;
        this.aspect = aspect;
    }

    public void setOnPhotoResultListener(OnPhotoResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choicephotodialog);
    }

    public void onClickTakePhoto(View view) {
        // A time-stamped name in the app's external cache avoids overwriting an earlier photo. The
        // file is exposed to the camera through the FileProvider uri with read and write grants.
        cameraFile = new File(context.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
        dismiss();
    }

    public void onClickPhoto(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_PHOTO);
        dismiss();
    }

    public void onClickSystem(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, REQUEST_SYSTEM);
        dismiss();
    }

    public void onClickCancel(View view) {
        dismiss();
    }

    public void onClickRoot(View view) {
        dismiss();
    }

    /**
     * Called from the activity's onActivityResult with every result it gets.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped silently, and the listener is not told.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            if (isCut) {
                cut(getUri(cameraFile));
            } else {
                // The listener must be set before a result arrives, because it is called here
                // without a null check.
                listener.onCameraResult(cameraFile.getAbsolutePath());
            }
        } else if ((requestCode == REQUEST_PHOTO || requestCode == REQUEST_SYSTEM) && data != null && data.getData() != null) {
            if (isCut) {
                cut(data.getData());
            } else {
                List<ImgBean> list = new ArrayList<ImgBean>();
                ImgBean bean = new ImgBean();
                // The picked content is copied into a cache file so callers get a plain path. If
                // the copy fails, the bean's path is null.
                bean.setPath(copyToFile(data.getData()));
                list.add(bean);
                listener.onPhotoResult(list);
            }
        } else if (requestCode == REQUEST_CUT) {
            // Decodes the crop output written to cutFile. decodeFile returns null if the file is
            // missing or cannot be decoded.
            listener.onCutPhotoResult(BitmapFactory.decodeFile(cutFile.getAbsolutePath()));
        }
    }

    private Uri getUri(File file) {
        // The authority comes from ProviderUtil and must match a FileProvider declared for the
        // app, or getUriForFile throws.
        return FileProvider.getUriForFile(context, ProviderUtil.getFileProviderName(context), file);
    }

    /**
     * 裁剪：宽高比 aspect:1，结果写入 cutFile
     */
    private void cut(Uri uri) {
        // A new crop file is created on each call; cutFile is read back when REQUEST_CUT returns.
        cutFile = new File(context.getExternalCacheDir(), "cut_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspect);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cutFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, REQUEST_CUT);
    }

    /**
     * Copies a picked image into the cache folder and returns that file's path.
     */
    private String copyToFile(Uri uri) {
        File file = new File(context.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8192-byte chunks until read returns 0 or -1. Any exception in this block
            // returns null instead of a path.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            out.close();
        } catch (Exception e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
