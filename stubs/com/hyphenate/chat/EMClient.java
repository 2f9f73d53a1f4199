// Stand-in for com.hyphenate.chat.EMClient (Hyphenate/Easemob IM SDK; the served SDK can't load on
// this JVM host and needs its native library). There is no IM server here: logging in opens a
// local session for the user, and logging out ends it. The client keeps nothing on disk: init (once
// a process) starts with no session, no listeners and no conversations.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile String currentUser;
    private String currentUserNick;

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        chatManager = new EMChatManager();
        connectionListeners.clear();
        currentUser = null;
        currentUserNick = null;
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void login(String username, String password, EMCallBack callback) {
        currentUser = username;
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        currentUserNick = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public boolean isConnected() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean updateCurrentUserNick(String nickname) {
        currentUserNick = nickname;
        return currentUser != null;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
