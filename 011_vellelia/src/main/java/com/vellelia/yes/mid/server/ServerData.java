/*
 * Pairs one service request with its response so the two can be passed to a service provider as a
 * single environment object.
 */
package com.vellelia.yes.mid.server;

import com.vellelia.yes.mid.base.IServiceEnvData;

public class ServerData implements IServiceEnvData {
	
	private IServiceRequest request = null;
	private IServiceResponse response = null;
	
	public ServerData(IServiceRequest request, IServiceResponse response){
		this.request = request;
		this.response = response;
	}

	public IServiceRequest getRequest() {
		return this.request;
	}

	public IServiceResponse getResponse() {
		return this.response;
	}

}
