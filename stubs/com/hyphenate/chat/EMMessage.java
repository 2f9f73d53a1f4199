// Stand-in for com.hyphenate.chat.EMMessage (Hyphenate/Easemob IM SDK): one message with its sender,
// receiver, time, body and extra attributes.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    /**
     * Only text and command messages exist in this stub; the SDK also has image, voice, video,
     * file and location types.
     */
    public enum Type {TXT, CMD}

    public enum Direct {SEND, RECEIVE}

    private final Type type;
    private final Direct direct;
    private final String msgId = UUID.randomUUID().toString();
    private final long msgTime = System.currentTimeMillis();
    private final Map<String, Object> ext = new HashMap<>();
    private String from;
    private String to;
    private EMMessageBody body;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMClient.getInstance().getCurrentUser();
        return message;
    }

    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(type, Direct.RECEIVE);
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = createSendMessage(Type.TXT);
        message.addBody(new EMTextMessageBody(content));
        message.setTo(username);
        return message;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    /**
     * The other side of the conversation.
     */
    public String getUserName() {
        return direct == Direct.SEND ? to : from;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public Map<String, Object> ext() {
        return ext;
    }

    /**
     * This stub has only a long overload; the SDK also takes strings, ints and booleans.
     */
    public void setAttribute(String attribute, long value) {
        ext.put(attribute, value);
    }
}
