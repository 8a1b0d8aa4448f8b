/*
 * Service filter that turns any failure into a GeneralException whose message is JSON text, and
 * records markers with the Performance tracker. preProcess resolves a service id and logs it as an
 * action that is started and ended at once, so it marks the call without timing it. errorProcess
 * builds a JSON object from the throwable and always throws, so callers get the wrapped error
 * instead of the original. The post, final and security hooks do nothing.
 */
package com.vellelia.erp.filter;

import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.common.exception.GeneralException;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceFilter;
import com.vellelia.yigo.mid.service.provider.ServiceProviderFactory;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

import org.json.JSONObject;

public class ProcessErrorFilter implements IServiceFilter {

	public ProcessErrorFilter() {
	}

	@Override
	public void preProcess(IServiceContext context, Map<String, Object> data) throws Throwable {
		String service = (String) data.get("service");
		String cmd = (String) data.get("cmd");
		String serviceId = null;
		
		try{
			// Asks the provider for the service to name the call; if this throws for any reason,
			// the id falls back to service and cmd joined by a slash, e.g. "Bill" and "Save" give
			// "Bill/Save".
			serviceId = ServiceProviderFactory.getPrototype(service, null)
					.getServiceId(context, cmd, (StringHashMap) (Object) data);
		}catch(Throwable e){
			serviceId = new StringBuilder(128).append(service).append("/").append(cmd).toString();
		}
		
		int actionId = Performance.startAction(new Object[] {serviceId});
		Performance.endActive(actionId);
	}

	@Override
	public void postProcess(IServiceContext context, Map<String, Object> data) throws Throwable {
	}

	@Override
	public void errorProcess(IServiceContext context, Map<String, Object> data, Throwable t) throws Throwable {
		JSONObject jsObject = new JSONObject();
		String msg = t.getMessage();

		// A missing or empty message is replaced by one built from the service and command, each
		// included only when present, so the JSON never carries a blank message.
		if (msg == null || msg.length() == 0) {
			String service = (String) data.get("service");
			String cmd = (String) data.get("cmd");
			StringBuilder sb = new StringBuilder();
			if (service != null) {
				sb.append("服务").append(service);
			}
			if (cmd != null) {
				sb.append("命令").append(cmd);
			}
			sb.append("调用失败。");
			msg = sb.toString();
		}
		jsObject.put("message", msg);

		int actionId = Performance.startAction(new Object[] { 
				"ERROR: ", msg
				});
		Performance.endActive(actionId);

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// The full stack trace goes into "detail", while "message" keeps only the short text.
		t.printStackTrace(pw);
		String detail = sw.toString();
		jsObject.put("detail", detail);

		// -1 stands for any throwable that is not a CoreException, and the same code is passed to
		// the GeneralException.
		int code = -1;
		if (t instanceof CoreException) {
			code = ((CoreException) t).getCode();
		}
		jsObject.put("code", code);

		throw new GeneralException(code, jsObject.toString());
	}

	@Override
	public void finalProcess(IServiceContext context, Map<String, Object> data) throws Throwable {
	}

	@Override
	public void checkSecurity(IServiceContext context, Map<String, Object> data) throws Throwable {
	}

	@Override
	public int getOrder() {
		return 999;
	}

}
