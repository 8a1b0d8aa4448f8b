/*
 * Produces trace text for a ServiceResponse: the summary only reports whether an exception is set,
 * and the data picks a text form by the result's type.
 */
package com.vellelia.yigo.mid.trace.reporter;

import com.vellelia.yes.mid.server.ServiceResponse;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.common.trace.intf.IDataReporter;

import org.json.JSONObject;

public class ServiceResponseReporter implements IDataReporter<ServiceResponse>{
	
	@Override
	public String getAbstract(ServiceResponse data) {
		if(null != data.getException()){
			return "response is error";
		}else{
			return "response is success";
		}
	}

	@Override
	public String getData(ServiceResponse data) {
		try{
			Object result = data.getResult();
			// A null result is taken as an error; if no exception is set either, getMessage throws
			// and the catch returns the response's toString.
			if(result == null){
				return "response is error:" + data.getException().getMessage();
			}
			// Arrays print their type and hash, not their bytes, so the contents never reach the
			// trace.
			if(result instanceof byte[]){
				return "response is byte[]" +result.toString();
			}
			
			if(result instanceof JSONObject){
				return result.toString();
			}
			if(result instanceof FileData){
	            FileData fd = (FileData)result;
	            return fd.toJSON().toString();
	        }
			return data.getResult().toString();
		}catch(Throwable t){
		    return data.toString();
		}
	}

	public boolean isSupport(Object data) {
		if(data instanceof ServiceResponse){
			return true;
		}
		return false;
	}

}
