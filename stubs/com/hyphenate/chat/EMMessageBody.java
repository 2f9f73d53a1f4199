// Stand-in for com.hyphenate.chat.EMMessageBody (Hyphenate/Easemob IM SDK): what a message carries.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
