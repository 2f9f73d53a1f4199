// Stand-in for com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation (Tingyun APM
// agent): the plain JSONObject parse the agent wraps.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }
}
