/*
 * Pairs a request with its response so LocalDispatcher can pass both to a service's dealWithEnv as
 * one environment-data object. Both references are fixed at construction.
 */
package com.vellelia.yes.mid.server;

import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yigo.mid.server.IServiceRequest;
import com.vellelia.yigo.mid.server.IServiceResponse;

public class ServerData implements IServiceEnvData{
	
	private IServiceRequest request = null;
	
	private IServiceResponse response = null; 
	
	public ServerData(IServiceRequest request, IServiceResponse response){
		this.request = request;
		this.response = response;
	}
	
	public IServiceRequest getRequest(){
		return this.request;
	}
	
	public IServiceResponse getResponse(){
		return this.response;
	}
}
