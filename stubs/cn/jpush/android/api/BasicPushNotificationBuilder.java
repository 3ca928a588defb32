// Stand-in for the JPush SDK (cn.jpush.android.api): how a push notification is shown (flags and
// defaults of android.app.Notification).
package cn.jpush.android.api;

import android.app.Notification;
import android.content.Context;

public class BasicPushNotificationBuilder {

    public int notificationFlags = Notification.FLAG_AUTO_CANCEL;
    public int notificationDefaults = Notification.DEFAULT_ALL;

    public BasicPushNotificationBuilder(Context context) {
        // 样式只用上面两个字段，不需要上下文
    }
}
