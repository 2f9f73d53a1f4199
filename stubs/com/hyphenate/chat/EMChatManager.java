// Stand-in for com.hyphenate.chat.EMChatManager (Hyphenate/Easemob IM SDK). There is no IM server
// here: each user's conversations live in memory; a sent chat message is kept in its conversation
// (command messages are not), and a message from another user arrives through deliverMessage.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public void loadAllConversations() {
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : conversationsOf(EMClient.getInstance().getCurrentUser()).values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public synchronized void sendMessage(EMMessage message) {
        if (message.getType() != EMMessage.Type.CMD) {
            conversation(message.getFrom(), message.getTo()).appendMessage(message);
        }
    }

    /**
     * Stand-in only, the IM server's part (a test calls it as the server would): a message from
     * another user reaches its receiver. A chat message is kept in the receiver's conversation with
     * the sender; when the receiver is the logged-in user the registered listeners are told.
     */
    public void deliverMessage(EMMessage message) {
        synchronized (this) {
            if (message.getType() != EMMessage.Type.CMD) {
                conversation(message.getTo(), message.getFrom()).appendMessage(message);
            }
        }
        if (!message.getTo().equals(EMClient.getInstance().getCurrentUser())) {
            return;
        }
        List<EMMessage> messages = Collections.singletonList(message);
        for (EMMessageListener listener : listeners) {
            if (message.getType() == EMMessage.Type.CMD) {
                listener.onCmdMessageReceived(messages);
            } else {
                listener.onMessageReceived(messages);
            }
        }
    }

    public synchronized EMConversation getConversation(String username, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        String user = EMClient.getInstance().getCurrentUser();
        return createIfNotExists ? conversation(user, username) : conversationsOf(user).get(username);
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversationsOf(EMClient.getInstance().getCurrentUser()));
    }

    private Map<String, EMConversation> conversationsOf(String user) {
        return conversationsByUser.computeIfAbsent(user, u -> new LinkedHashMap<>());
    }

    private EMConversation conversation(String user, String other) {
        return conversationsOf(user).computeIfAbsent(other, EMConversation::new);
    }
}
