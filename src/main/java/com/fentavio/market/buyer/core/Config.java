package com.fentavio.market.buyer.core;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer._R;
import com.fentavio.market.buyer.net.response.BuyerInfoRes;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.stub.update.UpdateService;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.util.ToastUtils;

/**
 * The app's settings and login state. Values live in SharedPreferences under the keys of _R, read
 * through the application context that init received (BootStrapApplication calls it first, so the
 * getters work in request field initialisers and in the push receiver).
 */
public class Config {
    private static final String PREFERENCES_NAME = "Config";
    private static final int PAGE_ITEM_LIST_SIZE = 10;
    private static final String DATA_BASE_VER = "1";

    private static Context context;
    private static String registrationID;

    /**
     * Values kept for this process only.
     */
    public static class temp {
        /**
         * The last buyer info loaded; set by BuyerInfoRes.convertJSONObjectToData.
         */
        public static BuyerInfoRes buyerInfoRes;
    }

    public static void init(Context context) {
        Config.context = context.getApplicationContext();
        refreshJPush();
        initJPushId();
    }

    private static SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    private static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    private static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    private static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * host[:port] of the market API server, from the string resource uri_host.
     */
    public static String getUri_host() {
        return context.getString(R.string.uri_host);
    }

    /**
     * The user agreement page, served by the API server.
     */
    public static String getRHC_MARKET_CONTRACT() {
        return "https://" + getUri_host() + "/app-market-api/contract.htm";
    }

    /**
     * Device id (ANDROID_ID), "" when there is none.
     */
    public static String getTerminalId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDataBaseVer() {
        return DATA_BASE_VER;
    }

    public static int getPageItemListSize() {
        return PAGE_ITEM_LIST_SIZE;
    }

    public static String getAuthCode() {
        return getString(_R.string.authCode);
    }

    public static void setAuthCode(String authCode) {
        putString(_R.string.authCode, authCode);
    }

    public static String getPersonId() {
        return getString(_R.id.personId);
    }

    public static void setPersonId(String personId) {
        putString(_R.id.personId, personId);
    }

    public static String getCompanyId() {
        return getString(_R.string.companyId);
    }

    public static void setCompanyId(String companyId) {
        putString(_R.string.companyId, companyId);
    }

    public static String getCompanyName() {
        return getString(_R.string.companyName);
    }

    public static void setCompanyName(String companyName) {
        putString(_R.string.companyName, companyName);
    }

    public static String getPhone() {
        return getString(_R.string.PHONE);
    }

    public static void setPhone(String phone) {
        putString(_R.string.PHONE, phone);
    }

    public static String getLoginPassWord() {
        return getString(_R.string.loginPassWord);
    }

    public static void setLoginPassWord(String loginPassWord) {
        putString(_R.string.loginPassWord, loginPassWord);
    }

    /**
     * Logged in when both the auth code and the person id are set.
     */
    public static boolean isInLogin() {
        return !StringUtils.isEmpty(getAuthCode()) && !StringUtils.isEmpty(getPersonId());
    }

    public static boolean isFistOpenUse() {
        return getBoolean(_R.bool.isFirstUse, true);
    }

    /**
     * Marks the first use as done, so the introduction pages are not shown again.
     */
    public static void startOpenUseAPP() {
        putBoolean(_R.bool.isFirstUse, false);
    }

    public static boolean isUseSound() {
        return getBoolean(_R.bool.isUseSound, true);
    }

    public static void setUseSound(boolean useSound) {
        putBoolean(_R.bool.isUseSound, useSound);
    }

    public static boolean isUseVibrate() {
        return getBoolean(_R.bool.isUseVibrate, true);
    }

    public static void setUseVibrate(boolean useVibrate) {
        putBoolean(_R.bool.isUseVibrate, useVibrate);
    }

    /**
     * Unread message count, as last loaded by MessageAction.
     */
    public static int getMessageCount() {
        return getPreferences().getInt(_R.integer.MESSAGE_COUNT, 0);
    }

    public static void setMessageCount(int messageCount) {
        getPreferences().edit().putInt(_R.integer.MESSAGE_COUNT, messageCount).apply();
    }

    /**
     * The JPush registration id; null until JPush gave one.
     */
    public static String getRegistrationID() {
        if (StringUtils.isEmpty(registrationID)) {
            initJPushId();
        }
        return registrationID;
    }

    /**
     * Reads the registration id from JPush again (called when JPush reports a new one).
     */
    public static void initJPushId() {
        registrationID = JPushInterface.getRegistrationID(context);
    }

    /**
     * Restarts JPush and hands it the sound and vibrate settings as its notification style.
     */
    public static void refreshJPush() {
        JPushInterface.init(context);
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        builder.notificationDefaults = (isUseSound() ? Notification.DEFAULT_SOUND : 0)
                | (isUseVibrate() ? Notification.DEFAULT_VIBRATE : 0);
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    /**
     * Asks the update service whether the running version is the newest, and says so when it is
     * not.
     */
    public static void checkUpdate(RHCActivity activity) {
        try {
            int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            if (!UpdateService.isCurrent(activity.getPackageName(), versionCode)) {
                ToastUtils.showShort(activity, "发现新版本，请更新！");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
