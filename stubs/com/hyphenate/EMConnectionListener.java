// Stand-in for com.hyphenate.EMConnectionListener (Hyphenate/Easemob IM SDK): told when the IM
// session starts and ends.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
