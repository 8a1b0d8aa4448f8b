/*
 * Service filter that times each service call with Performance. preProcess opens a first action
 * named after the call and keeps its id in a ThreadLocal, and finalProcess ends that action and
 * prints the log. Both hooks must run on the same thread for the id to be found; the other hooks
 * do nothing.
 */
package com.vellelia.erp.filter;

import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceFilter;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.mid.service.provider.ServiceProviderFactory;

import java.util.Map;

public class PreformanceFilter implements IServiceFilter {
	
	/**
	 * Id of the action opened in preProcess, held per thread until finalProcess of the same call.
	 */
	private final ThreadLocal<Integer> actionIds = new ThreadLocal<Integer>();

	@Override
	public void preProcess(IServiceContext context, Map<String, Object> data) throws Throwable {
		String service = (String) data.get("service");
		String cmd = (String) data.get("cmd");
		String serviceId = null;
		
		try{
			// On any failure the id falls back to service and cmd joined by a slash; a missing
			// value shows up as the text null through string concatenation.
			serviceId = ((IServiceProvider) ServiceProviderFactory.getPrototype(service, null))
					.getServiceId(context, cmd, (StringHashMap) (Object) data);
		}catch(Throwable e){
			serviceId = (String)data.get("service") + "/" + (String)data.get("cmd");			
		}		

		actionIds.set(Performance.startFirstAction(new Object[] {serviceId}));
	}

	@Override
	public void postProcess(IServiceContext context, Map<String, Object> data) throws Throwable {
	}

	@Override
	public void checkSecurity(IServiceContext context, Map<String, Object> data) throws Throwable {
	}
	
	@Override
	public void errorProcess(IServiceContext context, Map<String, Object> data, Throwable t) throws Throwable {
	}

	@Override
	public void finalProcess(IServiceContext context, Map<String, Object> data) throws Throwable {
		Integer id = actionIds.get();
		// The slot is cleared before ending, so a pooled thread never hands a stale id to the next
		// call; with no id stored, only the log is printed.
		actionIds.remove();
		if (id != null) {
			Performance.endActive(id);
		}
		Performance.printLog();
	}

}
