/*
 * Receives JPush broadcasts and branches on the intent action. A registration broadcast
 * initialises the push id in Config, then binds it through MessageAction. A custom message is
 * parsed as JSON and posted as a system notification. Tapping that notification opens either the
 * order payment result or the message centre, with HomeActivity beneath it. A received
 * notification runs MessageAction's config setup and count refresh, and an opened notification
 * starts the message centre. The static counter is the only state kept across broadcasts, and it
 * gives each posted notification its own id.
 */
package com.fentavio.market.buyer.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.MessageAction;
import com.fentavio.market.buyer.activity.home.HomeActivity;
import com.fentavio.market.buyer.activity.message.MessageCenterActivity;
import com.fentavio.market.buyer.activity.order.OrderPayResultActivity;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.util.DrawableUtils;
import com.fentavio.market.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

public class MessageReceiver extends BroadcastReceiver {
    private String TAG = "MessageReceiver";
    /**
     * Incremented for each custom message with non-empty content, even when parsing then fails. It
     * is used as both the notification id and the PendingIntent request code, so each notification
     * gets its own id and intent instead of replacing the previous one. Being static, it restarts
     * at 0 with the process.
     */
    private static int notifyID_G = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        processJPush(context, intent);
    }

    /**
     * 设定JPush的消息接收机制
     */
    private void processJPush(Context context, Intent intent) {
        // The push id is initialised in Config before MessageAction binds it.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.d(TAG, "JPush用户注册成功");
            Config.initJPushId();
            MessageAction.bindJPushID(context);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // Logs every extra. Bundle.getString yields null for values that are not strings.
            Bundle bundle = intent.getExtras();
            Set<String> keys = bundle.keySet();
            for (String s : keys) {
                Log.d("bundleForEach", s + "-->" + bundle.getString(s));
            }
            Log.d(TAG, "接受到推送下来的自定义消息");
            bundle = intent.getExtras();
            //推送消息的标题
            String msg_title = bundle.getString(JPushInterface.EXTRA_TITLE);
            //推送消息的内容，为Json字符串
            String msg_content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            // A message with no content posts nothing. The extras reads after this block still
            // run.
            if (!StringUtils.isEmpty(msg_content)) {
                notifyID_G++;
                try {
                    // The content must be a JSON object holding an "extras" object with "type",
                    // plus a top-level "msg_content". If any of these is missing, the
                    // JSONException is caught and no notification is posted.
                    JSONObject jsonObject = new JSONObject(msg_content);
                    JSONObject jsonObject_extras = jsonObject.getJSONObject("extras");
                    // Default tap target, kept for every type except "0".
                    Intent intentGo = new Intent(context, MessageCenterActivity.class);
                    //type 0:订单
                    String type = jsonObject_extras.getString("type");
                    // Type "0" opens the payment result. Other types open the message centre.
                    if ("0".equals(type)) {
                        // For type "0" all four keys must be present, or the JSONException skips
                        // the notification.
                        String status = jsonObject_extras.getString("status");
                        String orderid = jsonObject_extras.getString("orderid");
                        String from = jsonObject_extras.getString("from");
                        String ordertype = jsonObject_extras.getString("ordertype");
                        // Only status "1" counts as a successful payment; any other value, e.g.
                        // "2", passes false.
                        intentGo.putExtra("isPaySuccess", "1".equals(status));
                        // setClass changes the target while keeping the extras already put on the
                        // intent.
                        intentGo.setClass(context, OrderPayResultActivity.class);
                        intentGo.putExtra("orderId", orderid);
                        intentGo.putExtra("orderType", ordertype);
                        intentGo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                    }
                    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context
                            .NOTIFICATION_SERVICE);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                    // The title is fixed, while the text and ticker come from the top-level
                    // "msg_content", not from extras. The vibrate pattern waits 0 ms, vibrates
                    // 300, pauses 500, then vibrates 700.
                    mBuilder.setContentTitle("订单提醒")   //设置通知栏标题
                            .setContentText(jsonObject.getString("msg_content")) //设置通知栏显示内容
                            .setTicker(jsonObject.getString("msg_content")) //通知首次出现在通知栏，带上升动画效果的
                            .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示
                            .setPriority(Notification.PRIORITY_DEFAULT) //设置该通知优先级
                            .setAutoCancel(true)//设置这个标志当用户单击面板就可以让通知将自动取消
                            .setOngoing(false)//true，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                            .setDefaults(Notification.DEFAULT_ALL)//向通知添加声音、闪灯和振动效果的最简单、最一致的方式是使用当前的用户默认设置，使用defaults属性，可以组合
                            .setSmallIcon(R.drawable.ic_rhc_icon)//设置通知小ICON
                            .setLargeIcon(DrawableUtils.drawableToBitmap(ContextCompat.getDrawable(context,
                                    R.mipmap.ic_rhc_launcher)))
                            .setVibrate(new long[]{0, 300, 500, 700});
                    // The last intent is the one shown, with HomeActivity beneath it, so backing
                    // out of the target lands on home.
                    Intent[] intents = new Intent[]{new Intent(context, HomeActivity.class), intentGo};
                    // FLAG_CANCEL_CURRENT would replace a pending intent with the same request
                    // code. The incremented counter keeps the codes distinct.
                    PendingIntent contentIntent = PendingIntent.getActivities(context, notifyID_G, intents, PendingIntent
                            .FLAG_CANCEL_CURRENT);
                    mBuilder.setContentIntent(contentIntent);
                    mNotificationManager.notify(notifyID_G, mBuilder.build());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String msg_extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            String msg_contentType = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
            String msg_url = bundle.getString(JPushInterface.EXTRA_RICHPUSH_FILE_PATH);
            String msg_id = bundle.getString(JPushInterface.EXTRA_MSG_ID);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的通知");
            // Message config is initialised before the unread count is refreshed.
            MessageAction.initMessageConfig(context);
            MessageAction.refreshMessageCount(context);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");
            Bundle bundle = intent.getExtras();
            Set<String> keys = bundle.keySet();
            for (String s : keys) {
                Log.d("bundleForEach", s + "-->" + bundle.getString(s));
            }

            // Tapping any notification opens the message centre, whatever its extras hold.
            Intent intentGo = new Intent(context, MessageCenterActivity.class);
            if (!Config.isInLogin()) {
                intentGo.setClass(context, MessageCenterActivity.class);
            }
            // Needed because the receiver's context is not an activity.
            intentGo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentGo);
        } else {
            // Any other action is only logged.
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

}
