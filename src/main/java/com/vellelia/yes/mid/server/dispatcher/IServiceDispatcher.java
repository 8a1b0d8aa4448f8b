package com.vellelia.yes.mid.server.dispatcher;

import com.vellelia.yes.mid.server.IServiceRequest;
import com.vellelia.yes.mid.server.IServiceResponse;
import com.vellelia.yigo.mid.service.ICustomCmd;
import com.vellelia.yigo.mid.service.IServiceFilter;

/**
 * A contract for running one request into a response. ServiceDispatcherFactory.create sets the
 * filter and custom command before the caller invokes processService.
 */
public interface IServiceDispatcher {

    public void processService(IServiceRequest request, IServiceResponse response) throws Throwable;

    public void setUserData(String key, String value);

    public void setFilter(IServiceFilter filter);

    public void setCustomCmd(ICustomCmd cmd);

}
