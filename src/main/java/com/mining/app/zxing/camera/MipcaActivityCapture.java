/*
 * Scans a QR code from the camera preview, or takes a typed number, sends the result through
 * EventBus and closes. The camera opens in onResume and closes in onPause, while the surface
 * callbacks supply the holder. Preview starts from whichever of onResume or surfaceCreated comes
 * second, when both the camera and the holder are set. Each preview frame is decoded, and the
 * first hit or the input button goes to sendCode.
 */
package com.mining.app.zxing.camera;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.meltatia.app.R;
import com.meltatia.app.base.BaseActivity;
import com.meltatia.app.bean.EventBusMessBean;
import com.meltatia.app.constant.Constant;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫一扫：相机预览识别二维码，或手动输入车辆编号
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    SurfaceView preview_view;
    EditText ed_bike_no;
    Button btn_input;

    Camera camera;
    SurfaceHolder holder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mipcaactivitycapture);
        setTitle("扫一扫");
        setBackView(R.mipmap.icon_back);
        preview_view = findViewById(R.id.preview_view);
        ed_bike_no = findViewById(R.id.ed_bike_no);
        btn_input = findViewById(R.id.btn_input);
        preview_view.getHolder().addCallback(this);
        btn_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is trimmed and sent even when empty.
                sendCode(ed_bike_no.getText().toString().trim());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open gives null on a device without a back camera and throws when the camera
            // cannot be connected; both cases end in the toast below.
            camera = Camera.open();
        } catch (Exception e) {
            camera = null;
        }
        if (camera == null) {
            showToast("无法打开相机，请输入车辆编号");
        } else if (holder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    private void startPreview() {
        try {
            // Only the on-screen preview is rotated; frames passed to onPreviewFrame keep the
            // sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            showToast("无法打开相机，请输入车辆编号");
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before stopping and releasing, so no frame arrives for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Without a surface, the next onResume leaves the camera idle until surfaceCreated starts
        // the preview.
        this.holder = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        decodeFrame(data, size.width, size.height);
    }

    /**
     * Decodes a QR code from a YUV preview frame; a found code is handed over and the screen closes.
     * Returns the code's text, or null when the frame holds none.
     */
    public String decodeFrame(byte[] data, int width, int height) {
        Result result;
        try {
            // Only the first width times height bytes, the luminance plane of the frame, are read,
            // over the whole frame with no mirroring.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            return null;
        }
        sendCode(result.getText());
        return result.getText();
    }

    /**
     * HomeMapActivity.getRouseData checks the number (tag 3) and starts the unlock.
     */
    private void sendCode(String code) {
        // Closing first stops further frames, so no later frame sends another message; the later
        // onPause finds camera null and does nothing.
        closeCamera();
        EventBus.getDefault().post(new EventBusMessBean(Constant.SAOYISAO_CODE_3, code));
        finish();
    }
}
