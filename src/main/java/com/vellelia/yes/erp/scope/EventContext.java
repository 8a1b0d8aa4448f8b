/*
 * Keeps one Event per thread; FunctionCollection reads it when recording a definition, so it must
 * be set beforehand and cleared once that work ends.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.erp.common.auth.def.Event;

public class EventContext {

    private static final ThreadLocal<Event> EVENT_THREAD_LOCAL = new ThreadLocal<>();

    public static Event getCurrentEvent() {
        return EVENT_THREAD_LOCAL.get();
    }

    public static void setEvent(Event e) {
        EVENT_THREAD_LOCAL.set(e);
    }

    public static void clear() {
        EVENT_THREAD_LOCAL.remove();
    }
}
