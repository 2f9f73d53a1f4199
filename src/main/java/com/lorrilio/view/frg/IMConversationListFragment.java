/*
 * Shows every chat conversation held by the EMClient chat manager, newest last message first, and
 * passes a tapped conversation to a listener set by the host. initView builds an ArrayAdapter
 * directly over the conversations list. refresh therefore only has to clear and refill that list
 * and notify the adapter, and clicks read the same list by position. refresh runs on setup and on
 * every resume, and notifyDataChange lets callers run it after new messages. A hint bar shows or
 * hides from IMHelper's connection state whenever showConnectState is called.
 */
package com.lorrilio.view.frg;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lorrilio.view.R;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.utils.IMHelper;
import com.lorrilio.view.utils.IMUserUtils;
import com.aldemex.framework.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 在线咨询会话列表（环信），按最后一条消息时间倒序。
 */
public class IMConversationListFragment extends BaseFrg {

    /**
     * Implemented by the host to open the chat for the conversation that was tapped.
     */
    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }

    /**
     * Backing list shared by the adapter and the click handler; refresh replaces its contents in
     * place rather than the list itself, so the adapter keeps seeing it.
     */
    private final List<EMConversation> conversations = new ArrayList<>();
    private ArrayAdapter<EMConversation> adapter;
    private TextView connectErrorView;
    private EaseConversationListItemClickListener listItemClickListener;

    @Override
    protected int contentView() {
        return R.layout.fragment_im_conversation_list;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        connectErrorView = (TextView) findViewById(R.id.tv_connect_error);
        ListView listView = (ListView) findViewById(R.id.list);
        // The stock two-line row is reused: super.getView fills text1 from the item's toString,
        // which is then overwritten below.
        adapter = new ArrayAdapter<EMConversation>(mContext, android.R.layout.simple_list_item_2, android.R.id.text1, conversations) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                EMConversation conversation = getItem(position);
                String nick = IMUserUtils.getUserNick(mContext, conversation.conversationId());
                // Falls back to the conversation id when no nickname is stored; unread messages
                // are appended as a count, e.g. "alice (3)".
                String title = StringUtil.isEmpty(nick) ? conversation.conversationId() : nick;
                if (conversation.getUnreadMsgCount() > 0) {
                    title += " (" + conversation.getUnreadMsgCount() + ")";
                }
                EMMessage last = conversation.getLastMessage();
                String content = "";
                if (last != null) {
                    // The second line is the last message's time as month-day hour:minute followed
                    // by its text, or "[消息]" for any non-text body; with no last message the line
                    // stays empty.
                    content = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINESE).format(new Date(last.getMsgTime())) + "  "
                            + (last.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) last.getBody()).getMessage() : "[消息]");
                }
                ((TextView) view.findViewById(android.R.id.text1)).setText(title);
                ((TextView) view.findViewById(android.R.id.text2)).setText(content);
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listItemClickListener != null) {
                listItemClickListener.onListItemClicked(conversations.get(position));
            }
        });
        // Fills the list once the adapter exists; a refresh before this point returns without
        // doing anything.
        refresh();
        showConnectState();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
        this.listItemClickListener = listener;
    }

    /**
     * 重新读取全部会话
     */
    public void refresh() {
        // When called from onResume or by a caller before initView has run, there is no adapter to
        // update yet.
        if (adapter == null) {
            return;
        }
        conversations.clear();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Conversations with no messages are left out, since the sort below reads every
            // conversation's last message.
            if (conversation.getAllMessages().size() > 0) {
                conversations.add(conversation);
            }
        }
        // Descending by last message time: a conversation last active at 1000 ms comes before one
        // at 900 ms.
        Collections.sort(conversations, (c1, c2) -> Long.compare(c2.getLastMessage().getMsgTime(), c1.getLastMessage().getMsgTime()));
        adapter.notifyDataSetChanged();
    }

    public void notifyDataChange() {
        refresh();
    }

    /**
     * 与聊天服务器断开时显示提示条
     */
    public void showConnectState() {
        if (connectErrorView != null) {
            // Visible only while IMHelper reports no connection; call again when the connection
            // changes.
            connectErrorView.setVisibility(IMHelper.getInstance().isIsConnected() ? View.GONE : View.VISIBLE);
        }
    }
}
