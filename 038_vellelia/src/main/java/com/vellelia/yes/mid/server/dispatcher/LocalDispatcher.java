/*
 * Runs one service call in-process. It resolves the service provider, its context and a VE
 * factory, prepares the Env, then drives the provider and optional filter through a fixed sequence
 * of hooks before committing. Failures are recorded in the response instead of propagating from
 * processService. The two process overloads turn a recorded exception back into a throw and
 * otherwise return the wrapped result.
 */
package com.vellelia.yes.mid.server.dispatcher;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.DefaultMidVEFactory;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.server.ServerData;
import com.vellelia.yes.mid.server.ServiceRequest;
import com.vellelia.yes.mid.server.ServiceResponse;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.server.IServiceRequest;
import com.vellelia.yigo.mid.server.IServiceResponse;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.mid.service.IServiceRightChecker;
import com.vellelia.yigo.mid.service.IServiceRightCheckerFactory;
import com.vellelia.yigo.mid.service.ServiceRightCheckerFactory;
import com.vellelia.yigo.mid.service.provider.ServiceProviderFactory;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class LocalDispatcher extends BaseDispatcher{
	private IServiceProvider<IServiceContext> service = null;

	private IServiceContext context = null;

	private IMidVEFactory veFactory = null;

	public LocalDispatcher() {
	}

	/**
	 * Stores the prototype's newInstance rather than the prototype itself. A null argument leaves
	 * service unset, so processService creates it from the service parameter.
	 */
	public LocalDispatcher(IServiceProvider<IServiceContext> service){
		if(service!=null){
			this.service = service.newInstance();
		}
	}
	
	public void setServiceContext(IServiceContext context){
		this.context = context;
	}

	public void setVEFactory(IMidVEFactory veFactory){
		this.veFactory = veFactory;
	}

	/**
	 * Builds the request from JSON, which must contain a parameters object, and rethrows whatever
	 * processService recorded in the response.
	 */
	public Object process(JSONObject obj) throws Throwable {
		ServiceRequest req = new ServiceRequest();
		req.formJSON(obj);

		ServiceResponse resp = new ServiceResponse();
		processService(req, resp);
		if (resp.hasErr()) {
			throw resp.getException();
		}
		return resp.getResult();
	}
	
	public Object process(IServiceRequest req) throws Throwable {
		ServiceResponse resp = new ServiceResponse();
		processService(req, resp);
		if (resp.hasErr()) {
			throw resp.getException();
		}
		return resp.getResult();
	}

	@Override
	public void processService(IServiceRequest req, IServiceResponse resp) throws Throwable{
		StringHashMap<Object> arguments = req.getParameterMap();
		String cmd = TypeConvertor.toString(arguments.get("cmd"));
		LogSvr.getInstance().debug("---LocalDispatcher.processService()!cmd:"+cmd);
		
		// The VE factory, service and context are each built only when not already injected, in
		// that order, because the service needs the factory and the context needs the service.
		if (veFactory == null) {
			String host = req.getHost();
			String port = req.getPort();
			veFactory = new DefaultMidVEFactory(host,port);
		}
		String serviceName = TypeConvertor.toString(arguments.get("service"));
		if (service == null) {
			service = (IServiceProvider<IServiceContext>) ServiceProviderFactory
					.createService(serviceName, veFactory);
		}

		if (context == null) {
			context = service.newServiceContext(veFactory);
		}
		service.prepare(context, cmd, arguments);

		Object result = null;
		// The Env is filled from the request only when the context has a VE; without one, dealEnv
		// is skipped entirely.
		VE ve = context.getVE();
		if(ve!=null){
			Env env = ve.getEnv();
			this.dealEnv(env, req, resp);
		}

		LogSvr.getInstance().debug("LocalDispatcher call service:"+serviceName+"cmd:"+cmd);
		try {
			service.dealWithEnv(context, cmd, new ServerData(req,resp));
			//预处理拦截器
			if (this.filter !=null) {
				this.filter.preProcess(context, arguments);
			}
			//2.检查服务组件是否需要做权限验证
			LogSvr.getInstance().debug("---LocalDispatcher.processService()!serviceName:"+service.getServiceName());
			LogSvr.getInstance().debug("---LocalDispatcher.processService()!serviceId:"+service.getServiceId(context, cmd, arguments));
			LogSvr.getInstance().debug("---LocalDispatcher...needServiceRight():"+service.needServiceRight(context, cmd));
			
			CoreSetting setting = CoreSetting.getInstance();
			String rightChkLevel = setting.getRightChkLevel();
			LogSvr.getInstance().debug("---LocalDispatcher.processService()!rightChkLevel:"+rightChkLevel);
			// Rights are checked only when the configured level is exactly "1" and the service
			// asks for it. An empty or other level skips the checker.
			if(!StringUtil.isEmptyStr(rightChkLevel)){
				if(rightChkLevel.equals("1") && service.needServiceRight(context, cmd)){
					IServiceRightCheckerFactory svcFac = ServiceRightCheckerFactory.getInstance();
					IServiceRightChecker chk = svcFac.newChecker();
					chk.serviceRightCheck(context, service, cmd, arguments);
				}
			}

			service.preProcess(context, cmd, arguments);
			// With a filter, its own security check always runs, and the service's check runs only
			// if the filter asks for it. Without a filter, the service check always runs.
			if(this.filter!=null){
				this.filter.checkSecurity(context, arguments);
				if (this.filter.needCheckServiceSecurity()) {
					service.checkSecurity(context, cmd, arguments);
				}
			}else{
				service.checkSecurity(context, cmd, arguments);
			}
			if( this.customCmd != null ){
				result = this.customCmd.doCmd(context, arguments);
			}else{
				result = service.process(context, cmd, arguments);
			}
			// The wrapped envelope, not the raw value, is what dealWithResult sees and what the
			// response returns. The result is stored only after commit succeeds.
			result = this.wrapperResult(result);
			service.dealWithResult(context, cmd, result);
			if (this.filter !=null) {
				this.filter.postProcess(context, arguments);
			}
			service.postProcess(context, cmd, arguments);
			context.doMidActions();
			context.commit();
			resp.setResult(result);
		} catch (Throwable e) {
			e.printStackTrace();
			LogSvr.getInstance().error("LocalDispatcher call error", e);
			resp.setException(e);
			if(req!=null){
				String str = req.toJSON().toString();
				LogSvr.getInstance().debug(str);
			}
			if(this.filter!=null){
				this.filter.errorProcess(context, arguments, e);
			}
		} finally {
			// Runs on success and failure alike, with finalProcess called before the context is
			// closed.
			if (this.filter != null){
				this.filter.finalProcess(context, arguments);
			}
			if (context != null) {
				context.close();
			}
		}
	}
}
