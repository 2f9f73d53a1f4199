// Stand-in for com.hyphenate.chat.EMGroupManager (Hyphenate/Easemob IM SDK): the app uses no groups,
// so there are none to load.
package com.hyphenate.chat;

public class EMGroupManager {

    public void loadAllGroups() {
    }
}
