/*
 * Boot event that carries the error which interrupted a boot, along with the restart flag.
 * Listeners can mark it as handled.
 */
package com.vellelia.yigo.mid.event.types.boot;

import com.vellelia.yigo.mid.event.types.BootEvent;

public class BootErrorEvent extends BootEvent {

    private final Throwable e;

    /**
     * Starts false and stays mutable, so a listener can flag the error as dealt with for whoever
     * raised the event.
     */
    private boolean processed;

    public BootErrorEvent(Throwable e, boolean restart) {
        super(restart);

        this.e = e;
    }

    public Throwable getE() {
        return e;
    }

    public boolean isProcessed() {
        return processed;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

}
