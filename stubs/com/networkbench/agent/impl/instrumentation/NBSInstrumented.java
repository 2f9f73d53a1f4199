// Stand-in for com.networkbench.agent.impl.instrumentation.NBSInstrumented (Tingyun APM agent):
// the marker the agent puts on instrumented classes; it does nothing here.
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface NBSInstrumented {
}
