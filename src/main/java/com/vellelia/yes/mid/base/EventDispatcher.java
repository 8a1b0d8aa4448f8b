/*
 * Contract for sending a service event to registered handlers of a matching event type.
 */
package com.vellelia.yes.mid.base;

import com.vellelia.yigo.mid.base.EventHandler;
import com.vellelia.yigo.mid.base.IServiceEvent;

public interface EventDispatcher<T extends IServiceEvent>{
    public void dispatch(T event)throws Throwable;
    public void addEventHandler(EventHandler<T> handler);
    public void removeEventHandler(EventHandler<T> handler);
}
