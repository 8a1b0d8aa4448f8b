/*
 * Keeps one Event per thread in a ThreadLocal, so later code on that thread can read it; clear
 * removes the value.
 */
package com.vellelia.erp.common.auth.context;

import com.vellelia.erp.common.auth.def.Event;

public class EventContext {

    private static final ThreadLocal<Event> EVENT_THREAD_LOCAL = new ThreadLocal<>();

    public static Event getCurrentEvent() {
        return EVENT_THREAD_LOCAL.get();
    }

    public static void setEvent(Event event) {
        EVENT_THREAD_LOCAL.set(event);
    }

    public static void clear() {
        EVENT_THREAD_LOCAL.remove();
    }

}
