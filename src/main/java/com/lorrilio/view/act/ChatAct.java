/*
 * Shows one chat conversation with the user named in the extras and sends typed text to that user.
 * The list is a copy of the conversation's messages, rebuilt by refreshMessages on start, after
 * every send and whenever the message listener hears of new messages. Each refresh also marks the
 * whole conversation read and scrolls to the newest message. The listener is added in onResume and
 * removed in onStop, and only onMessageReceived acts.
 */
package com.lorrilio.view.act;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lorrilio.view.R;
import com.lorrilio.view.base.BaseFragAct;
import com.lorrilio.view.utils.SingleToast;
import com.aldemex.framework.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 与一位客户的在线咨询聊天（环信）。extras: userId, nickName, projectName
 */
public class ChatAct extends BaseFragAct {

    private String userId;
    private String nickName;
    /**
     * The adapter holds this same instance, so refreshMessages clears and refills it in place
     * instead of replacing it.
     */
    private final List<EMMessage> messages = new ArrayList<>();
    private ArrayAdapter<EMMessage> adapter;
    private ListView listView;
    private EditText inputEditText;

    @Override
    protected int contentView() {
        return R.layout.act_chat;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        userId = getIntent().getStringExtra("userId");
        nickName = getIntent().getStringExtra("nickName");
        String projectName = getIntent().getStringExtra("projectName");
        // The title is the nickname, followed by the project in parentheses when one is given.
        initTitleBar(true, StringUtil.isEmpty(projectName) ? nickName : nickName + "(" + projectName + ")");
        listView = (ListView) findViewById(R.id.list);
        inputEditText = (EditText) findViewById(R.id.et_sendmessage);
        // Fills the two-line system row: the first line shows the sender, a fixed label for sent
        // messages or the nickname otherwise, with the time as MM-dd HH:mm; the second shows the
        // text, or a placeholder for non-text bodies.
        adapter = new ArrayAdapter<EMMessage>(mContext, android.R.layout.simple_list_item_2, android.R.id.text1, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                EMMessage message = getItem(position);
                String from = message.direct() == EMMessage.Direct.SEND ? "我" : nickName;
                ((TextView) view.findViewById(android.R.id.text1)).setText(from + "  "
                        + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINESE).format(new Date(message.getMsgTime())));
                ((TextView) view.findViewById(android.R.id.text2)).setText(message.getBody() instanceof EMTextMessageBody
                        ? ((EMTextMessageBody) message.getBody()).getMessage() : "[暂不支持的消息]");
                return view;
            }
        };
        listView.setAdapter(adapter);
        findViewById(R.id.btn_send).setOnClickListener(this);
        refreshMessages();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_send) {
            String text = inputEditText.getText().toString().trim();
            // Whitespace-only input is trimmed to empty and refused.
            if (StringUtil.isEmpty(text)) {
                SingleToast.show(mContext, "不能发送空白消息");
                return;
            }
            EMMessage message = EMMessage.createTxtSendMessage(text, userId);
            // No send callback is attached; the refresh just after rebuilds the list from the
            // conversation.
            EMClient.getInstance().chatManager().sendMessage(message);
            inputEditText.setText("");
            refreshMessages();
        }
    }

    private void refreshMessages() {
        // The third argument true creates the conversation when none exists yet, so a first chat
        // yields an empty one rather than null.
        EMConversation conversation = EMClient.getInstance().chatManager()
                .getConversation(userId, EMConversation.EMConversationType.Chat, true);
        conversation.markAllMessagesAsRead();
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        adapter.notifyDataSetChanged();
        // Selecting the last index scrolls the list to the newest message.
        listView.setSelection(messages.size() - 1);
    }

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> list) {
            // runOnUiThread moves the refresh onto the main thread, where the list and adapter
            // must be touched; any received message, even one from another conversation, triggers
            // a full reload of this one.
            runOnUiThread(() -> refreshMessages());
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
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

    @Override
    protected void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }
}
