/*
 * Drives the buyer's settings screens under Robolectric against the stub API server, using the
 * TestEnv helpers. Each test logs a buyer in, starts screens with TestEnv.start, and runs the main
 * looper through TestEnv.waitFor until a popup, toast or started intent appears. The system does
 * not run screens started for a result here, so startedForResult finds the pending start and a
 * separately built activity plays that screen. relayResult then hands the screen's result back to
 * its caller. cropAndExpectAvatar and pickFromAlbum hold the avatar path shared by two tests, and
 * pushDefaults reads the push library's static builder by reflection to see what the notification
 * switches set.
 */
package com.fentavio.market.buyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.fentavio.market.activity.CropImageActivity;
import com.fentavio.market.activity.RHCCameraActivity;
import com.fentavio.market.buyer.activity.home.HomeActivity;
import com.fentavio.market.buyer.activity.setting.SetContactNameActivity;
import com.fentavio.market.buyer.activity.setting.SetContactPhoneActivity;
import com.fentavio.market.buyer.activity.setting.SetMessageActivity;
import com.fentavio.market.buyer.activity.setting.SetNickNameActivity;
import com.fentavio.market.buyer.activity.setting.SetPrivateThingsActivity;
import com.fentavio.market.buyer.activity.setting.SetUserInfoActivity;
import com.fentavio.market.buyer.activity.setting.SettingActivity;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.view.Toolbar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** Settings: notification switches, the profile (avatar, nickname, sex, contact) and the private-things page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Test
    public void theFirstLoginPromptLeadsToAnAvatarTakenWithTheCamera() throws Exception {
        // A freshly registered buyer is used because the stored buyer ships with a complete
        // profile; the test expects Home to prompt only this new one.
        TestEnv.loginAs(TestEnv.registerBuyer("abc12345"), "abc12345");
        HomeActivity home = TestEnv.start(HomeActivity.class);
        // Other popups may be shown last too, so the prompt is recognised by its confirm button as
        // well as by being shown.
        TestEnv.waitFor("the prompt", () -> TestEnv.popup() != null && TestEnv.popup().isShowing()
                && TestEnv.popup().getContentView().findViewById(R.id.view_rhc_confirmYes) != null);
        assertTrue(TestEnv.texts(TestEnv.popup().getContentView()).contains("首次登录，请先设置您的个人资料"));
        TestEnv.popup().getContentView().findViewById(R.id.view_rhc_confirmYes).performClick();
        Intent next = TestEnv.waitForStarted(home);
        assertEquals(SetUserInfoActivity.class.getName(), next.getComponent().getClassName());
        SetUserInfoActivity info = TestEnv.start(next);

        info.findViewById(R.id.bt_setHeaderImage).performClick();
        TestEnv.waitFor("the avatar choices", () -> TestEnv.popup() != null && TestEnv.popup().isShowing()
                && TestEnv.popup().getContentView().findViewById(R.id.bt_takePhoto) != null);
        TestEnv.popup().getContentView().findViewById(R.id.bt_takePhoto).performClick();
        // The camera screen is only recorded as started for a result, so the test builds it by
        // hand from the captured intent.
        ShadowActivity.IntentForResult camera = startedForResult(info);
        assertEquals(RHCCameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        Activity cameraScreen = Robolectric.buildActivity(RHCCameraActivity.class, camera.intent).setup().get();
        cameraScreen.findViewById(R.id.bt_takePhoto).performClick();
        // relayResult waits for the camera screen to finish and delivers its result code and
        // intent to the info screen, which is then expected to start the crop.
        relayResult(info, camera, cameraScreen);

        cropAndExpectAvatar(info);
    }

    @Test
    public void anAlbumPictureBecomesTheAvatarAndACancelledPickChangesNothing() throws Exception {
        TestEnv.loginAs(TestEnv.registerBuyer("abc12345"), "abc12345");
        SetUserInfoActivity info = TestEnv.start(settingButton(R.id.bt_setUseInfo));

        // A cancelled pick carries a null intent; afterwards the info screen must not start
        // anything for a result, so no crop opens.
        pickFromAlbum(info, Activity.RESULT_CANCELED, null);
        // The condition holds at once, so this only idles the main looper a single time, letting
        // any start caused by the cancel happen before the check.
        TestEnv.waitFor("a while", () -> true);
        assertNull(nextForResult(info));

        // A real 300x200 red JPEG in the cache directory gives the crop screen a decodable picture
        // behind the file URI.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        pickFromAlbum(info, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        cropAndExpectAvatar(info);
    }

    @Test
    public void nicknameSexAndContactAreEditedAndShownOnReturn() throws Exception {
        TestEnv.loginAs(TestEnv.registerBuyer("abc12345"), "abc12345");
        // The screen is built through a controller rather than TestEnv.start so the same instance
        // can be paused and resumed at the end, which is when it must show the edited profile.
        ActivityController<SetUserInfoActivity> controller = Robolectric.buildActivity(SetUserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetUserInfoActivity.class)).setup();
        SetUserInfoActivity info = controller.get();

        info.findViewById(R.id.bt_setSex).performClick();
        TestEnv.waitFor("the sexes", () -> TestEnv.popup() != null && TestEnv.popup().isShowing()
                && TestEnv.popup().getContentView().findViewById(R.id.view_rhc_selectorList) != null
                && ((ListView) TestEnv.popup().getContentView().findViewById(R.id.view_rhc_selectorList)).getAdapter().getCount() == 2);
        ListView sexes = TestEnv.popup().getContentView().findViewById(R.id.view_rhc_selectorList);
        // Taps the first of the two entries; the test expects it to set the sex label below and
        // show a success toast.
        sexes.performItemClick(sexes.getAdapter().getView(0, null, sexes), 0, 0);
        TextView sex = info.findViewById(R.id.tv_sex);
        TestEnv.waitFor("the sex set", () -> "女".equals(sex.getText().toString()));
        assertEquals("性别设置成功！", TestEnv.lastToast());

        info.findViewById(R.id.bt_setNickName).performClick();
        // waitForStarted returns the intent the tap started, and start runs that screen as the
        // system would.
        SetNickNameActivity nick = TestEnv.start(TestEnv.waitForStarted(info));
        EditText nickField = nick.findViewById(R.id.et_nickName);
        // The sequence is empty, then a two-character nickname, then a longer one. The test sees
        // each rejection only as a toast, and acceptance only as the screen finishing.
        nick.findViewById(R.id.bt_submit).performClick();
        TestEnv.waitForToast("昵称不能为空！");
        nickField.setText("小张");
        nick.findViewById(R.id.bt_submit).performClick();
        TestEnv.waitForToast("请输入4-20位字符的昵称");
        nickField.setText("买菜的小张");
        nick.findViewById(R.id.bt_submit).performClick();
        TestEnv.waitFor("the nickname saved", nick::isFinishing);

        info.findViewById(R.id.bt_setContactName).performClick();
        SetContactNameActivity name = TestEnv.start(TestEnv.waitForStarted(info));
        name.findViewById(R.id.bt_submit).performClick();
        TestEnv.waitForToast("联系人姓名不能为空！");
        ((EditText) name.findViewById(R.id.et_input)).setText("张小花");
        name.findViewById(R.id.bt_submit).performClick();
        TestEnv.waitFor("the name saved", name::isFinishing);

        info.findViewById(R.id.bt_setContactPhone).performClick();
        SetContactPhoneActivity phone = TestEnv.start(TestEnv.waitForStarted(info));
        phone.findViewById(R.id.bt_submit).performClick();
        TestEnv.waitForToast("联系人电话不能为空！");
        ((EditText) phone.findViewById(R.id.et_input)).setText("13912345678");
        phone.findViewById(R.id.bt_submit).performClick();
        TestEnv.waitFor("the phone saved", phone::isFinishing);

        // The new nickname, name and phone are expected in the views only after this pause and
        // resume, which is why the screen was kept in a controller.
        controller.pause().resume();
        TextView tvNick = info.findViewById(R.id.tv_nick);
        TestEnv.waitFor("the new profile", () -> "买菜的小张".equals(tvNick.getText().toString()));
        assertEquals("张小花", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13912345678", ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());
        // The sex chosen through the selector earlier must survive the refresh.
        assertEquals("女", sex.getText().toString());
    }

    @Test
    public void notificationSwitchesAreKeptAndThePrivateThingsPageOpens() throws Exception {
        // The stored buyer is enough here, as nothing depends on a new profile.
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        Intent setMessage = settingButton(R.id.bt_setMessage);
        assertEquals(SetMessageActivity.class.getName(), setMessage.getComponent().getClassName());
        SetMessageActivity switches = TestEnv.start(setMessage);
        SwitchCompat sound = switches.findViewById(R.id.checkbox_isUseSound);
        SwitchCompat vibrate = switches.findViewById(R.id.checkbox_isUseVibrate);
        // Both switches start on, and the push builder's defaults then combine the sound and
        // vibrate flags.
        assertTrue(sound.isChecked() && vibrate.isChecked());
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, pushDefaults());
        // Each tap must update both Config and the push builder. Sound off leaves only
        // DEFAULT_VIBRATE, and both off leave 0.
        sound.performClick();
        assertFalse(Config.isUseSound());
        assertTrue(Config.isUseVibrate());
        assertEquals(Notification.DEFAULT_VIBRATE, pushDefaults());
        vibrate.performClick();
        assertFalse(Config.isUseVibrate());
        assertEquals(0, pushDefaults());

        // A fresh screen reads the switches back, so both show off. Turning sound on again leaves
        // only DEFAULT_SOUND.
        SetMessageActivity again = TestEnv.start(SetMessageActivity.class);
        assertFalse(((SwitchCompat) again.findViewById(R.id.checkbox_isUseSound)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.checkbox_isUseVibrate)).isChecked());
        ((SwitchCompat) again.findViewById(R.id.checkbox_isUseSound)).performClick();
        assertTrue(Config.isUseSound());
        assertEquals(Notification.DEFAULT_SOUND, pushDefaults());

        Intent privateThings = settingButton(R.id.bt_setPrivateThings);
        assertEquals(SetPrivateThingsActivity.class.getName(), privateThings.getComponent().getClassName());
        Activity page = TestEnv.start(privateThings);
        // The private-things page is checked only for its empty-state text.
        assertTrue(TestEnv.texts(page.getWindow().getDecorView()).contains("暂无可设置的项目"));
    }

    /** Saves the crop the picker opened and waits for the upload to become the buyer's avatar. */
    private static void cropAndExpectAvatar(SetUserInfoActivity info) throws Exception {
        // The crop is the next start for a result after the camera or album answer has been
        // delivered.
        ShadowActivity.IntentForResult crop = startedForResult(info);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        Activity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        ((Toolbar) cropScreen.findViewById(R.id.toolbar)).getSubBtnLayout().performClick();
        relayResult(info, crop, cropScreen);
        TestEnv.waitFor("the avatar saved", () -> "头像设置成功！".equals(TestEnv.lastToast()));
        // Asks the server directly for the buyer's info. The avatar counts as saved once its image
        // path contains /upload/, and the whole answer is the failure message.
        JSONObject buyer = TestEnv.api("buyer/info", new JSONObject().put("authCode", Config.getAuthCode()).put("personId", Config.getPersonId()));
        assertTrue(buyer.toString(), buyer.getString("image").contains("/upload/"));
    }

    private static void pickFromAlbum(SetUserInfoActivity info, int resultCode, Intent result) {
        info.findViewById(R.id.bt_setHeaderImage).performClick();
        TestEnv.waitFor("the avatar choices", () -> TestEnv.popup() != null && TestEnv.popup().isShowing()
                && TestEnv.popup().getContentView().findViewById(R.id.bt_myPhotoList) != null);
        TestEnv.popup().getContentView().findViewById(R.id.bt_myPhotoList).performClick();
        ShadowActivity.IntentForResult pick = startedForResult(info);
        // The album button starts a plain ACTION_PICK for a result; receiveResult stands in for
        // the gallery answering with the given code and intent.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(info).receiveResult(pick.intent, resultCode, result);
    }

    private static ShadowActivity.IntentForResult startedForResult(RHCActivity activity) {
        // The one-element array carries the found start out of the lambda, which cannot assign to
        // a local variable.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        TestEnv.waitFor("an activity started for a result", () -> (started[0] = nextForResult(activity)) != null);
        return started[0];
    }

    /** The next start that asked for a result (plain starts are listed there too, with code -1). */
    private static ShadowActivity.IntentForResult nextForResult(RHCActivity activity) {
        ShadowActivity.IntentForResult next;
        do {
            // Robolectric lists plain starts here too, with a negative request code. Skipping them
            // keeps a plain start from being taken for the camera, album or crop request, and null
            // means the list is drained.
            next = shadowOf(activity).getNextStartedActivityForResult();
        } while (next != null && next.requestCode < 0);
        return next;
    }

    /** Waits for the started screen to finish and hands its result back, as the system does. */
    private static void relayResult(RHCActivity caller, ShadowActivity.IntentForResult started, Activity screen) {
        TestEnv.waitFor(screen.getClass().getSimpleName() + " to finish", screen::isFinishing);
        shadowOf(caller).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }


    /** The notification defaults of the style the push service was handed last. */
    private static int pushDefaults() throws Exception {
        // The push library keeps its default builder in a private static field. Reading its
        // notificationDefaults shows what the app set last, without posting a notification.
        Field builder = JPushInterface.class.getDeclaredField("defaultBuilder");
        builder.setAccessible(true);
        return ((BasicPushNotificationBuilder) builder.get(null)).notificationDefaults;
    }

    /** Opens Setting, taps the button and returns the intent it starts. */
    private static Intent settingButton(int id) {
        // A new Setting screen is built on each call, so the starts it records are only this
        // button's.
        SettingActivity setting = TestEnv.start(SettingActivity.class);
        setting.findViewById(id).performClick();
        return TestEnv.waitForStarted(setting);
    }

}
