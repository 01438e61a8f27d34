/*
 * Robolectric tests that drive the buyer screens by typing into and clicking their views. They
 * check the toasts, the next started activity, the stored login in Config and, through
 * serverLogin, which passwords the server accepts. Each multi-screen flow opens the next screen by
 * handing the Intent returned by assertStarted to TestEnv.start, so every step both asserts and
 * follows the navigation. Confirm dialogs are answered through the popup shadow in confirmYes.
 * Accounts whose password or phone a test changes come from registerBuyer, not the shared buyer
 * account.
 */
package com.fentavio.market.buyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavio.market.buyer.activity.WebActivity;
import com.fentavio.market.buyer.activity.home.HomeActivity;
import com.fentavio.market.buyer.activity.login.LoginActivity;
import com.fentavio.market.buyer.activity.login.Login_FindPassWord1_Activity;
import com.fentavio.market.buyer.activity.login.Login_FindPassWord2_Activity;
import com.fentavio.market.buyer.activity.login.Login_FindPassWord3_Activity;
import com.fentavio.market.buyer.activity.login.Login_FindPassWord4_Activity;
import com.fentavio.market.buyer.activity.regist.RegistActivity;
import com.fentavio.market.buyer.activity.regist.Regist_1_Activity;
import com.fentavio.market.buyer.activity.regist.Regist_2_Activity;
import com.fentavio.market.buyer.activity.setting.SetAccountActivity;
import com.fentavio.market.buyer.activity.setting.SetAccountEmailActivity;
import com.fentavio.market.buyer.activity.setting.SetAccountLoginPassWordActivity;
import com.fentavio.market.buyer.activity.setting.SetAccountLoginPassWordResultActivity;
import com.fentavio.market.buyer.activity.setting.SetAccountPhoneActivity;
import com.fentavio.market.buyer.activity.setting.SettingActivity;
import com.fentavio.market.buyer.activity.setting.setAccountPhoneCheckVerificationCodeActivity;
import com.fentavio.market.buyer.activity.setting.setAccountPhoneSuccessActivity;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.widget.Confirm;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account jobs: log in, register, agreement, find password, log out, password, e-mail, phone, overview. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The same toast text is expected from login, registration, find-password step 3 and the
     * password change screen.
     */
    private static final String BAD_PASSWORD = "密码输入有误！";

    /**
     * The second LoginActivity must come up with the phone and password of the last successful
     * login already in its fields.
     */
    @Test
    public void logsInAndPrefillsTheNextLogin() {
        LoginActivity login = TestEnv.start(LoginActivity.class);
        type(login, R.id.et_phonenumber, TestEnv.BUYER_PHONE);
        type(login, R.id.et_password, TestEnv.BUYER_PASSWORD);
        click(login, R.id.bt_submit);
        assertStarted(HomeActivity.class, login);
        TestEnv.waitForToast("登录成功");
        assertTrue(Config.isInLogin());
        assertEquals(TestEnv.BUYER_PHONE, Config.getPhone());

        LoginActivity again = TestEnv.start(LoginActivity.class);
        assertEquals(TestEnv.BUYER_PHONE, text(again, R.id.et_phonenumber));
        assertEquals(TestEnv.BUYER_PASSWORD, text(again, R.id.et_password));
    }

    /**
     * Two distinct failures: a five-character password gets the bad-password toast, while a
     * well-formed but wrong one gets the login-failed toast; neither logs in or closes the screen.
     */
    @Test
    public void aWrongOrMalformedPasswordIsRefused() {
        LoginActivity login = TestEnv.start(LoginActivity.class);
        type(login, R.id.et_phonenumber, TestEnv.BUYER_PHONE);
        type(login, R.id.et_password, "short");
        click(login, R.id.bt_submit);
        TestEnv.waitForToast(BAD_PASSWORD);

        type(login, R.id.et_password, "wrongpass1");
        click(login, R.id.bt_submit);
        TestEnv.waitForToast("登录失败，账户或密码错误！");
        assertFalse(Config.isInLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registersWithTheSmsCodeAndGoesHome() throws Exception {
        LoginActivity login = TestEnv.start(LoginActivity.class);
        click(login, R.id.bt_goRegister);
        RegistActivity regist = TestEnv.start(assertStarted(RegistActivity.class, login));
        String phone = TestEnv.newPhone();
        type(regist, R.id.et_phonenumber, phone);
        type(regist, R.id.et_password, "new-pass1");
        click(regist, R.id.bt_next_login01);
        confirmYes();
        Regist_1_Activity code = TestEnv.start(assertStarted(Regist_1_Activity.class, regist));
        // Masks the digits after the third up to the seventh: for 13800001234 the screen must read
        // 138****1234.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(code, R.id.tv_show_phonenumber));

        // An empty code and a wrong code give different toasts; wrong() guarantees a code unlike
        // the real one.
        click(code, R.id.bt_next_login02);
        TestEnv.waitForToast("验证码不正确！");
        type(code, R.id.et_sms_code, wrong(TestEnv.smsCode(phone)));
        click(code, R.id.bt_next_login02);
        TestEnv.waitForToast("验证码错误");

        type(code, R.id.et_sms_code, TestEnv.smsCode(phone));
        click(code, R.id.bt_next_login02);
        Regist_2_Activity done = TestEnv.start(assertStarted(Regist_2_Activity.class, code));
        click(done, R.id.bt_goHome);
        assertStarted(HomeActivity.class, done);
        assertTrue(Config.isInLogin());
        assertEquals(phone, Config.getPhone());
    }

    @Test
    public void registeringATakenOrMalformedNumberOrPasswordIsRefused() {
        RegistActivity regist = TestEnv.start(RegistActivity.class);
        // Three refusals on the same screen: a seven-digit number, the already registered buyer
        // number, and a password containing a space; none may start another screen.
        type(regist, R.id.et_phonenumber, "1380000");
        type(regist, R.id.et_password, "new-pass1");
        click(regist, R.id.bt_next_login01);
        TestEnv.waitForToast("手机号输入有误！");

        type(regist, R.id.et_phonenumber, TestEnv.BUYER_PHONE);
        click(regist, R.id.bt_next_login01);
        TestEnv.waitForToast("此号码已被注册");

        type(regist, R.id.et_phonenumber, TestEnv.newPhone());
        type(regist, R.id.et_password, "has space");
        click(regist, R.id.bt_next_login01);
        TestEnv.waitForToast(BAD_PASSWORD);
        assertNull(shadowOf(regist).getNextStartedActivity());
    }

    @Test
    public void theAgreementOpensInTheWebScreen() {
        RegistActivity regist = TestEnv.start(RegistActivity.class);
        click(regist, R.id.tv_agreement_login01);
        Intent web = assertStarted(WebActivity.class, regist);
        // The URL travels in the webUri extra and must be Config's contract address.
        assertEquals(Config.getRHC_MARKET_CONTRACT(), web.getStringExtra("webUri"));
        assertTrue(web.getStringExtra("webUri").endsWith("/contract.htm"));
    }

    @Test
    public void findsThePasswordWithTheSmsCode() throws Exception {
        String phone = TestEnv.registerBuyer("old-pass1");
        LoginActivity login = TestEnv.start(LoginActivity.class);
        click(login, R.id.bt_forgetPassword);
        Login_FindPassWord1_Activity step1 = TestEnv.start(assertStarted(Login_FindPassWord1_Activity.class, login));
        type(step1, R.id.et_phonenumber_rpw01, phone);
        click(step1, R.id.bt_next_rpw01);
        confirmYes();
        Login_FindPassWord2_Activity step2 = TestEnv.start(assertStarted(Login_FindPassWord2_Activity.class, step1));
        // Waits for the resend button's countdown text before typing, so the code for this phone
        // has been requested.
        TestEnv.waitFor("the code sent", () -> text(step2, R.id.tv_send_sms_code_rpw02).endsWith("秒后重发"));

        type(step2, R.id.et_sms_code_rpw02, wrong(TestEnv.smsCode(phone)));
        click(step2, R.id.bt_next_rpw02);
        TestEnv.waitForToast("验证码错误");
        type(step2, R.id.et_sms_code_rpw02, TestEnv.smsCode(phone));
        click(step2, R.id.bt_next_rpw02);
        Login_FindPassWord3_Activity step3 = TestEnv.start(assertStarted(Login_FindPassWord3_Activity.class, step2));

        // Seven characters are still refused, while new-pass2 passes.
        type(step3, R.id.et_password_rpw03, "1234567");
        click(step3, R.id.bt_next_rpw03);
        TestEnv.waitForToast(BAD_PASSWORD);
        type(step3, R.id.et_password_rpw03, "new-pass2");
        click(step3, R.id.bt_next_rpw03);
        Login_FindPassWord4_Activity step4 = TestEnv.start(assertStarted(Login_FindPassWord4_Activity.class, step3));
        TestEnv.waitForToast("密码修改成功！");
        click(step4, R.id.bt_next_rpw04);
        assertStarted(LoginActivity.class, step4);

        // The server must now accept the new password and reject the old one.
        assertEquals("200", serverLogin(phone, "new-pass2"));
        assertFalse("200".equals(serverLogin(phone, "old-pass1")));
    }

    @Test
    public void findingThePasswordOfAnUnknownOrMalformedNumberIsRefused() {
        Login_FindPassWord1_Activity step1 = TestEnv.start(Login_FindPassWord1_Activity.class);
        // 2380000000 is refused as a malformed number, and a fresh unregistered number as unknown.
        type(step1, R.id.et_phonenumber_rpw01, "2380000000");
        click(step1, R.id.bt_next_rpw01);
        TestEnv.waitForToast("手机号不正确！");
        type(step1, R.id.et_phonenumber_rpw01, TestEnv.newPhone());
        click(step1, R.id.bt_next_rpw01);
        TestEnv.waitForToast("此号码尚未注册！");
        assertNull(shadowOf(step1).getNextStartedActivity());
    }

    @Test
    public void logsOut() throws Exception {
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        SettingActivity setting = TestEnv.start(SettingActivity.class);
        // Logging out must both clear the login in Config and finish the settings screen.
        click(setting, R.id.bt_logout);
        assertStarted(LoginActivity.class, setting);
        assertFalse(Config.isInLogin());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void aForbiddenAnswerLogsOut() throws Exception {
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        // An auth code the server will not accept must send the account screen back to login and
        // clear the login state.
        Config.setAuthCode("expired");
        SetAccountActivity account = TestEnv.start(SetAccountActivity.class);
        assertStarted(LoginActivity.class, account);
        assertFalse(Config.isInLogin());
    }

    @Test
    public void changesTheLoginPassword() throws Exception {
        String phone = TestEnv.registerBuyer("old-pass1");
        TestEnv.loginAs(phone, "old-pass1");
        SetAccountActivity account = openAccount();
        click(account, R.id.bt_setLoginPassWord);
        SetAccountLoginPassWordActivity change = TestEnv.start(assertStarted(SetAccountLoginPassWordActivity.class, account));
        // Submitting with the field empty gives the bad-password toast before a valid password
        // goes through.
        click(change, R.id.bt_next_rpw03);
        TestEnv.waitForToast(BAD_PASSWORD);
        type(change, R.id.et_password_rpw03, "new-pass3");
        click(change, R.id.bt_next_rpw03);
        assertStarted(SetAccountLoginPassWordResultActivity.class, change);
        TestEnv.waitForToast("密码修改成功！");
        assertEquals("200", serverLogin(phone, "new-pass3"));
    }

    @Test
    public void bindsAnEmailShownInTheOverview() throws Exception {
        String phone = TestEnv.registerBuyer("old-pass1");
        TestEnv.loginAs(phone, "old-pass1");
        SetAccountActivity account = openAccount();
        // Waiting for the certification text makes sure the overview has loaded before navigating
        // on.
        TestEnv.waitFor("the overview", () -> "未认证".equals(text(account, R.id.tv_certificationInfo)));
        click(account, R.id.bt_setEmail);
        SetAccountEmailActivity email = TestEnv.start(assertStarted(SetAccountEmailActivity.class, account));
        // An address with no dot in its domain is refused; a full one binds, closes the screen and
        // shows up in a freshly opened overview.
        type(email, R.id.et_email, "buyer@example");
        click(email, R.id.bt_submit);
        TestEnv.waitForToast("邮箱格式不正确！");
        type(email, R.id.et_email, "buyer.one@example.com");
        click(email, R.id.bt_submit);
        TestEnv.waitForToast("邮箱绑定成功！");
        assertTrue(email.isFinishing());

        SetAccountActivity again = TestEnv.start(SetAccountActivity.class);
        TestEnv.waitFor("the bound e-mail", () -> "buyer.one@example.com".equals(text(again, R.id.tv_email)));
    }

    @Test
    public void changesTheLoginPhoneAndLogsInAgain() throws Exception {
        String phone = TestEnv.registerBuyer("old-pass1");
        TestEnv.loginAs(phone, "old-pass1");
        SetAccountActivity account = openAccount();
        click(account, R.id.bt_setPhone);
        SetAccountPhoneActivity input = TestEnv.start(assertStarted(SetAccountPhoneActivity.class, account));
        click(input, R.id.bt_submit);
        TestEnv.waitForToast("手机号不能为空！");
        // Empty input and the taken buyer number are refused before a new number is accepted and
        // confirmed.
        type(input, R.id.et_input, TestEnv.BUYER_PHONE);
        click(input, R.id.bt_submit);
        TestEnv.waitForToast("手机号已被绑定！");

        String newPhone = TestEnv.newPhone();
        type(input, R.id.et_input, newPhone);
        click(input, R.id.bt_submit);
        confirmYes();
        setAccountPhoneCheckVerificationCodeActivity code = TestEnv.start(
                assertStarted(setAccountPhoneCheckVerificationCodeActivity.class, input));
        TestEnv.waitFor("the code sent", () -> text(code, R.id.tv_send_sms_code_rpw02).endsWith("秒后重发"));
        type(code, R.id.et_sms_code_rpw02, TestEnv.smsCode(newPhone));
        // The submit view is reached through the activity's getSubmit rather than by id.
        code.getSubmit().performClick();
        setAccountPhoneSuccessActivity success = TestEnv.start(assertStarted(setAccountPhoneSuccessActivity.class, code));
        TestEnv.waitForToast("手机号修改成功！");
        assertTrue(TestEnv.texts(success.getWindow().getDecorView()).contains("手机号码修改成功！"));
        click(success, R.id.bt_next_rpw04);
        assertStarted(LoginActivity.class, success);
        assertFalse(Config.isInLogin());

        // The login phone has moved: the new number works with the old password, and the old
        // number no longer logs in.
        assertEquals("200", serverLogin(newPhone, "old-pass1"));
        assertFalse("200".equals(serverLogin(phone, "old-pass1")));
    }

    @Test
    public void theOverviewShowsMaskedPhoneAndCertification() throws Exception {
        TestEnv.loginAs(TestEnv.BUYER_PHONE, TestEnv.BUYER_PASSWORD);
        SetAccountActivity account = openAccount();
        // Waits for the masked phone, then checks the masked certification and an empty e-mail for
        // the shared buyer.
        TestEnv.waitFor("the overview", () -> "138****0001".equals(text(account, R.id.tv_phone)));
        assertEquals("620**********001", text(account, R.id.tv_certificationInfo));
        assertEquals("", text(account, R.id.tv_email));
    }

    /** Setting → bt_setAccount, as the app opens the account overview. */
    private static SetAccountActivity openAccount() {
        SettingActivity setting = TestEnv.start(SettingActivity.class);
        click(setting, R.id.bt_setAccount);
        return TestEnv.start(assertStarted(SetAccountActivity.class, setting));
    }

    private static Intent assertStarted(Class<? extends Activity> type, Activity from) {
        // Compares by class name and returns the Intent, so a caller can hand it to TestEnv.start
        // for the next step.
        Intent next = TestEnv.waitForStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Taps "yes" on the Confirm the app shows. */
    private static void confirmYes() {
        // A one-slot array lets the lambda hand the popup out, since captured locals must be
        // effectively final; the check polls until the newest popup is a Confirm that is showing.
        final PopupWindow[] shown = new PopupWindow[1];
        TestEnv.waitFor("a confirm", () -> {
            shown[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return shown[0] instanceof Confirm && shown[0].isShowing();
        });
        shown[0].getContentView().findViewById(R.id.view_rhc_confirmYes).performClick();
    }



    private static String wrong(String code) {
        // Returns a six-digit code that can never equal the given one: 000000, or 111111 when
        // 000000 is the real code.
        return code.equals("000000") ? "111111" : "000000";
    }

    private static String serverLogin(String phone, String password) throws Exception {
        // Calls buyer/login through TestEnv.api and returns respCode, which the tests compare with
        // "200" for an accepted login.
        return TestEnv.api("buyer/login", new JSONObject().put("phone", phone).put("password", password)).getString("respCode");
    }
}
