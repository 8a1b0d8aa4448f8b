package com.vellelia.yes.mid.server;

/**
 * A protocol entry that ServiceDispatcherFactory.register stores under its service key.
 */
public class ServiceProtocol {

    private String key = null;

    public String getServiceKey() {
        return null;
    }
}
