/*
 * Produces trace text for a ServiceRequest: a one-line summary of who sent it and where, and its
 * JSON form as the full data.
 */
package com.vellelia.yigo.mid.trace.reporter;

import com.vellelia.yes.mid.server.ServiceRequest;
import com.vellelia.yigo.common.trace.intf.IDataReporter;

public class ServiceRequestReporter implements IDataReporter<ServiceRequest>{

	@Override
	public String getAbstract(ServiceRequest data) {
		// Shape: clientID@IP:port/contextName|mode.
		return data.getClientID() + "@" + data.getIP() + ":" + data.getPort() + "/" + data.getContextName() + "|" + data.getMode();
	}

	@Override
	public String getData(ServiceRequest data) {
		// If JSON conversion throws, the object's own toString is returned instead.
		try{
			return data.toJSON().toString();
		}catch(Throwable t){
			return data.toString();
		}
	}

	public boolean isSupport(Object data) {
		if(data instanceof ServiceRequest){
			return true;
		}
		return false;
	}

}
