// Stand-in for com.hyphenate.chat.EMCmdMessageBody (Hyphenate/Easemob IM SDK): a command message
// (not shown in conversations) naming its action.
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
