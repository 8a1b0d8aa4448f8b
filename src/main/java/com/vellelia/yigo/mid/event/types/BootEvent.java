/*
 * Base event for the boot phases, carrying whether this boot is a restart. The flag is fixed at
 * construction.
 */
package com.vellelia.yigo.mid.event.types;

public class BootEvent extends YigoEvent {

    private final boolean restart;

    public BootEvent(boolean restart) {
        this.restart = restart;
    }

    public boolean isRestart() {
        return restart;
    }

}
