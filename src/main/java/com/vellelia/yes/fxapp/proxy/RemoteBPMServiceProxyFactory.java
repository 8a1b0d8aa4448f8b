/*
 * Supplies IBPMServiceProxy instances for remote process calls, creating a new
 * RemoteBPMServiceProxy bound to the given form on every call.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxy;
import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxyFactory;
import com.vellelia.yigo.view.model.IForm;

public class RemoteBPMServiceProxyFactory implements IBPMServiceProxyFactory {
    public RemoteBPMServiceProxyFactory() {
    }

    @Override
    public IBPMServiceProxy newServiceProxy(IForm form) {
        return new RemoteBPMServiceProxy(form);
    }
}
