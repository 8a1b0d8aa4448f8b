/*
 * Dispatches service events to the registered handlers in the order they were added, and stops
 * early once an event is marked consumed.
 */
package com.vellelia.yes.mid.base;

import com.vellelia.yigo.mid.base.EventHandler;
import com.vellelia.yigo.mid.base.IServiceEvent;

import java.util.ArrayList;
import java.util.List;

public class BaseEventDispatcher implements EventDispatcher<IServiceEvent>{
    private List<EventHandler<IServiceEvent>> handlers = null;
    public BaseEventDispatcher(){
        this.handlers = new ArrayList<EventHandler<IServiceEvent>>();
    }
    @Override
    public void dispatch(IServiceEvent event) throws Throwable {
        // Checks the consumed flag before each handler, so an event already consumed reaches none
        // of them. An exception from a handler stops the loop and reaches the caller. A handler
        // must not add or remove handlers during dispatch, or the list's iterator throws
        // ConcurrentModificationException.
        for (EventHandler<IServiceEvent> handler : this.handlers) {
            if(event.isConsumed())break;
            handler.handle(event);
        }
    }

    @Override
    public void addEventHandler(EventHandler<IServiceEvent> handler) {
        this.handlers.add(handler);
    }

    @Override
    public void removeEventHandler(EventHandler<IServiceEvent> handler) {
        // Removes only the first handler that equals the argument; the same handler added twice
        // stays registered once.
        this.handlers.remove(handler);
    }

}
