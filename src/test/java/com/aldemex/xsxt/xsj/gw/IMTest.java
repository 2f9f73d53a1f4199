/*
 * Drives the app's customer chat through Robolectric against a local StandInServer. setUp signs in
 * through Flow, turns the account's IM switch on, and follows the launcher to MainActivity. After
 * that, MainActivity's IM login makes the MD5 of the consultant's phone the current chat user.
 * `deliver` injects a received EMMessage into the chat manager. `inFront` sets which screen the
 * ActivityManager reports as the top task, and that decides whether an incoming message posts a
 * notification or only shows in the open chat. Each test's server is stopped in tearDown.
 */
package com.aldemex.xsxt.xsj.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.lorrilio.login.LoginAct;
import com.lorrilio.view.act.ChatAct;
import com.lorrilio.view.act.IMConversationActivity;
import com.lorrilio.view.act.LoadingAct;
import com.lorrilio.view.act.MainActivity;
import com.lorrilio.view.utils.MD5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.StandInServer;

/**
 * Online chat with customers (IM), from the main screen's IM login: a customer's message, its
 * notification, the conversations, the chat and the reply; the chat-screen-in-front rule; logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class IMTest {

    /**
     * The sender of every delivered message. The tests also use it as the conversation key in
     * getAllConversations, and as both the userId and nickName extras when a chat is opened
     * directly.
     */
    private static final String CUSTOMER = "cust_zhang";

    private StandInServer server;
    private App app;
    private MainActivity main;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // The server is obtained before signing in, because every request of the flow goes to it;
        // tearDown stops it.
        server = Flow.server();
        app = (App) RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Flow.signIn();
        // The IM switch as the older login stores it from the server's im_state (the newer login stores it off).
        app.getAccount().imFlag = 1;
        // The launcher is built only after imFlag is set, so MainActivity starts with IM enabled
        // and runs the IM login. Flow.next waits for the launcher to start MainActivity and
        // returns that screen.
        main = Flow.next(Robolectric.buildActivity(LoadingAct.class).setup().get(), MainActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The IM server hands the app a message from the customer to the consultant. */
    private void deliver(EMMessage.Type type, EMMessageBody body) {
        EMMessage message = EMMessage.createReceiveMessage(type);
        message.setFrom(CUSTOMER);
        // The recipient is the MD5 of the consultant's phone, the same id the first test asserts
        // as EMClient's current user.
        message.setTo(MD5.getMD5(app.getAccount().phone));
        message.addBody(body);
        // Only the CMD message carries the sender's display name, under "name" in ext. The
        // conversation list row later shows that name.
        if (type == EMMessage.Type.CMD) {
            message.ext().put("name", "张先生");
        }
        // Hands the message to the chat manager as though it had arrived from the IM server, so
        // the app's message listeners run.
        EMClient.getInstance().chatManager().deliverMessage(message);
    }

    /** What the system reports as the task's top screen. */
    private void inFront(Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, activity.getClass());
        // setTasks replaces the whole task list with this one task. A later call therefore
        // switches the reported top screen rather than adding to it.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private static String row(ListView list, int position, int textId) {
        // Builds the adapter's view for the position without a recycled view and reads one
        // TextView from it. This works even though the ListView itself was never laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }

    @Test
    public void aCustomerMessageIsNotifiedOpenedReadAndAnswered() throws Exception {
        // The IM login has already happened during setUp, as the user id shows (MD5 of
        // "13800000001").
        assertEquals(MD5.getMD5("13800000001"), EMClient.getInstance().getCurrentUser());
        inFront(main);
        deliver(EMMessage.Type.TXT, new EMTextMessageBody("还有三房吗"));
        // The customer's side answers the app's request for the nick name.
        deliver(EMMessage.Type.CMD, new EMCmdMessageBody("nickName"));

        // The new-message notification is looked up by the id the app posts it under. Its title is
        // fixed text, and its body is the text message itself.
        Notification notification = shadowOf(notifications).getNotification(341);
        assertEquals("您有一条新消息", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("还有三房吗", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the content intent is the user tapping the notification; the conversation list
        // opens from main.
        notification.contentIntent.send();
        IMConversationActivity conversations = Flow.next(main, IMConversationActivity.class);
        ListView list = conversations.findViewById(R.id.list);
        // The row joins the CMD's "name" with an unread count of 1. Two messages were delivered,
        // but only the text message is counted.
        assertEquals("张先生 (1)", row(list, 0, android.R.id.text1));

        // A null view is enough, because the list's item-click listener only needs the position.
        list.performItemClick(null, 0, 0);
        ChatAct chat = Flow.next(conversations, ChatAct.class);
        ListView messages = chat.findViewById(R.id.list);
        assertEquals("还有三房吗", row(messages, 0, android.R.id.text2));
        // Opening the chat marks the conversation read, so the overall unread count falls to 0.
        assertEquals(0, EMClient.getInstance().chatManager().getUnreadMessageCount());

        EditText input = chat.findViewById(R.id.et_sendmessage);
        // Whitespace-only input is refused with a toast. The later message count of 2 (the
        // received text plus the reply) shows that nothing was sent for the blank input.
        input.setText("  ");
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("不能发送空白消息", ShadowToast.getTextOfLatestToast());
        input.setText("有的，欢迎来看房");
        chat.findViewById(R.id.btn_send).performClick();
        EMConversation conversation = EMClient.getInstance().chatManager().getAllConversations().get(CUSTOMER);
        assertEquals(2, conversation.getAllMessages().size());
        assertEquals("有的，欢迎来看房", ((EMTextMessageBody) conversation.getLastMessage().getBody()).getMessage());
        // The reply is shown as row 1, below the received message at row 0.
        assertEquals("有的，欢迎来看房", row(messages, 1, android.R.id.text2));
    }

    @Test
    public void noNotificationWhileAChatScreenIsInFront() throws Exception {
        // Opens the chat screen directly with its extras, skipping the conversation list.
        Intent open = new Intent(main, ChatAct.class).putExtra("userId", CUSTOMER).putExtra("nickName", CUSTOMER);
        ChatAct chat = Robolectric.buildActivity(ChatAct.class, open).setup().get();
        inFront(chat);
        deliver(EMMessage.Type.TXT, new EMTextMessageBody("在吗"));
        // With this customer's chat in front, the message appears in the chat list and no
        // notification is posted.
        assertEquals(0, shadowOf(notifications).size());
        assertEquals("在吗", row((ListView) chat.findViewById(R.id.list), 0, android.R.id.text2));

        // With main reported in front, the same text now produces exactly one notification.
        inFront(main);
        deliver(EMMessage.Type.TXT, new EMTextMessageBody("在吗"));
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void loggingOutEndsTheImSession() throws Exception {
        // Tab 3 holds the exit button. Logging out returns to LoginAct and clears EMClient's
        // current user.
        Flow.tab(main, 3).getView().findViewById(R.id.btn_exit).performClick();
        Flow.next(main, LoginAct.class);
        assertNull(EMClient.getInstance().getCurrentUser());
    }
}
