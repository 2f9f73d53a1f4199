/*
 * Wraps the Hyphenate IM client as a lazily created singleton. init configures the SDK only in the
 * app's main process and then registers message and connection listeners. Connection changes and
 * name or city updates are relayed as IMEvent posts on the default EventBus. Each incoming chat
 * message triggers command messages asking the sender for its nick name and project name, at most
 * once per sender per ten-second bucket. Replies arrive as command messages, and their values are
 * stored in shared preferences under the sender's name plus a suffix. New messages raise a system
 * notification unless a chat screen is in front.
 */
package com.lorrilio.view.utils;

import com.aldemex.framework.util.Log;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;

import com.lorrilio.bean.IMEvent;
import com.lorrilio.view.App;
import com.lorrilio.view.R;
import com.lorrilio.view.receiver.IMReceiver;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.EMLog;
import com.aldemex.framework.util.PackageUtil;
import com.aldemex.framework.util.SharePreferenceHelper;
import com.aldemex.framework.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class IMHelper {

    private final static String TAG = IMHelper.class.getSimpleName();
    private static final String PRE_NAME_NICK_NAMES = "im_nick_names";

    private EMConnectionListener connectionListener;
    /**
     * Created on the first getInstance call and never reset, so the same listeners and
     * notification manager stay in place for the rest of the process.
     */
    private static IMHelper instance = null;
    /**
     * Used both as the PendingIntent request code and as the notification id, so each new-message
     * notification replaces the previous one instead of stacking.
     */
    protected static int notifyID = 341;
    public interface DataSyncListener {
        /**
         * 获取消息，联系人好友列表异步回调
         * @param success true获取消息，好友列表成功，false失败
         */
        public void onSyncComplete(boolean success);
    }

    /**
     * Assigned in init before the process check, so it is set even in a non-main process; onNewMsg
     * depends on it.
     */
    protected NotificationManager notificationManager = null;

    protected EMMessageListener messageListener = null;
    public static boolean isConnected = true;        //判断是否连接状态
    /**
     * Per-sender throttle state: maps a sender name to that name concatenated with the ten-second
     * bucket of its last name and project request.
     */
    public static Map<String,String> mLocalData = new HashMap<String, String>();

    private IMHelper() {

    }

    /**
     * Passes true to the SDK logout; the callback bodies are empty, so no outcome is reported back
     * to callers.
     */
    public void logout() {
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * Synchronized so that two concurrent first calls cannot create two instances.
     */
    public synchronized static IMHelper getInstance() {
        if (instance == null) {
            instance = new IMHelper();
        }
        return instance;
    }

    /**
     * 设置当前用户名
     * @param nickname
     */
    public void setCurrentUserName(String nickname){
        // Stored through IMPreferenceManager, which init sets up with the context.
        IMPreferenceManager.getInstance().setCurrentUserName(nickname);
    }

    /**
     * 获取当前用户名
     * @return
     */
    public  String getCurrentUsernName(){
        return IMPreferenceManager.getInstance().getCurrentUsername();
    }

    /**
     * Reports the SDK's saved-login flag, unlike isIsConnected, which asks about the live
     * connection.
     */
    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public boolean isIsConnected(){
        return EMClient.getInstance().isConnected();
    }


    /**
     * Has to run before any other method here touches EMClient, since the SDK, the notification
     * manager and the listeners are all set up in it.
     */
    public void init(Context context) {
        EMOptions options = initChatOptions();
        //获取到EMChatOptions对象
        int pid = android.os.Process.myPid();
        notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        //初始化PreferenceMgr
        IMPreferenceManager.init(context);
        // Resolved by pid so a second process of the same app can be told apart from the main
        // process, whose name equals the package name.
        String processAppName = getAppName(context, pid);
        //如果app启用了远程的service，此application:onCreate会被调用2次
        //为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
        //默认的app会在以包名为默认的process name下运行，如果查到的process name不是app的process name就立即返回

        if (processAppName == null || !processAppName.equalsIgnoreCase(context.getPackageName())) {
            // At this point notificationManager and IMPreferenceManager are already set up, but
            // the SDK and the listeners are not.
            Log.e(TAG, "enter the service process!");

            //则此application::onCreate 是被service 调用的，直接返回
            return;
        }
        //初始化环信SDK,一定要先调用init()
        EMClient.getInstance().init(context, options);
        //开启SDK调试模式
        EMClient.getInstance().setDebugMode(true);

        // Listeners are registered only after EMClient.init, because they are added through the
        // initialised client and its chat manager.
        setGlobalListeners(context);
    }

    /**
     * set global listener
     */
    private void setGlobalListeners(Context ctx){
        //注册消息监听
        registerMessageListener(ctx);

        // Each callback only posts a payload-less IMEvent on the default EventBus: code 20 when
        // disconnected and 21 when connected.
        connectionListener = new EMConnectionListener() {
            @Override
            public void onDisconnected(final int error) {
                EMLog.d("global listener", "onDisconnect" + error);
                EventBus.getDefault().post(new IMEvent(20, null));
            }

            @Override
            public void onConnected() {
                EventBus.getDefault().post(new IMEvent(21, null));
            }
        };

        //注册连接监听
        EMClient.getInstance().addConnectionListener(connectionListener);
    }

    /**
     * Compares the fully qualified name of the foreground activity with two chat screens; a null
     * name gives false, because equals is called on the literal.
     */
    private boolean isChatActivity(String className){
        if (    "com.lorrilio.view.act.IMConversationActivity".equals(className)
                ||  "com.lorrilio.view.act.ChatAct".equals(className)) {
            return true;
        }
        return  false;
    }
    /**
     * Builds one listener for chat and command messages and adds it to the chat manager; read,
     * delivered and changed events are only logged.
     */
    private void registerMessageListener(Context ctx) {
        messageListener = new EMMessageListener() {

            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                Log.d(TAG, "onMessageReceived");
                for (EMMessage message : messages) {

                    /**接收到新消息对应的项目名和客户名**/
                    //同一用户在同一个十秒时间段内只获取一次项目名和用户名
                    String topic = message.getUserName();
                    // Stored value is the sender name plus currentTimeMillis/10000. For sender u1
                    // at 1234567 ms it is u1123, so further messages before 1240000 ms send no
                    // requests. Buckets are fixed ten-second windows, so two messages one second
                    // apart that cross a boundary both trigger requests.
                    if ( ! StringUtil.isEmpty(topic)) {
                        // Guards against the public static map having been set to null from
                        // outside.
                        if (mLocalData==null) {
                            mLocalData =  new HashMap<String,String>();
                        }
                        if (mLocalData.get(topic) ==null
                        || !mLocalData.get(topic).equals(topic + System.currentTimeMillis() / (1000 * 10))){
                            //发送透传消息获取用户和项目名称
                            sendCommMsgAction(topic, "getNickName");
                            // Both requests go to the sender as command messages; replies with the
                            // action projectName or nickName are handled in onCmdMessageReceived.
                            sendCommMsgAction(topic, "getProjectName");
                            mLocalData.put(topic, topic + System.currentTimeMillis() / (1000 * 10));
                        }
                    }

                    Log.d(TAG, "onMessageReceived id : " + message.getMsgId());
                    // Checked for every message in the batch; while a screen named in
                    // isChatActivity is in front, no notification is raised.
                    final String runningActivity = PackageUtil.getRunningActivityName(ctx);
                    Log.d(TAG, "runningActivity："+runningActivity);
                    if ( ! isChatActivity(runningActivity)) {
                        onNewMsg(message);
                    }

                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                Log.d(TAG, "onCmdMessageReceived");
                // The whole batch is ignored when it is null or no account is logged into the app.
                if (messages == null || App.getInstance().getAccount() == null) {
                    return;
                }
                for (EMMessage message : messages) {
                    Log.d(TAG, "message.getFrom():" + message.getFrom());

                    String customerName = message.getUserName();
                    // The current IM user has to equal MD5.getMD5 of the account phone. On a null
                    // phone or a mismatch the method returns, which also drops every remaining
                    // message in the batch.
                    String apaName = App.getInstance().getAccount().phone;
                    //增加检查，如果用户在退出登录状态下环信还在再接收消息，这时候就不要去处理透传消息
                    if ( apaName == null || !MD5.getMD5(apaName).equals(EMClient.getInstance().getCurrentUser()))
                        return;

                    // Only command bodies are processed; other body types are skipped.
                    if (message.getBody() instanceof EMCmdMessageBody) {
                        EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
                        String action = cmdMsgBody.action();
                        Log.d(TAG, "message.action():" + action);
                        String value=null;
                        // The ext entry name carries the value for both the projectName and
                        // nickName actions; it stays null when absent.
                        if (message.ext().get("name") != null ) {
                            value = message.ext().get("name").toString();
                        }
                        //更新项目名称
                        if ("projectName".equals(action)) {
                            //判断透传内容是否为空
                            if ( ! StringUtil.isEmpty(value)) {
                                // Code 10 carries the project name; the value is also saved under
                                // customerName plus projectName, the key
                                // IMUserUtils.getProjectName reads.
                                IMEvent imEvent = new IMEvent(10, value);
                                EventBus.getDefault().post(imEvent);
                                SharePreferenceHelper.putString(App.getInstance(), customerName+"projectName", value);

                            }
                            // City is read independently of the name, so a reply with only a city
                            // still updates it.
                            String cityValue = null;
                            if (message.ext().get("city") != null) {
                                cityValue = message.ext().get("city").toString();
                            }
                            //更新客户（即项目）所在的城市
                            if ( ! StringUtil.isEmpty(cityValue)) {
                                // Code 22 event plus the key customerName plus cityName, which
                                // IMUserUtils.getCityName reads.
                                IMEvent imEvent = new IMEvent(22, cityValue);
                                EventBus.getDefault().post(imEvent);
                                SharePreferenceHelper.putString(App.getInstance(), customerName+"cityName", cityValue);
                            }

                        } else if ("nickName".equals(action)) {
                            //判断透传内容是否为空
                            if ( ! StringUtil.isEmpty(value)) {
                                // Code 1 event plus the key customerName plus nickName, read by
                                // IMUserUtils.getUserNick; an empty value leaves the stored nick
                                // unchanged.
                                IMEvent imEvent = new IMEvent(1, value);
                                EventBus.getDefault().post(imEvent);
                                SharePreferenceHelper.putString(App.getInstance(), customerName+"nickName", value);
                            }
                        }
                    }
                }
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
                Log.d(TAG, "onMessageRead");
            }

            @Override
            public void onMessageDelivered(List<EMMessage> message) {
                Log.d(TAG, "onMessageDelivered");
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
                Log.d(TAG, "onMessageChanged");
            }

        };

        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /**
     * Builds a command message whose body holds only the action name, addressed to the given user
     * and sent from the current IM user.
     */
    public static void sendCommMsgAction(String toChatUsername, String action) {
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
        // 透传消息
        cmdMsg.setTo(toChatUsername);
        //发送方设为当前登录用户
        cmdMsg.setFrom(EMClient.getInstance().getCurrentUser());
        // The t attribute carries the send time in milliseconds.
        cmdMsg.setAttribute("t", System.currentTimeMillis());
        cmdMsg.addBody(cmdBody);
        Log.d(TAG,"发送透传消息");
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }

    /**
     * Sends a broadcast and a system notification for one incoming message, but only while the IM
     * user matches the app account.
     */
    private void onNewMsg(EMMessage message) {

        try{
            // Same identity check as for command messages: the current IM user must equal
            // MD5.getMD5 of the account phone, or nothing is shown.
            if (App.getInstance() == null || App.getInstance().getAccount() == null || EMClient.getInstance().getCurrentUser() == null || !EMClient.getInstance().getCurrentUser().equals(MD5.getMD5(App.getInstance().getAccount().phone)))
                return;
            //广播新消息通知
            App.getInstance().sendBroadcast(new Intent("com.lorrilio.view.im_new_message"));

            Context context = App.getInstance();
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).
                    setSmallIcon(context.getApplicationInfo().icon)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true);

            Intent msgIntent = new Intent(context, IMReceiver.class);
            // FLAG_UPDATE_CURRENT with the fixed request code reuses one PendingIntent, so tapping
            // any of these notifications sends the same broadcast to IMReceiver.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                    notifyID, msgIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            PackageManager packageManager = context.getPackageManager();
            String appname = (String) packageManager.getApplicationLabel
                    (context.getApplicationInfo());
            mBuilder.setContentTitle(context.getString(R.string.im_new_msg_from));
            mBuilder.setTicker(context.getString(R.string.im_new_msg_from));

            //当前通知的信息为聊天文本就显示聊天文本,否则显示默认提示
            EMMessageBody body = message.getBody();
            String notify_text = null;

            // Text messages show their own text; any other body type shows the same generic string
            // used as the title.
            if (body instanceof EMTextMessageBody) notify_text = ((EMTextMessageBody) body).getMessage();

            else notify_text = context.getString(R.string.im_new_msg_from);
            mBuilder.setContentText(notify_text);
            mBuilder.setContentIntent(pendingIntent);

            Notification notification = mBuilder.build();
            notificationManager.notify(notifyID, notification);
        }catch (Exception e) {
            // Any failure while building or posting is printed and the notification is skipped;
            // the broadcast may already have gone out.
            e.printStackTrace();
        }
    }

    private EMOptions initChatOptions(){
        Log.d(TAG, "init HuanXin Options");

        // 获取到EMChatOptions对象
        EMOptions options = new EMOptions();
        //默认添加好友时，是不需要验证的，改成需要验证
        options.setAcceptInvitationAlways(false);
        //需要已读回执
        options.setRequireAck(true);
        //不需要送达回执
        options.setRequireDeliveryAck(false);
        //设置是否自动登录 默认为true
        options.setAutoLogin(true);

        options.setAutoAcceptGroupInvitation(false);

        return options;
    }

    /**
     * Scans the running processes for the given pid and returns its process name, or null when
     * none matches, which init treats as a non-main process.
     */
    private String getAppName(Context ctx, int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = ctx.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

}
