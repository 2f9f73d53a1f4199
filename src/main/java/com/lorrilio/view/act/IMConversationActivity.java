/*
 * Shows the chat conversation list fragment under a title bar and opens ChatAct for the
 * conversation that is tapped. The list is kept current from two sources. EventBus IMEvent posts
 * arrive on the main thread while the activity is registered, from onCreate to onDestroy. A
 * Hyphenate message listener is added in onResume and removed in onStop. Both paths act only when
 * the list fragment found in initView is non-null. Tapping one's own conversation shows a toast
 * instead of opening a chat.
 */
package com.lorrilio.view.act;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lorrilio.bean.IMEvent;
import com.lorrilio.view.R;
import com.lorrilio.view.base.BaseFragAct;
import com.lorrilio.view.frg.IMConversationListFragment;
import com.lorrilio.view.utils.IMUserUtils;
import com.aldemex.framework.util.Log;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.aldemex.framework.util.StringUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IMConversationActivity extends BaseFragAct {

    private static final String TAG = IMConversationActivity.class.getSimpleName();
    private IMConversationListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(true, getString(R.string.online));
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInfoChangeEvent(IMEvent imEvent) {
        // Events that arrive before initView has found the fragment are dropped.
        if(listFragment!=null){
            Log.d(TAG,"onConnectChangeEvent");
            // Types 1, 10 and 22 reload the list data, 20 and 21 update the connection display,
            // and every other type is ignored.
            switch (imEvent.getType()) {
                case 1:
                case 10:
                case 22:
                    listFragment.notifyDataChange();
                    break;
                case 20:
                case 21:
                    listFragment.showConnectState();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int contentView() {
        return R.layout.activity_im_conversation;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The fragment is declared in the layout under R.id.fragment, so it exists once the
        // content view is set, and the cast requires it to be an IMConversationListFragment.
        listFragment = (IMConversationListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);

        listFragment.setConversationListItemClickListener(new IMConversationListFragment.EaseConversationListItemClickListener() {

            @Override
            public void onListItemClicked(EMConversation conversation) {
                // The conversation id serves as the peer's user id, and it is compared with the
                // logged-in user to catch a chat with oneself.
                String toChatUserName = conversation.conversationId();
                String username = toChatUserName;
                if (toChatUserName.equals(EMClient.getInstance().getCurrentUser())) {
                    Toast.makeText(IMConversationActivity.this, R.string.not_send_self, Toast.LENGTH_SHORT).show();
                } else {
                    String nickName = IMUserUtils.getUserNick(mContext, toChatUserName);
                    String projectName = IMUserUtils.getProjectName(mContext, toChatUserName);
                    // The nickname is preferred for display; when it is empty the raw id is used
                    // instead.
                    if (!StringUtil.isEmpty(nickName)) {
                        username = nickName;
                    }
                    // Example: a 14-character name keeps its first 10 characters plus "...", 13 in
                    // all; a name of exactly 10 characters is left unchanged.
                    if (username.length() > 10) {
                        username = username.substring(0, 10) + "...";
                    }
                    // ChatAct receives the raw id as "userId", the shortened display name as
                    // "nickName" and the project name.
                    Intent intent = new Intent(IMConversationActivity.this, ChatAct.class);
                    intent.putExtra("userId", toChatUserName);
                    intent.putExtra("nickName", username);
                    intent.putExtra("projectName", projectName);
                    startActivity(intent);
                }
            }
        });
    }

    public void updateUnreadLabel() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The listener stays attached only while the screen is between resume and stop; the
        // removal in onStop mirrors this call.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // Both chat and command messages trigger a refresh, while read, delivered and changed
            // notices are ignored.
            refreshUIWithMessage();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            refreshUIWithMessage();
        }

        @Override
        public void onMessageRead(List<EMMessage> list) {
        }


        @Override
        public void onMessageDelivered(List<EMMessage> list) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    private void refreshUIWithMessage() {
        // The refresh is posted to the UI thread because it touches views, and the null check runs
        // at that later point.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listFragment != null) {
                    listFragment.refresh();
                }
            }
        });
    }

}
