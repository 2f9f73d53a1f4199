// Stand-in for com.networkbench.agent.impl.instrumentation.NBSInstrumentation (Tingyun APM agent):
// the connection is handed back unwrapped.
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public class NBSInstrumentation {

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
