/*
 * Runs a command class named at construction. Each call reads the cmd and service parameters and
 * builds a fresh context. It then runs filter and hook pre-processing, a security check, the
 * command, and post-processing, and finally commits and sets the wrapped result. Any throwable is
 * logged and set on the response instead, and the context is closed in every case.
 */
package com.vellelia.yes.mid.server.dispatcher;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.server.IServiceRequest;
import com.vellelia.yes.mid.server.IServiceResponse;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceCommond;
import com.vellelia.yigo.mid.service.IServiceFilter;
import com.vellelia.yigo.mid.service.filter.ServiceFilterFactory;
import com.vellelia.yigo.mid.util.ContextBuilder;
import com.vellelia.yigo.tools.ve.VE;

/**
 * Cn:概览:服务路由
 */
public class ServiceRedirector extends BaseDispatcher{
	
	private IServiceFilter filter = null;
	
	private String impl = null;
	
	public ServiceRedirector(String impl){
		// impl is a fully qualified class name, loaded and instantiated reflectively on every
		// request.
		this.impl = impl;
	}
	
	@Override
	public void processService(IServiceRequest req, IServiceResponse resp) throws Throwable {
		DefaultContext context = null; 
		StringHashMap parameterMap = req.getParameterMap();
		String cmd = TypeConvertor.toString(parameterMap.get("cmd"));
		String service = TypeConvertor.toString(parameterMap.get("service"));
		filter = ServiceFilterFactory.createServiceFilter(service);
		context = ContextBuilder.create();
		VE ve = context.getVE();
		if(ve!=null){
			dealEnv(ve.getEnv(), req, resp);
		}
		LogSvr.getInstance().debug(new StringBuilder("ServiceRedirector call service:").append(service).append("cmd:").append(cmd).toString());
		try{
			IServiceCommond commond = (IServiceCommond) Class.forName(impl).newInstance();
			if(filter != null){
				filter.preProcess(context, parameterMap);
			}
			if(hook != null){
				hook.preProcess(context, parameterMap);
			}
			if(hook != null){
				// A hook, when present, replaces the check: the command's own checkSecurity runs
				// only when there is no hook.
				hook.checkSecurity(context, parameterMap);
			}else{
				commond.checkSecurity(context, parameterMap);
			}
			Object result = commond.doCmd(context, parameterMap);
			if(filter != null){
				filter.postProcess(context, parameterMap);
			}
			if(hook != null){
				hook.postProcess(context, parameterMap);
			}
			Object data = wrapperResult(result);
			// Reached only after both post-process steps succeed. Any earlier failure skips the
			// commit and goes to the catch.
			context.commit();
			resp.setResult(data);
		}catch(Throwable t){
			t.printStackTrace();
			LogSvr.getInstance().error("ServiceRedirector call error", t);
			if(req!=null){
				LogSvr.getInstance().debug(req.toJSON().toString());
			}
			// Set on the response before the hook's error handler runs.
			resp.setException(t);
			if(hook != null){
				hook.processError(context, parameterMap, t);
			}
		}finally{
			if(context!=null){
				context.close();
			}
		}
	}

}
