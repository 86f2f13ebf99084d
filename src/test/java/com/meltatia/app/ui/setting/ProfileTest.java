/*
 * Tests the personal center against the stub server. A camera avatar passes through a permission
 * request, the photo choice dialog, the camera and crop intents, and then an upload. Nickname and
 * real-name edits must reach the server and show again on a fresh screen. Bad nickname or ID input
 * must be refused before any request. The camera path works by feeding results back through the
 * shadow activity in the order the screen starts its intents.
 */
package com.meltatia.app.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.meltatia.app.AppTestBase;
import com.meltatia.app.R;
import com.meltatia.app.WtApplocation;
import com.meltatia.app.dialog.ChoicePhotoDialog;
import com.meltatia.stub.server.ApiServer;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Avatar, nickname and real-name check. */
public class ProfileTest extends AppTestBase {

    private static final String MOBILE = "13912345678";

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }


    @Test
    public void avatarFromTheCameraIsCroppedAndUploaded() throws Exception {
        ApiServer.User user = loginAs(MOBILE, false, false);
        UserPersonalCenterActivity screen = launch(UserPersonalCenterActivity.class);
        // a result that comes before the photo dialog is made (the screen was recreated) is dropped
        screen.onActivityResult(ChoicePhotoDialog.REQUEST_CAMERA, Activity.RESULT_OK, null);
        screen.findViewById(R.id.user_image_btn).performClick();
        ShadowActivity shadow = shadowOf(screen);
        // Tapping the avatar first asks for the camera permission. The grant is then recorded in
        // the shadow application and delivered to the screen by hand.
        assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.onRequestPermissionsResult(UserPersonalCenterActivity.RESULT_CODE_STARTCAMERA,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ChoicePhotoDialog && dialog.isShowing());
        dialog.findViewById(R.id.btn_takephoto).performClick();
        // The camera app answers; the crop app then writes its picture where it was told.
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop reads from the same URI the camera wrote to.
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        // A solid green 96x96 JPEG is written to the crop's output path, so the upload has known
        // content to check.
        Bitmap picture = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        try (OutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(crop, Activity.RESULT_OK, null);

        assertTrue(waitFor(() -> WtApplocation.getInstance().getUserInfo().getHead_image() != null));
        // Uploads are keyed by the word characters between /img/ and .png in the new head image
        // URL. For example, a URL ending in /img/abc.png gives the key abc.
        byte[] uploaded = server.uploads.get(user.headImage.replaceAll(".*/img/(\\w+)\\.png", "$1"));
        Bitmap head = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        assertEquals(96, head.getWidth());
        // JPEG is lossy, so the centre pixel at (48, 48) is checked loosely: strong green and
        // little blue, not exact values.
        assertTrue(Color.green(head.getPixel(48, 48)) > 200 && Color.blue(head.getPixel(48, 48)) < 60);
        assertEquals(user.headImage, WtApplocation.getInstance().getUserInfo().getHead_image());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nicknameAndRealNameAreSavedOnTheServer() throws Exception {
        ApiServer.User user = loginAs(MOBILE, true, false);
        UserPersonalCenterActivity center = launch(UserPersonalCenterActivity.class);
        // The nickname defaults to the mobile with its middle four digits masked.
        assertEquals("139****5678", text(center, R.id.nickname));
        assertEquals("未认证", text(center, R.id.shimingname));

        center.findViewById(R.id.nicheng).performClick();
        assertEquals(UserNicknameActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        final UserNicknameActivity nick = launch(UserNicknameActivity.class);
        ((EditText) nick.findViewById(R.id.edittext_nickname)).setText("骑行的小王");
        nick.findViewById(R.id.tv_right).performClick();
        // The nickname screen finishes only after the save returns, so the server's user is
        // checked after that.
        assertTrue(waitFor(nick::isFinishing));
        assertEquals("骑行的小王", user.nickname);

        center.findViewById(R.id.relat_username).performClick();
        assertEquals(UserCardCodeActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        final UserCardCodeActivity card = launch(UserCardCodeActivity.class);
        ((EditText) card.findViewById(R.id.ed_nike_name)).setText("王小明");
        ((EditText) card.findViewById(R.id.ed_idcad)).setText("11010519491231002X");
        assertTrue(card.findViewById(R.id.btn_check_submit).performClick());
        assertTrue(waitFor(card::isFinishing));
        assertTrue(user.realAuth);
        assertEquals("王小明", user.realname);

        UserPersonalCenterActivity again = launch(UserPersonalCenterActivity.class);
        assertEquals("骑行的小王", text(again, R.id.nickname));
        assertEquals("王小明", text(again, R.id.username));
        assertEquals("已认证", text(again, R.id.shimingname));
        // Once verified, the real-name row no longer takes clicks.
        assertFalse(again.findViewById(R.id.relat_username).hasOnClickListeners());
    }

    @Test
    public void nicknameAndIdCardChecks() throws Exception {
        ApiServer.User user = loginAs(MOBILE, true, false);
        UserNicknameActivity nick = launch(UserNicknameActivity.class);
        EditText name = nick.findViewById(R.id.edittext_nickname);
        // Whitespace-only input counts as empty.
        name.setText("   ");
        nick.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // Twelve characters, one over the 11-character limit.
        name.setText("一二三四五六七八九十壹贰");
        nick.findViewById(R.id.tv_right).performClick();
        assertEquals("昵称长度为1-11个字，请重新输入", ShadowToast.getTextOfLatestToast());

        UserCardCodeActivity card = launch(UserCardCodeActivity.class);
        EditText realname = card.findViewById(R.id.ed_nike_name);
        EditText idcard = card.findViewById(R.id.ed_idcad);
        // Refused pairs are a one-character name, an 11-character name, a 17-character ID and an
        // empty ID. For each pair the submit click must not be taken.
        String[][] refused = {{"王", "11010519491231002X"}, {"王小明王小明王小明王小", "11010519491231002X"},
                {"王小明", "11010519491231002"}, {"王小明", ""}};
        for (String[] input : refused) {
            realname.setText(input[0]);
            idcard.setText(input[1]);
            assertFalse(input[0] + " " + input[1], card.findViewById(R.id.btn_check_submit).performClick());
        }
        // A 15-digit ID with a valid name leaves the button with a click listener, but the test
        // never clicks it.
        idcard.setText("110105491231002");
        assertTrue(card.findViewById(R.id.btn_check_submit).hasOnClickListeners());
        settle(300);
        // The server still has the mobile as nickname and no verification, which shows the refused
        // inputs sent nothing.
        assertEquals(MOBILE, user.nickname);
        assertFalse(user.realAuth);
    }
}
