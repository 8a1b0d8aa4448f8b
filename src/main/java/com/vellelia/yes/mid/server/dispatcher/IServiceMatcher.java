package com.vellelia.yes.mid.server.dispatcher;

import java.util.Map;

/**
 * Maps a service ID and parameters to a dispatcher; a null answer tells the factory to try the
 * next matcher.
 */
public interface IServiceMatcher {

    public IServiceDispatcher find(String serviceID, Map<String, Object> parameters) throws Throwable;

}
