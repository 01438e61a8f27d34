/*
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface (the SDK is served by no registry).
 * It is not a push service: it keeps a local registration id and the notification style it is
 * handed, shows no notifications of its own, and carries the intent constants, with the values the
 * JPush documentation gives, that the app's receiver reads.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_RICHPUSH_FILE_PATH = "cn.jpush.android.FILE_PATH";

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_ID = "registrationId";

    /**
     * The style the notifications would take.
     */
    private static BasicPushNotificationBuilder defaultBuilder;

    /**
     * Makes the registration id on the first call and, like the SDK, announces it to the app
     * with an ACTION_REGISTRATION_ID broadcast.
     */
    public static void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (sp.getString(KEY_ID, null) == null) {
            String id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_ID, id).apply();
            Intent intent = new Intent(ACTION_REGISTRATION_ID);
            intent.setPackage(context.getPackageName());
            intent.putExtra(EXTRA_REGISTRATION_ID, id);
            context.sendBroadcast(intent);
        }
    }

    /**
     * The id init made, or "" before init ran (as the SDK gives before registering).
     */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ID, "");
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        defaultBuilder = builder;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
