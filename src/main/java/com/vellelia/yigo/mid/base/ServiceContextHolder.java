/*
 * Holds the service request and response for the current thread in static ThreadLocal slots, so
 * code on that thread can fetch them without passing them along. Values stay until the clear
 * methods remove them, so a reused thread keeps earlier values unless cleared.
 */
package com.vellelia.yigo.mid.base;

import com.vellelia.yigo.mid.server.IServiceRequest;
import com.vellelia.yigo.mid.server.IServiceResponse;

public class ServiceContextHolder {

	private final static ThreadLocal<IServiceRequest> requestHolder = new ThreadLocal<IServiceRequest>();
	private final static ThreadLocal<IServiceResponse> responseHolder = new ThreadLocal<IServiceResponse>();
	
	public static void setRequest(IServiceRequest request){
		requestHolder.set(request);
	}
	
	public static void setResponse(IServiceResponse response){
		responseHolder.set(response);
	}
	
	public static IServiceRequest getRequest(){
		return requestHolder.get();
	}
	
	public static IServiceResponse getResponse(){
		return responseHolder.get();
	}
	
    public static void clearRequest() {
        requestHolder.remove();
    }

    public static void clearResponse() {
        responseHolder.remove();
    }

}
